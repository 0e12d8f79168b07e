package app.res;

import java.util.Date;

import m7.h_2;
import m7.o_2;

/**
 * Holds a hub's credential fields; the byte array is stored and returned as is.
 */
public final class HubCredentials {
    private final Date expiration;
    private final byte[] hubId;
    private final HubVersionInfo hubInfo;
    private final Date lastUpdated;
    private final String publicKey;
    private final long timestamp;

    /**
     * Expiration, lastUpdated, hubId and publicKey must be non-null; the version info may be null.
     */
    public HubCredentials(Date expiration, Date lastUpdated, byte[] hubId, String publicKey, long currentTimeMillis, HubVersionInfo hubVersionInfo) {
        o_2.e(expiration, "expiration");
        o_2.e(lastUpdated, "lastUpdated");
        o_2.e(hubId, "hubId");
        o_2.e(publicKey, "publicKey");
        this.expiration = expiration;
        this.lastUpdated = lastUpdated;
        this.hubId = hubId;
        this.publicKey = publicKey;
        this.timestamp = currentTimeMillis;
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

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final HubVersionInfo getHubInfo() {
        return this.hubInfo;
    }

    /**
     * Bit 32 of mask marks the version info as omitted and forces it to null. For example, mask 32
     * gives null and mask 0 keeps the given value.
     */
    public HubCredentials(Date expiration, Date lastUpdated, byte[] hubId, String publicKey, long timestamp, HubVersionInfo hubVersionInfo, int mask, h_2 marker) {
        this(expiration, lastUpdated, hubId, publicKey, timestamp, (mask & 32) != 0 ? null : hubVersionInfo);
    }
}
