package com.dorvovex.twandroid.models;

import io.realm.RealmObject;
import io.realm.FollowRecordRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

/**
 * Realm row. getOwnerId, setOwnerId and c(long) all use id, and setStoredAt writes associatedAccount
 * through d(long).
 */
public class FollowRecord extends RealmObject implements FollowRecordRealmProxyInterface {
    private long associatedAccount;
    private long id;
    @PrimaryKey
    private String label;

    /**
     * Same effect as setLabel; b() reads the label back.
     */
    public void updateLabel(String string) {
        this.setLabel(string);
    }

    public long getOwnerId() {
        return this.realmGet$id();
    }

    @Override
    public long realmGet$associatedAccount() {
        return associatedAccount;
    }

    @Override
    public void realmSet$associatedAccount(long timestamp) {
        this.associatedAccount = timestamp;
    }

    @Override
    public long realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$id(long userId) {
        this.id = userId;
    }

    public void setStoredAt(long timestamp) {
        this.realmSet$associatedAccount(timestamp);
    }

    @Override
    public String realmGet$label() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setOwnerId(long ownerId) {
        this.realmSet$id(ownerId);
    }
}
