// Stand-in for Realm's generated accessor interface of FormattedUser, written for this app.
package io.realm;

import java.util.Date;

public interface v {
    void a(Date lastStatusDate);
    void b(long id);
    void b(String avatarUrl);
    void c(String profileUrl);
    void c(long associatedAccount);
    void d(String realName);
    void e(String date);
    String g();
    String j();
    String k();
    String i();
    long f();
    String l();
    Date h();
    long m();
}
