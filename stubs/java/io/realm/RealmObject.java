// Stand-in for Realm's RealmObject (base class of stored models), written for this app.
package io.realm;

public abstract class RealmObject {
    public RealmObject() {
    }
}
