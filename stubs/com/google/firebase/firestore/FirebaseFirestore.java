// Stand-in for Cloud Firestore (firebase-firestore, not served by Maven Central): the documents live
// in memory and in firestore.bin under the app's files dir; every call completes at once.
package com.google.firebase.firestore;

import com.google.firebase.FirebaseApp;
import com.google.firebase.Timestamp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;

    private final FirebaseApp app;
    private final File file;
    /** Document path ("meets/m1/races/r1") to its fields. */
    private final TreeMap<String, Map<String, Object>> documents = new TreeMap<>();

    FirebaseFirestore(FirebaseApp app, File file) {
        this.app = app;
        this.file = file;
        load();
    }

    /** One instance per default FirebaseApp: a new app (in a new test) gets its own store. */
    public static synchronized FirebaseFirestore getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || instance.app != app) {
            instance = new FirebaseFirestore(app, new File(app.getApplicationContext().getFilesDir(), "firestore.bin"));
        }
        return instance;
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(this, checkPath(path, 1));
    }

    public DocumentReference document(String path) {
        return new DocumentReference(this, checkPath(path, 0));
    }

    public WriteBatch batch() {
        return new WriteBatch(this);
    }

    /** Strips the outer slashes; a collection path has an odd number of segments, a document an even one. */
    static String checkPath(String path, int parity) {
        String p = path.replaceAll("^/+|/+$", "");
        if (p.isEmpty() || p.contains("//") || p.split("/").length % 2 != parity) {
            throw new IllegalArgumentException("Invalid " + (parity == 1 ? "collection" : "document") + " path: " + path);
        }
        return p;
    }

    synchronized Map<String, Object> read(String path) {
        Map<String, Object> doc = documents.get(path);
        return doc == null ? null : copyMap(doc);
    }

    /** Paths of the documents directly in the collection, in id order. */
    synchronized List<String> list(String collectionPath, long limit) {
        List<String> paths = new ArrayList<>();
        for (String path : documents.tailMap(collectionPath + "/").keySet()) {
            if (!path.startsWith(collectionPath + "/") || paths.size() >= limit) break;
            if (path.indexOf('/', collectionPath.length() + 1) < 0) paths.add(path);
        }
        return paths;
    }

    synchronized void set(String path, Map<?, ?> data, SetOptions options) throws FirebaseFirestoreException {
        apply(path, data, options);
        save();
    }

    /** Applies the writes of a batch together and stores them once. */
    synchronized void commit(List<WriteBatch.Write> writes) throws FirebaseFirestoreException {
        for (WriteBatch.Write w : writes) apply(w.path, w.data, w.options);
        save();
    }

    private void apply(String path, Map<?, ?> data, SetOptions options) {
        Map<String, Object> old = documents.get(path);
        Map<String, Object> doc;
        if (options == null || old == null && options.fields == null) {
            doc = merge(null, data);
        } else if (options.fields == null) {
            doc = merge(old, data);
        } else {
            doc = old == null ? new LinkedHashMap<>() : copyMap(old);
            for (String field : options.fields) {
                Object value = data;
                for (String part : field.split("\\.")) {
                    if (!(value instanceof Map) || !((Map<?, ?>) value).containsKey(part)) {
                        throw new IllegalArgumentException("Field '" + field + "' is specified in your field mask but not in your input data.");
                    }
                    value = ((Map<?, ?>) value).get(part);
                }
                put(doc, field, value);
            }
        }
        documents.put(path, doc);
    }

    synchronized void update(String path, String field, Object value) throws FirebaseFirestoreException {
        Map<String, Object> doc = documents.get(path);
        if (doc == null) {
            throw new FirebaseFirestoreException("No document to update: " + path);
        }
        put(doc, field, value);
        save();
    }

    synchronized void delete(String path) throws FirebaseFirestoreException {
        if (documents.remove(path) != null) save();
    }

    /** Sets a dotted field path, making the maps on the way. */
    private static void put(Map<String, Object> doc, String field, Object value) {
        String[] parts = field.split("\\.");
        Map<String, Object> target = doc;
        for (int i = 0; i < parts.length - 1; i++) {
            Object next = target.get(parts[i]);
            if (!(next instanceof Map)) {
                next = new LinkedHashMap<String, Object>();
                target.put(parts[i], next);
            }
            target = cast(next);
        }
        target.put(parts[parts.length - 1], convert(target.get(parts[parts.length - 1]), value));
    }

    /** Deep merge of new data over old; with old null this is a plain conversion. */
    private static Map<String, Object> merge(Map<String, Object> old, Map<?, ?> data) {
        Map<String, Object> result = old == null ? new LinkedHashMap<>() : copyMap(old);
        for (Map.Entry<?, ?> e : data.entrySet()) {
            String key = String.valueOf(e.getKey());
            Object before = result.get(key);
            if (old != null && e.getValue() instanceof Map && before instanceof Map) {
                result.put(key, merge(cast(before), (Map<?, ?>) e.getValue()));
            } else {
                result.put(key, convert(before, e.getValue()));
            }
        }
        return result;
    }

    /** Turns a value into the stored form: maps, lists, Long, Double, String, Boolean, Timestamp or null. */
    static Object convert(Object before, Object value) {
        if (value == null || value instanceof String || value instanceof Boolean
                || value instanceof Long || value instanceof Double || value instanceof Timestamp) {
            return value;
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) return ((Number) value).longValue();
        if (value instanceof Float) return ((Float) value).doubleValue();
        if (value instanceof Date) return new Timestamp((Date) value);
        if (value instanceof Enum) return ((Enum<?>) value).name();
        if (value instanceof FieldValue) return ((FieldValue) value).apply(before);
        if (value instanceof Map) return merge(null, (Map<?, ?>) value);
        // A list inside a list is stored as it is here, unlike Firestore, which rejects nested
        // arrays with IllegalArgumentException.
        if (value instanceof Collection || value.getClass().isArray()) {
            List<Object> list = new ArrayList<>();
            if (value instanceof Collection) {
                for (Object o : (Collection<?>) value) list.add(convert(null, o));
            } else {
                for (int i = 0; i < Array.getLength(value); i++) list.add(convert(null, Array.get(value, i)));
            }
            return list;
        }
        // Every other class fails here, unlike Firestore, which also stores GeoPoint, Blob and
        // DocumentReference values and maps plain objects through their getters.
        throw new IllegalArgumentException("Unsupported type for a Firestore value: " + value.getClass().getName());
    }

    static Map<String, Object> copyMap(Map<String, Object> map) {
        return merge(null, map);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> cast(Object map) {
        return (Map<String, Object>) map;
    }

    private void save() throws FirebaseFirestoreException {
        try (OutputStream os = new FileOutputStream(file);
             ObjectOutputStream out = new StoreOutput(os)) {
            out.writeObject(documents);
        } catch (IOException e) {
            throw new FirebaseFirestoreException("Cannot write " + file + ": " + e);
        }
    }

    @SuppressWarnings("unchecked")
    private void load() {
        if (!file.exists()) return;
        try (InputStream is = new FileInputStream(file);
             ObjectInputStream in = new StoreInput(is)) {
            documents.putAll((Map<String, Map<String, Object>>) in.readObject());
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("Cannot read " + file, e);
        }
    }

    /** Timestamp is not Serializable: it is written as its seconds and nanoseconds. */
    private static final class StoredTimestamp implements Serializable {
        final long seconds;
        final int nanoseconds;

        StoredTimestamp(Timestamp t) {
            seconds = t.getSeconds();
            nanoseconds = t.getNanoseconds();
        }
    }

    private static final class StoreOutput extends ObjectOutputStream {
        StoreOutput(OutputStream os) throws IOException {
            super(os);
            enableReplaceObject(true);
        }

        @Override
        protected Object replaceObject(Object obj) {
            return obj instanceof Timestamp ? new StoredTimestamp((Timestamp) obj) : obj;
        }
    }

    private static final class StoreInput extends ObjectInputStream {
        StoreInput(InputStream is) throws IOException {
            super(is);
            enableResolveObject(true);
        }

        @Override
        protected Object resolveObject(Object obj) {
            if (obj instanceof StoredTimestamp) {
                StoredTimestamp t = (StoredTimestamp) obj;
                return new Timestamp(t.seconds, t.nanoseconds);
            }
            return obj;
        }
    }
}
