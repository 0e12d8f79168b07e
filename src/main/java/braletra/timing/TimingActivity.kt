package braletra.timing

import android.os.Handler
import android.os.Looper
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The main screen: the lane strip (LaneController), the current race and the heat list.
 */
class TimingActivity : TimingBaseActivity() {
    private val handler = Handler(Looper.getMainLooper())

    fun getHandler(): Handler = handler

    fun refreshState() {
    }

    companion object {
        @JvmStatic
        fun timeFormat(): DateFormat = SimpleDateFormat("HH:mm:ss", Locale.US)
    }
}
