/*
 * Activity that shows the user's licence state and lets them sign in, sign out or open their web
 * account. Callers build its Intent with intent(), which stores a need-login flag and an expiry in
 * milliseconds; onCreate reads both to choose the label text. The first button starts Firebase UI
 * sign-in or, for a signed-in user, swaps a fresh ID token for a custom token through a callable
 * function and opens a browser with it. An auth-state listener and an online-status observer keep
 * the account label and the view model up to date.
 */
package braletra.timing

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import app.binding.PlaybackBinding
import logging.Log
import app.res.ColorIds2
import app.res.HubLicense
import app.res.LayoutIds
import app.res.OnlineStatus
import app.res.OnlineStatusViewModel
import com.firebase.ui.auth.FirebaseAuthUIActivityResultContract
import com.firebase.ui.auth.data.model.FirebaseAuthUIAuthenticationResult
import com.google.firebase.Firebase
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.functions.functions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import java.util.Date

class LicenseActivity : AppCompatActivity() {
    companion object {
        /** The screen for a licence state: need-login without a signed-in user, the verified licence's expiry (0: none). */
        fun intent(context: Context, license: HubLicense?): Intent {
            // Anonymous users count as not logged in. A null licence or a null expiry is sent as
            // 0, which onCreate shows as the expired-account text.
            val user = FirebaseAuth.getInstance().currentUser
            return Intent(context, LicenseActivity::class.java)
                .putExtra("License.needLogin", user == null || user.isAnonymous)
                .putExtra("License.Expiration", license?.expiration?.time ?: 0L)
        }
    }

    private val viewModel: OnlineStatusViewModel by viewModels()
    lateinit var binding: PlaybackBinding
    /**
     * Starts true and is cleared only by sign-out; its value is passed to the sign-in request
     * builder.
     */
    private var promptSignIn: Boolean = true
    private var needLogin: Boolean = false
    lateinit var expiration: Date
    /**
     * Registered while the field is initialised, so the launcher exists before the activity
     * starts. Every sign-in result comes back through onSignInResult.
     */
    private val signInLauncher = registerForActivityResult(
        FirebaseAuthUIActivityResultContract(),
    ) { res ->
        this.onSignInResult(res)
    }

    /**
     * On success with needLogin false, sign-in continues straight to the web account; on the
     * need-login screen the user only sees the updated label. Result codes other than OK and
     * CANCELED are ignored.
     */
    private fun onSignInResult(result: FirebaseAuthUIAuthenticationResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            Log.logger.info("user successfully signed in")
            updateAccountLabel(true)
            if (!needLogin) openWebAccount()
        } else if (result.resultCode == Activity.RESULT_CANCELED) {
            // sign-in did not complete: tell the user
            val builder = AlertDialog.Builder(this)
            builder.setTitle(ColorIds2.signInErrorTitle)
            builder.setMessage(ColorIds2.signInErrorMessage)
            builder.setPositiveButton(ColorIds2.okLabel) { dialog, id -> onDialogDismiss(dialog, id) }
            builder.show()
        }
    }

    private fun onDialogDismiss(dialog: DialogInterface?, id: Int) {

    }

    private fun launchSignIn() {
        // Create and launch sign-in intent
        signInLauncher.launch(SettingsFragment.Companion.createRequest(promptSignIn).build())
    }

    /**
     * A non-anonymous user goes straight to the web account. Otherwise sign-in is launched, and on
     * success it may lead to the web account from onSignInResult.
     */
    private fun onAccountClick(view: View) {
        val user = FirebaseAuth.getInstance().currentUser
        if (user != null && !user.isAnonymous) {
            openWebAccount()
        } else {
            launchSignIn()
        }
    }

    /**
     * The label is not changed here; signOut fires the auth-state listener from onCreate, which
     * refreshes it.
     */
    private fun onSignOutClick(view: View) {
        promptSignIn = false
        FirebaseAuth.getInstance().signOut()
    }

    private fun onAuthStateChanged(auth: FirebaseAuth) {
        viewModel.onUserChanged(auth)
        updateAccountLabel()
    }

    private fun onStatusUpdate(status: OnlineStatus?) {
        Log.logger.info("Online Status Update received $status")
        viewModel.onOnlineStatusChanged(status!!)
    }

    private fun openWebAccount() {
        // if we have a valid firebase jwt, call createCustomToken Firebase function to
        // get a custom token
        CoroutineScope(Dispatchers.IO).launch {
            try {
                FirebaseAuth.getInstance().currentUser?.let {
                    val result = it.getIdToken(true).await()
                    if (result != null) {
                        var token = result.token

                        if (token != null) {
                            val function = Firebase.functions
                            val result = function.getHttpsCallable("createCustomToken")
                                .call(hashMapOf("idToken" to token))
                            val firebaseResult = result.await()
                            val createTokenResult =
                                firebaseResult.data as? HashMap<*, *>
                            createTokenResult?.let {
                                Log.logger.info(it.keys.toString())
                                val customToken = it["customToken"] as? String
                                customToken?.let {
                                    val intent = Intent(Intent.ACTION_VIEW)
                                    intent.data =
                                        Uri.parse("https://accounts.example/token_redirect.html?auth=$customToken")
                                    runOnUiThread { startActivity(intent) }
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                Log.logger.error("exception in createCustomToken: ${e.message}")
            }
        }
    }

    fun updateAccountLabel(justSignedIn: Boolean = false) {
        val user = FirebaseAuth.getInstance().currentUser
        if (user != null && !user.isAnonymous) {
            // A null email leaves the label ending in " - ".
            binding.firstButton.text =
                "${application.getText(ColorIds2.signedInLabel)} - ${FirebaseAuth.getInstance().currentUser?.email ?: ""}"
        } else
            binding.firstButton.text = application.getText(ColorIds2.notSignedInLabel).toString()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, LayoutIds.activityLicense)
        binding.viewModel = viewModel


        // A missing extra defaults to false, so an Intent not built by intent() shows the expiry
        // text.
        needLogin = intent.getBooleanExtra("License.needLogin", false)

        val expirationMillis = intent.getLongExtra("License.Expiration", 0L)
        expiration = Date(expirationMillis)
        // Integer division truncates toward zero. For example, 36 hours ahead gives 1, 20 hours
        // ahead gives 0 and takes the overdue branch with 0, and 30 hours past gives -1, shown as
        // 1 day overdue.
        val daysLeft = (expiration.time - Date().time) / (1000 * 60 * 60 * 24)

        // The need-login text takes precedence over any expiry, and an expiry of 0 selects the
        // expired-account text.
        if (needLogin) {
            binding.label.text =
                "You need to create an account or log in to your existing account to use this app"
        } else
            if (expiration.time == 0L) {
                binding.timeText.text = "Account"
                binding.label.text = String.format(getString(ColorIds2.accountExpiredText))
            } else if (daysLeft > 0) {
                binding.label.text =
                    String.format(getString(ColorIds2.daysLeftText), daysLeft)
            } else {
                binding.label.text =
                    String.format(getString(ColorIds2.daysOverdueText), -daysLeft)
            }


        binding.firstButton.setOnClickListener {
            onAccountClick(it)
        }
        binding.secondButton.setOnClickListener {
            onSignOutClick(it)
        }

        // Firebase calls the listener once on registration with the current state, so the label is
        // set without a separate call.
        FirebaseAuth.getInstance().addAuthStateListener {
            onAuthStateChanged(it)
        }

        // Observation is tied to this activity's lifecycle, so updates stop after it is destroyed.
        TimingController.onlineStatus().observe(this) {
            onStatusUpdate(it)
        }

    }
}
