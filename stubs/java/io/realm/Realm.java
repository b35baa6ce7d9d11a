// Stand-in for Realm's Realm class (the object database), written for this app.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.PrimaryKey;

import java.io.*;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.*;
import java.util.concurrent.locks.ReentrantLock;

// Rows are field-name -> value maps per class name, saved to one file on each commit. A transaction
// edits a copy of the committed rows: other threads read the last commit; a failed one leaves nothing.
public class Realm {

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess { void onSuccess(); }

        interface OnError { void onError(Throwable error); }
    }

    private static final Realm INSTANCE = new Realm();
    private static final ReentrantLock WRITE = new ReentrantLock();
    private static File file;
    private static volatile HashMap<String, ArrayList<HashMap<String, Object>>> committed = new HashMap<>();
    private static HashMap<String, ArrayList<HashMap<String, Object>>> working;

    /** init: loads the store from the files dir; again with the same context does nothing. */
    @SuppressWarnings("unchecked")
    public static synchronized void init(Context context) {
        File f = new File(context.getFilesDir(), "default.realm");
        if (f.equals(file)) return;
        HashMap<String, ArrayList<HashMap<String, Object>>> rows = new HashMap<>();
        if (f.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
                rows = (HashMap<String, ArrayList<HashMap<String, Object>>>) in.readObject();
            } catch (IOException | ClassNotFoundException e) {
                throw new IllegalStateException("Cannot read " + f, e);
            }
        }
        committed = rows;
        file = f;
    }

    public static synchronized Realm getDefaultInstance() {
        if (file == null) throw new IllegalStateException("Call i.a(Context) first");
        return INSTANCE;
    }

    public <T> RealmQuery<T> where(Class<T> type) {
        return new RealmQuery<>(this, type);
    }

    public void beginTransaction() {
        WRITE.lock();
        working = new HashMap<>();
        for (Map.Entry<String, ArrayList<HashMap<String, Object>>> e : committed.entrySet()) {
            working.put(e.getKey(), new ArrayList<>(e.getValue()));
        }
    }

    public void commitTransaction() {
        // Each commit rewrites the whole file as Java-serialized row maps, unlike Realm's own file
        // format.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(working);
            committed = working;
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + file, e);
        } finally {
            working = null;
            WRITE.unlock();
        }
    }

    public void executeTransaction(Transaction tx) {
        beginTransaction();
        try {
            tx.execute(this);
        } catch (RuntimeException | Error e) {
            working = null;
            WRITE.unlock();
            throw e;
        }
        commitTransaction();
    }

    /** Runs tx on a background thread, then reports on the caller's looper. */
    public void executeTransactionAsync(final Transaction tx, final Transaction.OnSuccess onSuccess, final Transaction.OnError onError) {
        Looper looper = Looper.myLooper();
        // Without a looper this falls back to the main looper, whereas Realm itself throws for an
        // async transaction on such a thread.
        final Handler handler = new Handler(looper != null ? looper : Looper.getMainLooper());
        new Thread(() -> {
            try {
                executeTransaction(tx);
            } catch (Throwable error) {
                if (onError != null) handler.post(() -> onError.onError(error));
                return;
            }
            if (onSuccess != null) handler.post(onSuccess::onSuccess);
        }, "realm-transaction").start();
    }

    /** copyToRealmOrUpdate: stores the object's current field values; a same primary key row is replaced. */
    public <E extends RealmObject> E copyToRealmOrUpdate(E obj) {
        List<HashMap<String, Object>> rows = writable(obj.getClass());
        HashMap<String, Object> row = new HashMap<>();
        String key = null;
        try {
            for (Field f : fields(obj.getClass())) {
                row.put(f.getName(), copy(f.get(obj)));
                if (f.isAnnotationPresent(PrimaryKey.class)) key = f.getName();
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        // With no @PrimaryKey field, key stays null and the row is always appended, whereas Realm
        // rejects copyToRealmOrUpdate for such a class.
        int at = -1;
        for (int n = 0; key != null && n < rows.size(); n++) {
            if (Objects.equals(rows.get(n).get(key), row.get(key))) at = n;
        }
        if (at >= 0) rows.set(at, row); else rows.add(row);
        // The result is a plain new instance built from the row, not a managed object as Realm
        // returns, so later changes to it never reach the store.
        @SuppressWarnings("unchecked")
        E stored = (E) build(obj.getClass(), row);
        return stored;
    }

    List<HashMap<String, Object>> rows(Class<?> type) {
        List<HashMap<String, Object>> rows = (WRITE.isHeldByCurrentThread() ? working : committed).get(type.getName());
        return rows != null ? rows : Collections.<HashMap<String, Object>>emptyList();
    }

    void delete(Class<?> type, Collection<HashMap<String, Object>> gone) {
        writable(type).removeIf(row -> gone.stream().anyMatch(g -> g == row));
    }

    <T> T build(Class<T> type, Map<String, Object> row) {
        try {
            T obj = type.getConstructor().newInstance();
            for (Field f : fields(type)) {
                if (row.containsKey(f.getName())) f.set(obj, copy(row.get(f.getName())));
            }
            return obj;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot build " + type.getName(), e);
        }
    }

    static List<Field> fields(Class<?> type) {
        List<Field> out = new ArrayList<>();
        for (Class<?> c = type; c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers())) continue;
                f.setAccessible(true);
                out.add(f);
            }
        }
        return out;
    }

    private List<HashMap<String, Object>> writable(Class<?> type) {
        if (!WRITE.isHeldByCurrentThread()) throw new IllegalStateException("Realm data can only be changed inside a transaction");
        return working.computeIfAbsent(type.getName(), k -> new ArrayList<>());
    }

    private static Object copy(Object value) {
        return value instanceof Date ? new Date(((Date) value).getTime()) : value;
    }
}
