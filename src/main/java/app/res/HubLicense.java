/*
 * Immutable holder for a hub license as expiration, server and issue dates, license text,
 * signature, hub id bytes and a status string. The constructor null-checks the inputs and stores
 * each one as given, and the getters return them directly.
 */
package app.res;

import java.util.Date;

import kotlin.jvm.internal.Intrinsics;

public final class HubLicense {
    private final Date expiration;
    private final byte[] hubId;
    private final String hubLicenseData;
    private final String licenseStatus;
    private final Date issued;
    private final Date serverTime;
    private final String signature;

    /**
     * issued is the only argument that may be null; a null in any other throws before any field is
     * set, and the Date and byte[] values are shared with the caller rather than copied.
     */
    public HubLicense(Date expiration, Date serverTime, Date issued, String hubLicenseData, String signature, byte[] hubId, String licenseStatus) {
        Intrinsics.checkNotNullParameter(expiration, "expiration");
        Intrinsics.checkNotNullParameter(serverTime, "servertime");
        Intrinsics.checkNotNullParameter(hubLicenseData, "hubLicenseData");
        Intrinsics.checkNotNullParameter(signature, "signature");
        Intrinsics.checkNotNullParameter(hubId, "hubId");
        Intrinsics.checkNotNullParameter(licenseStatus, "licenseStatus");
        this.expiration = expiration;
        this.serverTime = serverTime;
        this.issued = issued;
        this.hubLicenseData = hubLicenseData;
        this.signature = signature;
        this.hubId = hubId;
        this.licenseStatus = licenseStatus;
    }

    public final byte[] getHubId() {
        return this.hubId;
    }

    public final String getLicenseStatus() {
        return this.licenseStatus;
    }

    public final Date getExpiration() {
        return this.expiration;
    }

    public final Date getServerTime() {
        return this.serverTime;
    }

    public final String getHubLicenseData() {
        return this.hubLicenseData;
    }

    public final String getSignature() {
        return this.signature;
    }
}
