/*
 * Holds one Twitter user's display data as a Realm object that is also Serializable, so lists of
 * it can travel in Intent extras, as ServiceCheckUnfollows does with its report. Each constructor
 * fills a different subset of fields through the realmSet$ accessors, and the get* methods read
 * them back through realmGet$. Equality compares the stored id with a twitter4j User's id.
 * associatedAccount ties a row to the account it was fetched for.
 */
package com.dorvovex.twandroid.models;

import io.realm.RealmObject;
import io.realm.FormattedUserRealmProxyInterface;

import java.io.Serializable;
import java.util.Date;

import twitter4j.User;

public class FormattedUser extends RealmObject implements FormattedUserRealmProxyInterface, Serializable {
    /**
     * Id of the owning account; it stays 0 unless the six-argument constructor or
     * setAssociatedAccount sets it.
     */
    private long associatedAccount;

    private String screenName;
    private long id;
    private String realName;
    private Date lastStatusDate;
    private String avatarUrl;
    /**
     * profileUrl and date are written only through realmSet$profileUrl and realmSet$date, because
     * no constructor fills them, so toString prints null for both until those setters run.
     */
    private String profileUrl;
    private String date;

    public FormattedUser() {

    }

    /**
     * Leaves id, lastStatusDate and associatedAccount at their defaults of 0 or null, so getUserId
     * returns 0 for an object built this way.
     */
    public FormattedUser(String usuario, String avatar, String realname) {
        this.setScreenName(usuario);
        this.realmSet$avatarUrl(avatar);
        this.realmSet$realName(realname);
    }

    /**
     * Same as the three-argument form, but it also stores id, which equals needs to match a User.
     */
    public FormattedUser(String usuario, String avatar, String realname, long id) {
        this.setScreenName(usuario);
        this.realmSet$avatarUrl(avatar);
        this.realmSet$realName(realname);
        this.realmSet$id(id);
    }

    /**
     * associatedAccount is stored last and read back with realmGet$associatedAccount(). toString
     * leaves it out.
     */
    public FormattedUser(String usuario, String avatar, Date lastStatusDate, String realname, long id, long associatedAccount) {
        this.setScreenName(usuario);
        this.realmSet$avatarUrl(avatar);
        this.realmSet$lastStatusDate(lastStatusDate);
        this.realmSet$realName(realname);
        this.realmSet$id(id);
        this.realmSet$associatedAccount(associatedAccount);
    }

    /**
     * Unboxing throws NullPointerException when id is null.
     */
    public FormattedUser(Long id, String screenName, String avatarUrl) {
        this.realmSet$id(id.longValue());
        this.setScreenName(screenName);
        this.realmSet$avatarUrl(avatarUrl);
    }

    public String getUsername() {
        return this.realmGet$screenName();
    }

    public Date getStatusDate() {
        return this.realmGet$lastStatusDate();
    }

    public String getAvatarLink() {
        return this.realmGet$avatarUrl();
    }

    public long getUserId() {
        return this.realmGet$id();
    }

    public String getFullName() {
        return this.realmGet$realName();
    }

    public void setAssociatedAccount(long associatedAccount) {
        this.realmSet$associatedAccount(associatedAccount);
    }


    @Override
    public String toString() {
        return "FormattedUser{" +
                ", usuario='" + realmGet$screenName() + '\'' +
                ", lastStatusDate=" + realmGet$lastStatusDate() +
                ", urlavatar='" + realmGet$avatarUrl() + '\'' +
                ", urlusuario='" + realmGet$profileUrl() + '\'' +
                ", realname='" + realmGet$realName() + '\'' +
                ", date='" + realmGet$date() + '\'' +
                ", id=" + realmGet$id() +
                '}';
    }

    // Equal to a twitter4j User with the same id
    @Override
    public boolean equals(Object o) {
        // Only User instances are compared, so another FormattedUser with the same id is unequal
        // unless it is this very object. For example, a User with id 42 equals a FormattedUser
        // whose id is 42.
        if (this == o) return true;
        if (!(o instanceof User)) {
            return false;
        }
        return ((User) o).getId() == this.realmGet$id();
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    @Override
    public void realmSet$lastStatusDate(Date lastStatusDate) {
        this.lastStatusDate = lastStatusDate;
    }

    @Override
    public void realmSet$id(long id) {
        this.id = id;
    }

    @Override
    public void realmSet$avatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    @Override
    public void realmSet$profileUrl(String profileUrl) {
        this.profileUrl = profileUrl;
    }

    @Override
    public void realmSet$associatedAccount(long associatedAccount) {
        this.associatedAccount = associatedAccount;
    }

    @Override
    public void realmSet$realName(String realName) {
        this.realName = realName;
    }

    @Override
    public void realmSet$date(String date) {
        this.date = date;
    }

    @Override
    public String realmGet$screenName() {
        return screenName;
    }

    @Override
    public String realmGet$profileUrl() {
        return profileUrl;
    }

    @Override
    public String realmGet$realName() {
        return realName;
    }

    @Override
    public String realmGet$avatarUrl() {
        return avatarUrl;
    }

    @Override
    public long realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$date() {
        return date;
    }

    @Override
    public Date realmGet$lastStatusDate() {
        return lastStatusDate;
    }

    @Override
    public long realmGet$associatedAccount() {
        return associatedAccount;
    }
}
