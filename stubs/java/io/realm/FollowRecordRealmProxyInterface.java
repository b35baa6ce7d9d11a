// Stand-in for Realm's generated accessor interface of FollowRecord, written for this app.
package io.realm;

public interface FollowRecordRealmProxyInterface {
    long realmGet$associatedAccount();
    void realmSet$associatedAccount(long associatedAccount);
    long realmGet$id();
    void realmSet$id(long id);
    String realmGet$label();
}
