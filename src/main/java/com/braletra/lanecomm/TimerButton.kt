/*
 * Keeps one shared registry of timer buttons, keyed by their colon-separated hex address, and
 * stores the paired subset in the default shared preferences as a set of JSON strings. getOrCreate
 * and getByAddressBytes return one shared instance per address string from a concurrent map.
 * loadPairedButtons fills the paired set once, preferring map entries that already exist, and
 * savePairedButtons writes it back. Both pick their preference key from the "pool_number" setting,
 * so that setting decides which stored set is read and written. Equality and hashing look only at
 * address, ignoring case, while map lookups use the exact string.
 */
package com.braletra.lanecomm

import android.content.Context
import android.content.SharedPreferences
import androidx.annotation.Keep
import androidx.preference.PreferenceManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class TimerButton(
    @SerializedName("name")
    var name: String,
    @SerializedName("address")
    var address: String,
    @SerializedName("lane")
    var lane: Int = 0,
    @SerializedName("buttonNumber")
    var buttonNumber: Int = 0,
    @SerializedName("buttonType")
    var buttonType: Int = 0,
    @SerializedName("softwareVersion")
    var softwareVersion: Int = 0,
    @SerializedName("buildNumber")
    var buildNumber: Int = 0,
    @SerializedName("bootloaderVersion")
    var bootloaderVersion: Int = 0,
    @SerializedName("buttonSlew")
    var buttonSlew: Int = 0,
    @SerializedName("buttonTemperature")
    var buttonTemperature: Float = 0F,
    @SerializedName("reconnectCount")
    var reconnectCount: Int = 0,
    @SerializedName("batteryLevel")
    var batteryLevel: Int = 0,
    @SerializedName("isRangeExtender")
    var rangeExtender: Boolean = false) {

    /**
     * Builds the bare entry getOrCreate inserts: empty name and default numbers, to be filled in
     * later by the caller.
     */
    private constructor(address: String): this("", address) {
    }
    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        // An exact class match is required, so an instance of any other class is never equal.
        if (other == null || TimerButton::class.java != other.javaClass)
            return false
        val button = other as TimerButton
        return this.address.equals(button.address, true);
    }
    /**
     * Reverses byte order: "aa:bb:cc:dd:ee:ff" becomes bytes ff,ee,dd,cc,bb,aa. Indexing 5 - i
     * expects six parts, each valid hex, or toInt(16) throws NumberFormatException.
     */
    val binaryAddress: ByteArray get() {
        val binaryDevAddr = ByteArray(6)
        val addrSplit = address.split(":")
        for (i in addrSplit.indices) {
            if (i >= 6) {
                break
            }
            binaryDevAddr[i] = addrSplit[5 - i].toInt(16).toByte()
        }
        return binaryDevAddr
    }
    override fun hashCode(): Int {
        // Case-insensitive to stay consistent with equals()
        return address.lowercase().hashCode()
    }

    override fun toString(): String {
        return address
    }

    class PairedButtons(val buttons: HashSet<TimerButton> = HashSet<TimerButton>())

    companion object {
        const val TAG = "TimerButton"
        private val _pairedButtons = PairedButtons()
        private val _buttons = ConcurrentHashMap<String, TimerButton>()

        /**
         * Missing, blank or out-of-range text gives defaultValue, e.g. "5" with range 0..2 gives
         * 0. Non-numeric text is also recorded to Crashlytics before falling back.
         */
        private fun parseIntPreference(sharedPreferences: SharedPreferences, key: String, defaultValue: Int, minimum: Int, maximum: Int): Int {
            var value = defaultValue
            val valueStr = sharedPreferences.getString(key, "")
            if (!valueStr.isNullOrBlank()) {
                try {
                    // Parse number
                    val parsed = valueStr.toInt()
                    // Verify that number is in valid range
                    if(parsed in minimum..maximum) {
                        value = parsed
                    }
                } catch (e: NumberFormatException) {
                    val crashlytics = FirebaseCrashlytics.getInstance()
                    crashlytics.setCustomKey("operation", "getIntFromString")
                    crashlytics.recordException(e)
                }
            }
            return value
        }
        private fun poolKey(poolNumber: Int): String {
            // Pool 0 maps to "PairedButtons" and pool 2 to "PairedButtons_pool2".
            return "PairedButtons" + (if(poolNumber > 0) "_pool$poolNumber" else "")
        }
        /**
         * Empties both the registry and the paired set, so later lookups create fresh instances.
         */
        fun clear2() {
            getButtonMap().clear()
            getPairedButtons().buttons.clear()
        }
        fun getOrCreate(address: String): TimerButton {
            val buttons = getButtonMap()
            var button = buttons[address]
            if (button == null) {
                button = TimerButton(address)
                // If another thread inserted this address in the meantime, putIfAbsent returns
                // that entry, so every caller shares one instance.
                button = buttons.putIfAbsent(address, button) ?: button
            }
            return button
        }
        fun getByAddressBytes(binaryAddress: ByteArray): TimerButton {
            return getOrCreate(formatAddress(binaryAddress))
        }
        fun loadPairedButtons(context: Context): PairedButtons {
            val pairedButtons = getPairedButtons()
            // Reads preferences only while the set is empty; after that the in-memory set is
            // returned as it is.
            if (pairedButtons.buttons.isEmpty()) {
                try {
                    val loadedButtons = HashSet<TimerButton>()
                    val gson = Gson()
                    val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
                    val poolNumber = parseIntPreference(sharedPreferences, "pool_number", 0, 0, 2)
                    val pairedStr = sharedPreferences.getStringSet(poolKey(poolNumber), null)
                    pairedStr?.forEach {
                        var button: TimerButton? = null
                        try {
                            // A NullPointerException skips just this entry. Any other parse
                            // exception reaches the outer catch before the second loop runs, so
                            // nothing from this load is added.
                            button = gson.fromJson(it, TimerButton::class.java)
                        }
                        catch(_: NullPointerException) {
                        }
                        if (button != null) {
                            loadedButtons.add(button)
                        }
                    }
                    for (button in loadedButtons) {
                        val buttonMap = getButtonMap()
                        pairedButtons.buttons.add(
                            buttonMap.getOrElse(button.address, {
                                button.batteryLevel = 0
                                buttonMap.putIfAbsent(button.address, button) ?: button
                            })
                        )
                    }
                } catch (_: Exception) {
                }
            }
            return getPairedButtons()
        }
        fun getButtonMap(): ConcurrentHashMap<String, TimerButton> {
            return _buttons;
        }
        fun getPairedButtons(): PairedButtons {
            return _pairedButtons;
        }

        /**
         * Inverse of binaryAddress: the last byte is written first, as two lowercase hex digits
         * per byte, joined by ':'.
         */
        fun formatAddress(binaryAddress: ByteArray): String {
            val sb = StringBuilder()
            for (i in binaryAddress.size - 1 downTo 0) {
                // Formatting a Byte with %02x treats it as unsigned, so -1 gives "ff" and 10 gives
                // "0a".
                sb.append(String.format("%02x", binaryAddress[i]))
                if (i > 0) {
                    sb.append(':')
                }
            }
            return sb.toString()
        }

        fun savePairedButtons(context: Context) {
            val gson = Gson()
            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
            val poolNumber = parseIntPreference(sharedPreferences, "pool_number", 0, 0, 2)
            // Replaces the stored set under the current pool key with JSON for every paired
            // button. apply() writes to disk asynchronously.
            sharedPreferences.edit()
                .putStringSet(poolKey(poolNumber), getPairedButtons().buttons.map { button -> gson.toJson(button) }.toSet())
                .apply()
        }
    }

}
