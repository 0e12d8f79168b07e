/*
 * Immutable record of a hub's credentials: expiration and last-update dates, hub id bytes, public
 * key text, a reference clock reading in milliseconds and optional version info. Every field
 * except hubInfo is null-checked on construction, and the getters return the stored references
 * unchanged.
 */
package app.res;

import java.util.Date;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class HubCredentials {
    private final Date expiration;
    private final byte[] hubId;
    private final HubVersionInfo hubInfo;
    private final Date lastUpdated;
    private final String publicKey;
    private final long refClockMillis;

    /**
     * Main constructor; only hubVersionInfo may be null, and the Date and byte[] arguments are
     * kept by reference, so later changes by the caller show through the getters.
     */
    public HubCredentials(Date expiration, Date lastUpdated, byte[] hubId, String publicKey, long currentTimeMillis, HubVersionInfo hubVersionInfo) {
        Intrinsics.checkNotNullParameter(expiration, "expiration");
        Intrinsics.checkNotNullParameter(lastUpdated, "lastUpdated");
        Intrinsics.checkNotNullParameter(hubId, "hubId");
        Intrinsics.checkNotNullParameter(publicKey, "publicKey");
        this.expiration = expiration;
        this.lastUpdated = lastUpdated;
        this.hubId = hubId;
        this.publicKey = publicKey;
        this.refClockMillis = currentTimeMillis;
        this.hubInfo = hubVersionInfo;
    }

    public final Date getExpiration() {
        return this.expiration;
    }

    public final byte[] getHubId() {
        return this.hubId;
    }

    public final Date getLastUpdated() {
        return this.lastUpdated;
    }

    public final String getPublicKey() {
        return this.publicKey;
    }

    public final long getRefClockMillis() {
        return this.refClockMillis;
    }

    public final HubVersionInfo getHubInfo() {
        return this.hubInfo;
    }

    public HubCredentials(Date expiration, Date lastUpdated, byte[] hubId, String publicKey, long refClockMillis) {
        this(expiration, lastUpdated, hubId, publicKey, refClockMillis, null);
    }

    /**
     * Default-argument form: bit 32 of mask selects the sixth parameter's default, so mask 32 or
     * 33 stores a null hubInfo while mask 0 keeps hubVersionInfo; marker is ignored.
     */
    public HubCredentials(Date expiration, Date lastUpdated, byte[] hubId, String publicKey, long timestamp, HubVersionInfo hubVersionInfo, int mask, DefaultConstructorMarker marker) {
        this(expiration, lastUpdated, hubId, publicKey, timestamp, (mask & 32) != 0 ? null : hubVersionInfo);
    }
}
