package com.dorvovex.twandroid.models;

import io.realm.RealmObject;
import io.realm.v;

import java.io.Serializable;
import java.util.Date;

import twitter4j.User;

/**
 * Realm user row. It is Serializable so ServiceCheckUnfollows can pass a list of them as an Intent
 * extra.
 */
public class FormattedUser extends RealmObject implements v, Serializable {
    private long associatedAccount;

    private String screenName;
    private long id;
    private String realName;
    private Date lastStatusDate;
    private String avatarUrl;
    private String profileUrl;
    private String date;

    /**
     * Realm needs a public no-argument constructor.
     */
    public FormattedUser() {

    }

    public FormattedUser(String usuario, String avatar, String usuarioUrl) {
        this.setScreenName(usuario);
        this.b(avatar);
        this.d(usuarioUrl);
    }

    public FormattedUser(String usuario, String avatar, String realname, long id) {
        this.setScreenName(usuario);
        this.b(avatar);
        this.d(realname);
        this.b(id);
    }

    /**
     * position is stored last through c(long) and read back with m(). toString leaves it out.
     */
    public FormattedUser(String usuario, String avatar, Date lastStatusDate, String realname, long id, long position) {
        this.setScreenName(usuario);
        this.b(avatar);
        this.a(lastStatusDate);
        this.d(realname);
        this.b(id);
        this.c(position);
    }

    /**
     * Unboxing throws NullPointerException when longVal is null.
     */
    public FormattedUser(Long longVal, String url, String scn) {
        this.b(longVal.longValue());
        this.setScreenName(url);
        this.b(scn);
    }

    public String getUsername() {
        return this.g();
    }

    public Date getStatusDate() {
        return this.h();
    }

    public String getAvatarLink() {
        return this.i();
    }

    public long getUserId() {
        return this.f();
    }

    public String getFullName() {
        return this.k();
    }

    public void setPositionOf(long whichListItem) {
        this.c(whichListItem);
    }


    @Override
    public String toString() {
        return "FormattedUser{" +
                ", usuario='" + g() + '\'' +
                ", lastStatusDate=" + h() +
                ", urlavatar='" + i() + '\'' +
                ", urlusuario='" + j() + '\'' +
                ", realname='" + k() + '\'' +
                ", date='" + l() + '\'' +
                ", id=" + f() +
                '}';
    }

    // Equal to a twitter4j User with the same id
    @Override
    public boolean equals(Object o) {
        // Another FormattedUser is equal only when it is the same instance, since only a User is
        // compared by id.
        if (this == o) return true;
        if (!(o instanceof User)) {
            return false;
        }
        return ((User) o).getId() == this.f();
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    @Override
    public void a(Date lastStatusDate) {
        this.lastStatusDate = lastStatusDate;
    }

    /**
     * b and c are overloaded: the long forms set id and position, and the String forms set
     * avatarUrl and profileUrl, so the argument type picks the field.
     */
    @Override
    public void b(long id) {
        this.id = id;
    }

    @Override
    public void b(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    @Override
    public void c(String profileUrl) {
        this.profileUrl = profileUrl;
    }

    @Override
    public void c(long position) {
        this.associatedAccount = position;
    }

    @Override
    public void d(String realName) {
        this.realName = realName;
    }

    @Override
    public void e(String date) {
        this.date = date;
    }

    @Override
    public String g() {
        return screenName;
    }

    @Override
    public String j() {
        return profileUrl;
    }

    @Override
    public String k() {
        return realName;
    }

    @Override
    public String i() {
        return avatarUrl;
    }

    @Override
    public long f() {
        return id;
    }

    @Override
    public String l() {
        return date;
    }

    @Override
    public Date h() {
        return lastStatusDate;
    }

    @Override
    public long m() {
        return associatedAccount;
    }
}
