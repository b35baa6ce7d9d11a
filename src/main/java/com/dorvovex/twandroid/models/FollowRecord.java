package com.dorvovex.twandroid.models;

import io.realm.RealmObject;
import io.realm.g;

/**
 * Realm row. getOwnerId, setOwnerId and c(long) all use userId, and setStoredAt writes timestamp
 * through d(long).
 */
public class FollowRecord extends RealmObject implements g {
    private long timestamp;
    private long userId;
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
        return timestamp;
    }

    @Override
    public void d(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public long c() {
        return userId;
    }

    @Override
    public void c(long userId) {
        this.userId = userId;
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
