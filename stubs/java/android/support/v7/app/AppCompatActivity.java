// Stand-in for appcompat's AppCompatActivity under its real name: the short-named class with the
// real method names.
package android.support.v7.app;

import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends e {

    public void setSupportActionBar(Toolbar toolbar) {
        a(toolbar);
    }

    public ActionBar getSupportActionBar() {
        return f();
    }
}
