// Stand-in for Realm's RealmResults (the rows a query found), written for this app.
package io.realm;

import java.util.AbstractList;
import java.util.HashMap;
import java.util.List;

public class RealmResults<T> extends AbstractList<T> {
    private final Realm realm;
    private final Class<T> type;
    private final List<HashMap<String, Object>> rows;
    private final List<T> objects;

    RealmResults(Realm realm, Class<T> type, List<HashMap<String, Object>> rows, List<T> objects) {
        this.realm = realm;
        this.type = type;
        this.rows = rows;
        this.objects = objects;
    }

    @Override
    public T get(int index) {
        return objects.get(index);
    }

    @Override
    public int size() {
        return objects.size();
    }

    /** deleteAllFromRealm: removes these rows from the store (inside a transaction). */
    public void deleteAllFromRealm() {
        realm.delete(type, rows);
        rows.clear();
        objects.clear();
    }
}
