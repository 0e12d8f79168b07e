// Stand-in for the Firebase Realtime Database (firebase-database, not on Maven Central): one JSON-like
// tree in memory per database URL. The in-process database is always reachable, so ".info/connected"
// reads true.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {
    private static final Map<String, FirebaseDatabase> instances = new HashMap<>();

    private final FirebaseApp app;
    private final Map<String, Object> root = new LinkedHashMap<>();
    private final Map<ValueEventListener, String> listeners = new LinkedHashMap<>();

    public static FirebaseDatabase getInstance() {
        return getInstance(FirebaseApp.getInstance(), "");
    }

    /** One database per app and URL. */
    public static synchronized FirebaseDatabase getInstance(FirebaseApp app, String url) {
        String key = app.getName() + "|" + url;
        FirebaseDatabase db = instances.get(key);
        if (db == null || db.app != app) {
            db = new FirebaseDatabase(app);
            instances.put(key, db);
        }
        return db;
    }

    private FirebaseDatabase(FirebaseApp app) {
        this.app = app;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, normalize(path));
    }

    static String normalize(String path) {
        return path.replaceAll("/+", "/").replaceAll("^/|/$", "");
    }

    synchronized Object read(String path) {
        if (path.equals(".info/connected")) return Boolean.TRUE;
        Object node = root;
        if (path.isEmpty()) return copy(node);
        for (String key : path.split("/")) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(key);
        }
        return copy(node);
    }

    /** Replaces the value at the path; null removes it. */
    synchronized void write(String path, Object value) {
        if (path.isEmpty() || path.startsWith(".info")) throw new IllegalArgumentException("Invalid write location: /" + path);
        String[] keys = path.split("/");
        Map<String, Object> node = root;
        for (int i = 0; i < keys.length - 1; i++) {
            Object next = node.get(keys[i]);
            if (!(next instanceof Map)) {
                next = new LinkedHashMap<String, Object>();
                node.put(keys[i], next);
            }
            node = cast(next);
        }
        Object stored = store(value);
        if (stored == null) node.remove(keys[keys.length - 1]);
        else node.put(keys[keys.length - 1], stored);
        changed(path);
    }

    synchronized void addListener(String path, ValueEventListener listener) {
        listeners.put(listener, path);
        Object value = read(path);
        post(listener, new DataSnapshot(value));
    }

    synchronized void removeListener(ValueEventListener listener) {
        listeners.remove(listener);
    }

    /** Listeners on the changed path, above it or below it get the new value of their path. */
    private void changed(String path) {
        for (Map.Entry<ValueEventListener, String> e : listeners.entrySet()) {
            String at = e.getValue();
            // Matching listeners are posted a snapshot on every write, even when their value did
            // not change, whereas Firebase raises value events only on a change.
            if (at.isEmpty() || at.equals(path) || path.startsWith(at + "/") || at.startsWith(path + "/")) {
                post(e.getKey(), new DataSnapshot(read(at)));
            }
        }
    }

    private static void post(ValueEventListener listener, DataSnapshot snapshot) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(snapshot));
    }

    /** Server values become their value now; maps are copied, empty maps removed. */
    private static Object store(Object value) {
        if (value instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) value;
            // The timestamp comes from this device's clock, whereas Firebase fills it in on the
            // server.
            if (ServerValue.TIMESTAMP.equals(map)) return System.currentTimeMillis();
            Map<String, Object> result = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : map.entrySet()) {
                Object v = store(e.getValue());
                if (v != null) result.put(String.valueOf(e.getKey()), v);
            }
            return result.isEmpty() ? null : result;
        }
        // A list is kept as a map keyed by index and is read back as a Map, whereas Firebase reads
        // densely indexed keys back as a List.
        if (value instanceof List) {
            Map<String, Object> result = new LinkedHashMap<>();
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) {
                Object v = store(list.get(i));
                if (v != null) result.put(String.valueOf(i), v);
            }
            return result.isEmpty() ? null : result;
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) return ((Number) value).longValue();
        if (value instanceof Float) return ((Float) value).doubleValue();
        if (value == null || value instanceof String || value instanceof Boolean || value instanceof Long || value instanceof Double) return value;
        // Other objects are rejected here, whereas Firebase maps a Java bean's properties to
        // children.
        throw new IllegalArgumentException("The stand-in stores maps, lists and primitives only, not " + value.getClass().getName());
    }

    private static Object copy(Object node) {
        return node instanceof Map ? store(node) : node;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> cast(Object map) {
        return (Map<String, Object>) map;
    }
}
