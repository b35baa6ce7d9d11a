/*
 * Stores one follower id for one account as a Realm row whose primary key is a label string.
 * Callers set the follower id, the owning account and the label, and read the values back through
 * the realmGet$ accessors or getFollowerId.
 */
package com.dorvovex.twandroid.models;

import io.realm.RealmObject;
import io.realm.FollowRecordRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

/**
 * Realm row: one follower (id) of one account (associatedAccount). getFollowerId and
 * setFollowerId use id, and setAssociatedAccount writes associatedAccount.
 */
public class FollowRecord extends RealmObject implements FollowRecordRealmProxyInterface {
    private long associatedAccount;
    private long id;
    /**
     * Realm requires primary keys to be unique, so each record needs a distinct label; neither id
     * field is the key.
     */
    @PrimaryKey
    private String label;

    /**
     * Same effect as setLabel; realmGet$label() reads the label back.
     */
    public void updateLabel(String string) {
        this.setLabel(string);
    }

    public long getFollowerId() {
        return this.realmGet$id();
    }

    @Override
    public long realmGet$associatedAccount() {
        return associatedAccount;
    }

    @Override
    public void realmSet$associatedAccount(long associatedAccount) {
        this.associatedAccount = associatedAccount;
    }

    @Override
    public long realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$id(long id) {
        this.id = id;
    }

    public void setAssociatedAccount(long associatedAccount) {
        this.realmSet$associatedAccount(associatedAccount);
    }

    @Override
    public String realmGet$label() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setFollowerId(long followerId) {
        this.realmSet$id(followerId);
    }
}
