// Stand-in for LicensesDialog's Notice (one library's name, url, copyright and licence), written for this app.
package a.a.a.b;

import a.a.a.a.j;

public class a_2 {
    private final String name;
    private final String url;
    private final String copyright;
    private final j license;

    public a_2(String name, String url, String copyright, j license) {
        this.name = name;
        this.url = url;
        this.copyright = copyright;
        this.license = license;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getCopyright() {
        return copyright;
    }

    public j getLicense() {
        return license;
    }
}
