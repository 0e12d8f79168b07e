package braletra.timing

/** CRC-16 (CCITT, polynomial 0x1021, start 0xFFFF) that closes each provisioning payload. */
object Checksum {
    fun compute(data: ByteArray): Int {
        var crc = 0xFFFF
        for (b in data) {
            // The mask stops a negative byte from filling the upper bits with ones.
            crc = crc xor ((b.toInt() and 0xFF) shl 8)
            repeat(8) {
                crc = if (crc and 0x8000 != 0) (crc shl 1) xor 0x1021 else crc shl 1
            }
        }
        // Shifts push bits above bit 15; only the low 16 are the CRC.
        return crc and 0xFFFF
    }
}
