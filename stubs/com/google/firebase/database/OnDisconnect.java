// Stand-in for the Realtime Database's OnDisconnect (firebase-database, not on Maven Central): the
// in-process database never loses this client, so a write meant for its disconnect never runs and
// nothing keeps it.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class OnDisconnect {
    public Task<Void> setValue(Object value) {
        return Tasks.forResult(null);
    }
}
