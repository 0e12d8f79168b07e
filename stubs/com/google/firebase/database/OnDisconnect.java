// Stand-in for the Realtime Database's OnDisconnect (firebase-database, not on Maven Central): the write
// is kept by the database stand-in for when this client disconnects.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class OnDisconnect {
    private final FirebaseDatabase database;
    private final String path;

    OnDisconnect(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public Task<Void> setValue(Object value) {
        synchronized (database) {
            database.onDisconnectWrites.add(new Object[]{path, value});
        }
        return Tasks.forResult(null);
    }
}
