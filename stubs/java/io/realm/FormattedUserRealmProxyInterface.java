// Stand-in for Realm's generated accessor interface of FormattedUser, written for this app.
package io.realm;

import java.util.Date;

public interface FormattedUserRealmProxyInterface {
    void realmSet$lastStatusDate(Date lastStatusDate);
    void realmSet$id(long id);
    void realmSet$avatarUrl(String avatarUrl);
    void realmSet$profileUrl(String profileUrl);
    void realmSet$associatedAccount(long associatedAccount);
    void realmSet$realName(String realName);
    void realmSet$date(String date);
    /**
     * Realm generates a getter and a setter for every field, but here screenName has only its
     * getter.
     */
    String realmGet$screenName();
    String realmGet$profileUrl();
    String realmGet$realName();
    String realmGet$avatarUrl();
    long realmGet$id();
    String realmGet$date();
    Date realmGet$lastStatusDate();
    long realmGet$associatedAccount();
}
