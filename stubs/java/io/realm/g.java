// Stand-in for Realm's generated accessor interface of FollowRecord, written for this app.
package io.realm;

public interface g {
    long d();
    void d(long associatedAccount);
    long c();
    void c(long id);
    String b();
}
