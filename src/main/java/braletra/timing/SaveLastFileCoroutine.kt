package braletra.timing

import java.io.DataOutputStream
import java.io.FileOutputStream
import kotlin.io.use

internal suspend fun FileOutputStream.saveLastFileCoroutine(race: RaceData, controller: TimingController) {
    DataOutputStream(this).use {
        race.write(it)
    }
    // Preference is written only when the name changed; "some.meet" is just the default for
    // comparison.
    if (race.fileName != controller.preferences.getString("lastFile", "some.meet")) controller.preferences.edit()
        .putString("lastFile", race.fileName).apply()
}
