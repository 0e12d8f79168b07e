package braletra.timing

import java.util.Date
import kotlinx.coroutines.delay

/**
 * Settings upload always runs first; the license check only when the stored update time is stale.
 */
internal suspend fun RaceViewModel.checkLicenseAge() {
    this@checkLicenseAge.syncPreferences()

    // A missing timestamp reads as 0, which is always older than 30 days, so a first run
    // refreshes.
    val savedMillis = this@checkLicenseAge.repository.preferences.getLong("licenseLastUpdate", 0)
    // Refresh the license when the last update is older than 30 days
    if ((Date().time - savedMillis) > 30L * 24L * 3600L * 1000L) {
        // Waits 5 seconds before the license check, which runs after the settings upload.
        delay(5000)
        this@checkLicenseAge.verifyLicense()
    }
}
