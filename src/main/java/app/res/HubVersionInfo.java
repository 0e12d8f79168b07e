package app.res;

import Y6.t_2;

import Z6.N_2;

import java.util.List;
import java.util.Map;

import m7.o_2;

public final class HubVersionInfo {
	private final int hubVersion;
	private final int buildNumber;
	private final int deviceType;
	private final List buttonImageVersions;
	private final String espAtVersion;
	private final String espBinVersion;

	/**
	 * The list and both version strings must be non-null.
	 */
	public HubVersionInfo(int hubVersion, int buildNumber, int deviceType, List buttonImageVersions, String espAtVersion, String espBinVersion) {
		o_2.e(buttonImageVersions, "buttonImageVersions");
		o_2.e(espAtVersion, "espAtVersionString");
		o_2.e(espBinVersion, "espBinVersionString");
		this.hubVersion = hubVersion;
		this.buildNumber = buildNumber;
		this.deviceType = deviceType;
		this.buttonImageVersions = buttonImageVersions;
		this.espAtVersion = espAtVersion;
		this.espBinVersion = espBinVersion;
	}

	/**
	 * Map keys differ from field names, for example buildNumber appears as hubBuildNumber.
	 */
	public final Map toMap() {
		return N_2.k(t_2.a("hubVersion", Integer.valueOf(this.hubVersion)), t_2.a("hubBuildNumber", Integer.valueOf(this.buildNumber)), t_2.a("hubDeviceType", Integer.valueOf(this.deviceType)), t_2.a("buttonImageVersions", this.buttonImageVersions), t_2.a("espAtVersion", this.espAtVersion), t_2.a("espBinVersion", this.espBinVersion));
	}
}
