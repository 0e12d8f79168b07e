/*
 * Keeps an in-memory registry of scoreboard display configurations keyed by id and persists it as
 * a set of JSON strings in the default shared preferences under "DisplaySettings". loadValues
 * decodes each stored string into the map, and saveValues re-encodes every entry and replaces the
 * whole stored set. Each ScoreboardItem holds panel size, font, lane and position settings, plus
 * optional legacy and per-element style data. It exposes string and list-index views of its
 * numbers for selection widgets, and toConfig turns it into a protobuf DisplaySettings message.
 */
package com.braletra.lanecomm

import android.content.Context
import android.graphics.Color
import androidx.annotation.Keep
import androidx.preference.PreferenceManager
import app.race.proto.ColorSettings
import app.race.proto.DisplaySettings
import app.race.proto.DisplayType
import app.race.proto.LaneConfig
import app.race.proto.WindowLayout
import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

@Keep
object ScoreboardConfigData {
    /**
     * Single shared store, keyed by each item's id; getItem, items, deleteItem, getOrCreateItem,
     * loadValues and decodeItem all read or write it.
     */
    private val ITEM_MAP = HashMap<String, ScoreboardItem>()
    fun deleteItem(id: String) {
        ITEM_MAP.remove(id)
    }

    fun getItem(id: String): ScoreboardItem? {
        return ITEM_MAP[id]
    }

    /**
     * Returns a snapshot list, so later map changes do not alter it; order follows HashMap
     * iteration, not insertion.
     */
    val items: List<ScoreboardItem>
        get() = ITEM_MAP.values.toList()

    /**
     * An existing item is returned unchanged even if aName differs; a blank name on creation gives
     * e.g. id "A1" -> "New (A1)". The !! cannot fail because the key was either present or was
     * just put.
     */
    fun getOrCreateItem(id: String, aName: String): ScoreboardItem {
        if (!ITEM_MAP.containsKey(id)) {
            var item = ScoreboardItem(id = id, name = if (aName.isBlank()) "New ($id)" else aName)
            ITEM_MAP.put(id, item)
        }
        return ITEM_MAP[id]!!
    }

    /**
     * Merges rather than replaces: entries with other ids stay, and stored entries overwrite
     * same-id ones. With no stored set nothing changes, and strings that fail to decode are
     * skipped. decodeItem already puts the item, so the put below repeats it.
     */
    fun loadValues(ctx: Context) {
        val displayConfigs =
            PreferenceManager.getDefaultSharedPreferences(ctx).getStringSet("DisplaySettings", null)
        if (displayConfigs != null) {
            for (strItem in displayConfigs) {
                try {
                    val item = ScoreboardItem.decodeItem(strItem)
                    if (item != null) {
                        ITEM_MAP.put(item.id, item)
                    }
                } catch (_: Exception) { }
            }
        }
    }

