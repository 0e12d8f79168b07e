package braletra.timing

import androidx.core.content.edit
import app.res.HubCredentials
import app.res.LicenseVerifier
import com.braletra.lanecomm.TimerButton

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

    val loadedId = TimerButton.formatAddress(updatedCreds.hubId)
    // The hub id is only reset when the derived hub id differs, avoiding a redundant update.
    if (this@licenseSyncJob.lastHubId != loadedId) {
        this@licenseSyncJob.lastHubId = loadedId
    }
}
