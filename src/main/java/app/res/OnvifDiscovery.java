/*
 * Singleton whose startDiscovery rejects a null handler, then starts a new DiscoveryThread and
 * returns at once; each call gets its own thread.
 */
package app.res;

import android.os.Handler;

import kotlin.jvm.internal.Intrinsics;

public final class OnvifDiscovery {
    public static final OnvifDiscovery INSTANCE = new OnvifDiscovery();

    private OnvifDiscovery() {
    }

    public final void startDiscovery(Handler handler) {
        Intrinsics.checkNotNullParameter(handler, "handler");
        new DiscoveryThread(handler).start();
    }
}