    /**
     * Overwrites the whole stored set with the current map. Fields marked Transient (connected,
     * versionName, versionCode, rssi) are not written, and an item whose encoding throws is left
     * out of the saved set.
     */
    fun saveValues(ctx: Context) {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ctx)
        val itemSet = HashSet<String>()
        for ((_, value) in ITEM_MAP.entries) {
            val item = value
            try {
                itemSet.add(Json.encodeToString(item))
            } catch (_: Exception) { }
        }
        val editor = sharedPreferences.edit()
        editor.putStringSet("DisplaySettings", itemSet)
        editor.apply()
    }

    /**
     * Several fields use SerialName, so stored JSON uses keys such as "Name", "Width" and
     * "auxPosition" rather than the property names.
     */
    @Keep
    @Serializable
    data class ScoreboardItem(
        val id: String,
        @SerialName("Name")
        var name: String = "New ($id)",
        @SerialName("Model")
        var model: String = "",
        @SerialName("DisplayType")
        var displayType: Int = 2,
        @SerialName("Width")
        var width: Int = 192,
        @SerialName("Height")
        var height: Int = 112,
        var fontSize: Int = 8,
        var headerRows: Int = 4,
        var linesPerLane: Int = 1,
        var numLanes: Int = 6,
        var configJson: ConfigJson = ConfigJson(arrayListOf()),
        var laneColorMode: LaneColorMode = LaneColorMode(0,-1,-1),
        var legacyConfig: LegacyConfig? = null,
        @SerialName("auxPosition")
        var auxPositions: MutableList<Int>? = arrayListOf(0),
        var aliasingThreshold: Int = 26,
        @kotlinx.serialization.Transient
        var connected: Boolean = false,
        @kotlinx.serialization.Transient
        var versionName: String = "",
        @kotlinx.serialization.Transient
        var versionCode: Int = 0,
        @kotlinx.serialization.Transient
        var rssi: Int = 0,
        var isDualLed: Boolean = false,
        @SerialName("Led2Width")
        var led2Width: Int = 0,
        @SerialName("Led2Height")
        var led2Height: Int = 0,
        var led2HeaderRows: Int = 4
    ) {

        /**
         * Index equals value here, which is why headerRowPosition returns headerRows directly.
         */
        fun getAvailableHeaderRows(): Array<String> {
            return arrayOf("0", "1", "2", "3", "4")
        }

        /**
         * The order "0","-2","-1","1","2" is the index mapping used by primaryPosition and
         * secondaryPosition: index 1 means -2, index 3 means 1.
         */
        fun getAvailablePositions(): Array<String> {
            return arrayOf("0", "-2", "-1", "1", "2")
        }

        var primaryPosition: Int
            get() {
                // Translates the stored value into a list index, e.g. stored -1 -> index 2; a
                // missing or unlisted value gives 0.
                val pos = auxPositions?.getOrNull(0)
                return when (pos) {
                    -2 -> 1
                    -1 -> 2
                    1 -> 3
                    2 -> 4
                    else -> 0
                }
            }
            set(value) {
                // A null list is replaced by a new [0] after the write; otherwise index 0 is
                // written in place, so a non-null list needs at least one element.
                var positions = auxPositions ?: arrayListOf(0)
                val idx = 0
                val v = when (value) {
                    0 -> 0
                    1 -> -2
                    2 -> -1
                    3 -> 1
                    4 -> 2
                    else -> 0
                }
                positions[idx] = v
                if (auxPositions == null) auxPositions = positions
            }
        var secondaryPosition: Int
            get() {
                // Returns 0 when the list is null or has fewer than two entries.
                var positions = auxPositions ?: return 0
                if (positions.size < 2) return 0
                val pos = positions.getOrElse(1) { 0 }
                return when (pos) {
                    -2 -> 1
                    -1 -> 2
                    1 -> 3
                    2 -> 4
                    else -> 0
                }
            }
            set(value) {
                // A null list becomes [0,0]; a one-element list gets a 0 inserted at index 1
                // first, so [-2] with value 3 becomes [-2, 1].
                var positions = auxPositions ?: arrayListOf(0,0)
                if (positions.size < 2) {
                    positions.add(1, 0)
                }
                val idx = 1
                val v = when (value) {
                    0 -> 0
                    1 -> -2
                    2 -> -1
                    3 -> 1
                    4 -> 2
                    else -> 0
                }
                positions[idx] = v
                if (auxPositions == null) auxPositions = positions
            }

        var aliasingString: String
            get() = aliasingThreshold.toString()
            set(value) {
                // Text that is not an integer stores 0, e.g. "30" -> 30, "abc" -> 0.
                aliasingThreshold = value.toIntOrNull() ?: 0
            }

        var headerString: String
            get() = headerRows.toString()
            set(value) {
                headerRows = value.toIntOrNull() ?: 0
            }

        var headerRowPosition: Int
            get() {
                return headerRows
            }
            set(value) {
                headerRows = value
            }

        /**
         * Same as headerRowPosition but for the second LED panel's led2HeaderRows.
         */
        var headerRowPosition2: Int
            get() {
                return led2HeaderRows
            }
            set(value) {
                led2HeaderRows = value
            }

        /**
         * Like the other size setters, unparseable text stores 0. For the second panel, a 0 makes
         * toConfig leave out its subscreen.
         */
        var widthString: String
            get() = width.toString()
            set(value) {
                width = value.toIntOrNull() ?: 0
            }
        var width2String: String
            get() = led2Width.toString()
            set(value) {
                led2Width = value.toIntOrNull() ?: 0
            }
        var heightString: String
            get() = height.toString()
            set(value) {
                height = value.toIntOrNull() ?: 0
            }
        var height2String: String
            get() = led2Height.toString()
            set(value) {
                led2Height = value.toIntOrNull() ?: 0
            }

        fun getFontSizes(): Array<String> {
            return arrayOf("8", "12")
        }

        var fontSizePosition: Int
            get() {
                // 12 maps to index 1 and any other size to index 0; the setter maps index 1 to 12
                // and everything else to 8.
                return if (fontSize == 12) 1 else 0
            }
            set(value) {
                fontSize = if (value == 1) 12 else 8
            }

        fun getAvailableLaneNumbers(): Array<String> {
            // Only displayType 2 offers "5" to "10"; other types offer just "6".
            if (displayType == 2) return arrayOf("5", "6", "7", "8", "9", "10")
            return arrayOf("6")
        }

        // maps pos [0,5] to number value [5,10]
        var laneNumberPosition: Int
            get() {
                // numLanes is clamped to 5..10 and then shifted, e.g. 8 -> 3 and 12 -> 5. Other
                // display types always give 0, the index of "6".
                var pos = 0
                if (displayType == 2) {
                    val max = numLanes
                    pos = if (max<5) 0 else if (max>10) 5 else (max-5)
                } else {
                    pos = 0
                }
                return pos
            }
            set(value) {
                // The index is clamped and shifted back, e.g. 3 -> 8 lanes, -1 -> 5 and 7 -> 10;
                // any other display type always stores 6.
                val pos = if (displayType == 2) (if (value<0) 5 else if (value>5) 10 else (5+value)) else 6
                numLanes = pos
            }

        var linesPerLanePosition: Int
            get() {
                // linesPerLane 2 maps to index 1 and anything else to index 0; the setter stores 2
                // for index 1 and 1 otherwise.
                var pos = if (linesPerLane==2) 1 else 0
                return pos
            }
            set(value) {
                val pos = if (value==1) 2 else 1 // one is default
                linesPerLane = pos
            }

        val linesPerLaneItems: Array<String> = arrayOf("1", "2")

        /**
         * Subscreen 0 spans the full primary width and height. The current time is stamped in
         * epoch milliseconds on each call, so two builds of the same item differ.
         */
        fun toConfig() : DisplaySettings {
            var builder = DisplaySettings.newBuilder()
                .setDisplayType(DisplayType.forNumber(displayType))
                .setLedResolutionX(width)
                .setLedResolutionY(height)
                .addSubScreens(0, WindowLayout.newBuilder().setWidth(width).setHeight(height).setHeaderRows(headerRows))
                .setFontSize(fontSize)
                .setHeaderRows(headerRows)
                .setLinesPerLane(linesPerLane)
                .setLaneColorMode(
                    ColorSettings.newBuilder()
                        .setMode(laneColorMode.mode)
                        .setEvenAwayColor(laneColorMode.evenAwayColor)
                        .setOddHomeColor(laneColorMode.oddHomeColor))
                .setNumLanes(numLanes)
                .setCurrentTimeGMT(Date().time)
                .addAllAuxPositions(auxPositions)
                .setAliasingThreshold(aliasingThreshold)
            // The second subscreen is added only when dual mode is on and both sizes are positive.
            // It sits right of the first, e.g. width 192 -> x 193, y 0.
            if (isDualLed && led2Width > 0 && led2Height > 0) {
                builder = builder
                    .addSubScreens(1, WindowLayout.newBuilder().setWidth(led2Width).setHeight(led2Height).setX(width+1).setY(0).setHeaderRows(led2HeaderRows))
            }
            // The style list is embedded as JSON text inside the protobuf message.
            builder = builder.setConfigJson(Json.encodeToString(configJson))
            // Inside apply the field names resolve to LegacyConfig's properties, while builder is
            // still the outer variable that gets reassigned.
            legacyConfig?.apply {
                builder = builder.setLegacyConfig(LaneConfig.newBuilder()
                    .setChannelMappings(channelMappings)
                    .setLowSpeed(slowSpeed)
                    .setLaneDelay(laneDelay)
                    .setLaneMode(laneMode)
                    .setAvailableLanes(availableLanes)
                    .setRunningClockCompatibilityMode(runningClockCompatibilityMode))
            }
            return builder.build()
        }

        override fun toString(): String {
            return "Display ${id}"
        }

        companion object {
            /**
             * Also registers the decoded item in ITEM_MAP as a side effect. Any parse failure,
             * including a JSON key unknown to the default Json configuration, returns null.
             */
            fun decodeItem(strItem: String): ScoreboardItem? {
                try {
                    val item = Json.decodeFromString<ScoreboardItem>(strItem)
                    ITEM_MAP.put(item.id, item)
                    return item
                } catch (_: Exception) {}
                return null
            }
        }
    }

    /**
     * availableLanes is stored under the key "numberOfLanes".
     */
    @Keep
    @Serializable
    data class LegacyConfig(
        var slowSpeed: Boolean = false,
        var channelMappings: String = "",
        var laneDelay: Int = 3,
        var laneMode: Int = 0,
        @SerialName("numberOfLanes")
        var availableLanes: Int = 0,
        var runningClockCompatibilityMode: Boolean = false
    )

    /**
     * No defaults, so all three keys must be present in stored JSON; ScoreboardItem's default is
     * (0,-1,-1).
     */
    @Keep
    @Serializable
    data class LaneColorMode(
        var mode: Int,
        var oddHomeColor: Int,
        var evenAwayColor: Int
    )

    @Keep
    @Serializable
    data class ConfigJson(
        var items: ArrayList<ConfigItem>
    )

    /**
     * itemName is stored as "item". The nullable fields have no defaults, so their keys must
     * appear in the JSON, though they may hold null, which means unset.
     */
    @Keep
    @Serializable
    data class ConfigItem(
        @SerialName("item")
        var itemName: String,
        var color: Int?,
        var typeFace: String?,
        var fontSize: Float?
    ) {
        fun getItemNames(): Array<String> {
            return itemNamesS
        }

        fun getTypeFaceNames(): Array<String> {
            return typeFaceNamesS
        }

        var itemNamePosition: Int
            get() {
                // itemName is a non-null String, so this is just an empty check; an unknown name
                // maps to 0 ("HEADER"). The setter stores "" for an out-of-range index.
                if (itemName.isNullOrEmpty()) return 0
                val idx = getItemNames().indexOf(itemName)
                return if (idx < 0) 0 else idx
            }
            set(value) {
                itemName = if (value in 0 until getItemNames().size) getItemNames()[value] else ""
            }

        var typeFacePosition: Int
            get() {
                // Null, empty or unknown typefaces map to 0.
                typeFace?.let {
                    if (it.isEmpty()) return 0
                    val idx = getTypeFaceNames().indexOf(it)
                    return if (idx < 0) 0 else idx
                }
                return 0
            }
            set(value) {
                // Index 0 ("default") or an out-of-range index stores null, so "default" is never
                // kept as text.
                typeFace = if (value<=0 || value < 0 || value >= getTypeFaceNames().size) null else getTypeFaceNames()[value]
            }

        /**
         * Invalid or empty text stores null; "14" is stored as 14.0 and read back as "14.0".
         */
        var fontSizeString: String
            get() = fontSize?.toString() ?: ""
            set(value) {
                fontSize = value.toFloatOrNull()
            }

        /**
         * Falls back to light gray when no color is set.
         */
        fun getColorPreview(): Int {
            return color ?: Color.LTGRAY
        }

        companion object {
            private val typeFaceNamesS = arrayOf<String>(
                "default",
                "roboto",
                "roboto_medium",
                "roboto_condensed",
                "roboto_bold",
                "roboto_condensed_bold",
                "sans-serif-thin",
                "sans-serif-light",
                "sans-serif",
                "sans-serif-medium",
                "sans-serif-bold",
                "sans-serif-black",
                "sans-serif-condensed-light",
                "sans-serif-condensed",
                "sans-serif-condensed-medium",
                "sans-serif-condensed-bold",
                "sans-serif-smallcaps",
                "monospace",
                "serif",
                "serif-bold",
                "serif-monospace"
            )

            /**
             * Must stay equal to the ITEM_ constants below for itemNamePosition to find stored
             * names.
             */
            private val itemNamesS = arrayOf<String>(
                "HEADER",
                "HEADER_HIGHLIGHT",
                "TIME_OF_DAY",
                "LANE_LINE",
                "FIRST_LINE",
                "CLOCK",
                "RECORDS_NAME",
                "RECORDS_VALUE",
                "RELAY_NAMES",
                "RELAY_TEAM",
                "PACE_CLOCK"
            )
        }
    }

    /**
     * Each constant equals an entry of itemNamesS.
     */
    const val ITEM_HEADER = "HEADER"
    const val ITEM_HEADER_HIGHLIGHT = "HEADER_HIGHLIGHT"
    const val ITEM_TIME_OF_DAY = "TIME_OF_DAY"
    const val ITEM_LANE_LINE = "LANE_LINE"
    const val ITEM_FIRST_LINE = "FIRST_LINE"
    const val ITEM_CLOCK = "CLOCK"
    const val ITEM_RECORDS_NAME = "RECORDS_NAME"
    const val ITEM_RECORDS_VALUE = "RECORDS_VALUE"
    const val ITEM_RELAY_NAMES = "RELAY_NAMES"
    const val ITEM_RELAY_TEAM = "RELAY_TEAM"
    const val ITEM_PACE_CLOCK = "PACE_CLOCK"
}
