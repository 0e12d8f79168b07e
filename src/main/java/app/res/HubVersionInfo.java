/*
 * Hub firmware and hardware version data, with toMap producing a keyed map of all six values.
 */
package app.res;

import kotlin.TuplesKt;

import kotlin.collections.MapsKt;

import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class HubVersionInfo {
	private final int hubVersion;
	private final int buildNumber;
	private final int deviceType;
	private final List buttonImageVersions;
	private final String espAtVersion;
	private final String espBinVersion;

	/**
	 * Only the list and the two ESP version strings are null-checked, since the three ints cannot
	 * be null; the list is kept by reference.
	 */
	public HubVersionInfo(int hubVersion, int buildNumber, int deviceType, List buttonImageVersions, String espAtVersion, String espBinVersion) {
		Intrinsics.checkNotNullParameter(buttonImageVersions, "buttonImageVersions");
		Intrinsics.checkNotNullParameter(espAtVersion, "espAtVersionString");
		Intrinsics.checkNotNullParameter(espBinVersion, "espBinVersionString");
		this.hubVersion = hubVersion;
		this.buildNumber = buildNumber;
		this.deviceType = deviceType;
		this.buttonImageVersions = buttonImageVersions;
		this.espAtVersion = espAtVersion;
		this.espBinVersion = espBinVersion;
	}

	/**
	 * Two keys differ from the field names: buildNumber goes under hubBuildNumber and deviceType
	 * under hubDeviceType, so hubVersion 3 with build 120 gives hubVersion=3, hubBuildNumber=120;
	 * mapOf keeps this key order.
	 */
	public final Map toMap() {
		return MapsKt.mapOf(TuplesKt.to("hubVersion", Integer.valueOf(this.hubVersion)), TuplesKt.to("hubBuildNumber", Integer.valueOf(this.buildNumber)), TuplesKt.to("hubDeviceType", Integer.valueOf(this.deviceType)), TuplesKt.to("buttonImageVersions", this.buttonImageVersions), TuplesKt.to("espAtVersion", this.espAtVersion), TuplesKt.to("espBinVersion", this.espBinVersion));
	}
}
