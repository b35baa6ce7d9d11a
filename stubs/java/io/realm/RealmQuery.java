// Stand-in for Realm's RealmQuery (a query on one model class), written for this app.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RealmQuery<T> {
    private final Realm realm;
    private final Class<T> type;
    private final Map<String, Object> equalTo = new LinkedHashMap<>();

    RealmQuery(Realm realm, Class<T> type) {
        this.realm = realm;
        this.type = type;
    }

    /** equalTo(fieldName, value); an unknown field name is an error, as in Realm. */
    public RealmQuery<T> equalTo(String fieldName, long value) {
        boolean known = false;
        for (Field f : Realm.fields(type)) known |= f.getName().equals(fieldName);
        if (!known) throw new IllegalArgumentException("Invalid field name: '" + fieldName + "' in " + type.getName());
        equalTo.put(fieldName, value);
        return this;
    }

    /** findAll: the matching rows as they are now. */
    public RealmResults<T> findAll() {
        List<HashMap<String, Object>> rows = new ArrayList<>();
        List<T> objects = new ArrayList<>();
        for (HashMap<String, Object> row : realm.rows(type)) {
            boolean match = true;
            for (Map.Entry<String, Object> e : equalTo.entrySet()) match &= e.getValue().equals(row.get(e.getKey()));
            if (match) {
                rows.add(row);
                objects.add(realm.build(type, row));
            }
        }
        return new RealmResults<>(realm, type, rows, objects);
    }
}
