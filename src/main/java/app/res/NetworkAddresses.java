/*
 * Picks a local IP address string from the active network's link properties through two lookups
 * that filter differently. findIpv4Address honours a timing.host system property first, then takes
 * the first 4-byte address; findPreferredAddress keeps link-local and 4-byte addresses and prefers
 * the shortest. Both return null on a missing service, missing link properties, no match, or any
 * Exception or NoSuchMethodError.
 */
package app.res;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;

import timber.log.Timber;

import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.internal.Intrinsics;

public abstract class NetworkAddresses {
	/**
	 * Adapter for joinToString that turns one LinkAddress into its toString text for the debug
	 * log.
	 */
	private static CharSequence addressToString(LinkAddress linkAddress) {
		String string = linkAddress.toString();
		Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
		return string;
	}

	public static final String findIpv4Address(Context context) {
		android.net.LinkProperties linkProperties;
		InetAddress address;
		android.net.LinkAddress linkAddress;
		Intrinsics.checkNotNullParameter(context, "context");
		// Runs and tests set "timing.host" (127.0.0.1): Robolectric's network has no address.
		String host = System.getProperty("timing.host");
		// Any non-null property value is returned as is, without consulting the network or
		// checking the text.
		if (host != null) {
			return host;
		}
		try {
			Object systemService = context.getSystemService("connectivity");
			ConnectivityManager connectivityManager = systemService instanceof ConnectivityManager ? (ConnectivityManager) systemService : null;
			// A missing ConnectivityManager or null link properties for the active network ends
			// the lookup with null.
			if (connectivityManager == null || (linkProperties = connectivityManager.getLinkProperties(connectivityManager.getActiveNetwork())) == null) {
				return null;
			}
			Timber.d("IPAddress List " + CollectionsKt.joinToString(linkProperties.getLinkAddresses(), ", ", "", "", -1, "...", entry -> NetworkAddresses.addressToString((LinkAddress) entry)));
			Iterator<LinkAddress> it2 = linkProperties.getLinkAddresses().iterator();
			while (true) {
				if (!it2.hasNext()) {
					linkAddress = null;
					break;
				}
				linkAddress = it2.next();
				if (linkAddress.getAddress().getAddress().length == 4) {
					break;
				}
			}
			android.net.LinkAddress linkAddress2 = linkAddress;
			if (linkAddress2 != null && (address = linkAddress2.getAddress()) != null) {
				return address.getHostAddress();
			}
			return null;
		} catch (Exception | NoSuchMethodError unused) {
			return null;
		}
	}

	public static final String findPreferredAddress(Context context) {
		android.net.LinkProperties linkProperties;
		InetAddress address;
		Intrinsics.checkNotNullParameter(context, "context");
		try {
			Object systemService = context.getSystemService("connectivity");
			ConnectivityManager connectivityManager = systemService instanceof ConnectivityManager ? (ConnectivityManager) systemService : null;
			if (connectivityManager == null || (linkProperties = connectivityManager.getLinkProperties(connectivityManager.getActiveNetwork())) == null) {
				return null;
			}
			Timber.d("IPAddress List", linkProperties.getLinkAddresses().toString());
			// Only link-local and IPv4 addresses are candidates
			Collection<LinkAddress> candidates = new ArrayList<>();
			for (LinkAddress candidate : linkProperties.getLinkAddresses()) {
				// An IPv6 address qualifies only if it is link-local; every IPv4 address
				// qualifies.
				if (candidate.getAddress().isLinkLocalAddress() || candidate.getAddress().getAddress().length == 4) {
					candidates.add(candidate);
				}
			}
			android.net.LinkAddress linkAddress = (android.net.LinkAddress) CollectionsKt.firstOrNull(CollectionsKt.toList((Iterable) CollectionsKt.sortedWith(candidates, new Comparator() {
				@Override
				public final int compare(Object first, Object second) {
					return kotlin.comparisons.ComparisonsKt.compareValues(((LinkAddress) first).getAddress().getAddress().length, ((LinkAddress) second).getAddress().getAddress().length);
				}
			})));
			if (linkAddress == null || (address = linkAddress.getAddress()) == null) {
				return null;
			}
			return address.getHostAddress();
		} catch (Exception | NoSuchMethodError unused) {
			return null;
		}
	}
}
