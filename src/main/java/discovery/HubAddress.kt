package discovery

import java.net.InetAddress

/** Where the timing hub was found. */
data class HubAddress(val address: InetAddress, val port: Int)
