package core.app.launch.splash

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import base.privacy.consent.PrivacyConsent

/**
 * What the splash does first: 1 goes straight to loading (consent already given), 2 shows the
 * privacy dialog. splashFinished turns true once the splash has been shown long enough.
 */
class SplashViewModel : ViewModel() {
    private val launchAction = MutableLiveData<Int>()
    private val splashFinished = MutableLiveData<Boolean>()

    fun launchAction(): LiveData<Int> = launchAction

    fun loadLaunchAction(activity: Activity) {
        launchAction.value = if (PrivacyConsent.isAccepted()) 1 else 2
    }

    fun splashFinished(): MutableLiveData<Boolean> = splashFinished
}
