// Stand-in for the Realtime Database's DatabaseReference (firebase-database, not on Maven Central).
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, FirebaseDatabase.normalize(path + "/" + pathString));
    }

    public Task<Void> setValue(Object value) {
        database.write(path, value);
        return Tasks.forResult(null);
    }

    /** Writes each child path of the map, leaving other children as they are. */
    public Task<Void> updateChildren(Map<String, Object> update) {
        // Each child is written and announced separately, so a listener above gets one snapshot
        // per key; Firebase applies the update atomically.
        for (Map.Entry<String, Object> e : update.entrySet()) {
            database.write(FirebaseDatabase.normalize(path + "/" + e.getKey()), e.getValue());
        }
        return Tasks.forResult(null);
    }

    public OnDisconnect onDisconnect() {
        return new OnDisconnect();
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addListener(path, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.removeListener(listener);
    }
}
