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

import l8.a_2;

import m7.o_2;

public abstract class NetworkAddresses {
	/**
	 * Used only to build the log line listing the link addresses.
	 */
	private static CharSequence addressToString(LinkAddress linkAddress) {
		String string = linkAddress.toString();
		o_2.d(string, "toString(...)");
		return string;
	}

	/**
	 * Returns the host string of the first four-byte (IPv4) address on the active network. It
	 * returns null when there is no connectivity service, no link properties, no IPv4 address, or
	 * when any exception or NoSuchMethodError is thrown.
	 */
	public static final String findIpv4Address(Context context) {
		android.net.LinkProperties linkProperties;
		InetAddress address;
		android.net.LinkAddress linkAddress;
		o_2.e(context, "context");
		try {
			Object systemService = context.getSystemService("connectivity");
			ConnectivityManager connectivityManager = systemService instanceof ConnectivityManager ? (ConnectivityManager) systemService : null;
			if (connectivityManager == null || (linkProperties = connectivityManager.getLinkProperties(connectivityManager.getActiveNetwork())) == null) {
				return null;
			}
			a_2.a.a("IPAddress List " + Z6.s_2.V(linkProperties.getLinkAddresses(), ", ", null, null, 0, null, entry -> NetworkAddresses.addressToString((LinkAddress) entry), 30, null));
			Iterator<LinkAddress> it2 = linkProperties.getLinkAddresses().iterator();
			while (true) {
				if (!it2.hasNext()) {
					linkAddress = null;
					break;
				}
				linkAddress = it2.next();
				// A raw address length of 4 means IPv4; IPv6 addresses are 16 bytes.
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

	/**
	 * Picks among link-local and IPv4 addresses, preferring the shortest raw address, so IPv4
	 * comes before an IPv6 link-local one. It returns null on the same failures as
	 * findIpv4Address.
	 */
	public static final String findPreferredAddress(Context context) {
		android.net.LinkProperties linkProperties;
		InetAddress address;
		o_2.e(context, "context");
		try {
			Object systemService = context.getSystemService("connectivity");
			ConnectivityManager connectivityManager = systemService instanceof ConnectivityManager ? (ConnectivityManager) systemService : null;
			if (connectivityManager == null || (linkProperties = connectivityManager.getLinkProperties(connectivityManager.getActiveNetwork())) == null) {
				return null;
			}
			a_2.a.a("IPAddress List", linkProperties.getLinkAddresses().toString());
			// Only link-local and IPv4 addresses are candidates
			Collection<LinkAddress> candidates = new ArrayList<>();
			for (LinkAddress candidate : linkProperties.getLinkAddresses()) {
				if (candidate.getAddress().isLinkLocalAddress() || candidate.getAddress().getAddress().length == 4) {
					candidates.add(candidate);
				}
			}
			// Candidates are sorted by byte length ascending, then the first is taken, or null if
			// the list is empty. For example, 4 sorts before 16.
			android.net.LinkAddress linkAddress = (android.net.LinkAddress) Z6.s_2.P(Z6.s_2.o0((Iterable) Z6.s_2.j0(candidates, new Comparator() {
				@Override
				public final int compare(Object first, Object second) {
					return c7.a_2.d(((LinkAddress) first).getAddress().getAddress().length, ((LinkAddress) second).getAddress().getAddress().length);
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
