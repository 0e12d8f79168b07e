package braletra.timing

import androidx.core.content.edit
import app.res.HubCredentials
import app.res.HubLicense
import app.res.LicenseVerifier
import com.braletra.lanecomm.TimerButton
import com.google.firebase.auth.FirebaseAuth
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Log
import messages.AlertMessage
import messages.ContextAction

internal suspend fun RaceViewModel.licenseSyncJob(updatedCreds: HubCredentials) {
    // A verified hub license is cached in preferences, including the time used by the 30-day age
    // check; otherwise the stored license is verified again offline and not cached.
    var availableLicense = LicenseVerifier.checkHub(updatedCreds, false)
    if (availableLicense != null) {
        this@licenseSyncJob.repository.preferences.edit {
            putString("licenseKey", availableLicense.hubLicenseData)
            putString("licenseSignature", availableLicense.signature)
            putLong("licenseLastUpdate", availableLicense.serverTime.time)
            putString("subscriptionStatus", availableLicense.licenseStatus)
        }
    } else {
        availableLicense = this@licenseSyncJob.checkLicensed(updatedCreds)
    }

    val licenseData = availableLicense
    val lLicenseData = licenseData

    // The license goes to the hub only when a service with messaging exists and some license was
    // obtained.
    this@licenseSyncJob.serviceReference?.get()?.hubMessaging?.let {hubMessaging->
        if(lLicenseData != null) {
            hubMessaging.sendLicense(lLicenseData)
        }
    }

    if (licenseData != null) {
        // Keep the later of the two expiration dates
        val effectiveExpiration = licenseData.expiration.let {
            if (it < updatedCreds.expiration)
                updatedCreds.expiration
            else
                it
        }

        // Posted with the license's server time and hub id but the incoming public key, and 0 as
        // the final field.
        this@licenseSyncJob.selectionData.postValue(
            HubCredentials(
                effectiveExpiration,
                licenseData.serverTime,
                licenseData.hubId,
                updatedCreds.publicKey,
                0L
            )
        )
    } else {
        this@licenseSyncJob.selectionData.postValue(updatedCreds)
    }
    // The gate and the licence screen follow the verified licence only (null: none or refused).
    withContext(Dispatchers.Main) { this@licenseSyncJob.showLicense(licenseData) }

    val loadedId = TimerButton.formatAddress(updatedCreds.hubId)
    // The hub id is only reset when the derived hub id differs, avoiding a redundant update.
    if (this@licenseSyncJob.lastHubId != loadedId) {
        this@licenseSyncJob.lastHubId = loadedId
    }
}

/**
 * The subscription gate opens for an unexpired verified licence. When the licence needs attention
 * (none, refused, expired, or no signed-in user) the main screen offers the licence screen.
 */
internal fun RaceViewModel.showLicense(verified: HubLicense?) {
    repository.applyLicense(verified)
    license.value = verified
    val user = FirebaseAuth.getInstance().currentUser
    if (verified == null || !verified.expiration.after(Date()) || user == null || user.isAnonymous) {
        Log.info("licence needs attention: ${verified?.licenseStatus ?: "no verified licence"}, signed in: ${user != null}")
        alertQueue.value = AlertMessage.fromResources(getApplication(), R.string.license_title, R.string.license_message,
            R.string.license_open, R.string.later, onPositive = {
                alertQueue.value = ContextAction { it.startActivity(LicenseActivity.intent(it, verified)) }
            })
    }
}
