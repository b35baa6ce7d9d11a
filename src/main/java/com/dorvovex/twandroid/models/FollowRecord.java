package com.dorvovex.twandroid.models;

import io.realm.RealmObject;
import io.realm.g;
import io.realm.annotations.PrimaryKey;

/**
 * Realm row. getOwnerId, setOwnerId and c(long) all use id, and setStoredAt writes associatedAccount
 * through d(long).
 */
public class FollowRecord extends RealmObject implements g {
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
        return this.c();
    }

    @Override
    public long d() {
        return associatedAccount;
    }

    @Override
    public void d(long timestamp) {
        this.associatedAccount = timestamp;
    }

    @Override
    public long c() {
        return id;
    }

    @Override
    public void c(long userId) {
        this.id = userId;
    }

    public void setStoredAt(long timestamp) {
        this.d(timestamp);
    }

    @Override
    public String b() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setOwnerId(long ownerId) {
        this.c(ownerId);
    }
}
