package stopwizard

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import jp.belviren.abaralib.wizard.stop.StopWizardActivity

/**
 * State of the stop wizard, shared by its pages: the router it stops (from the launcher's
 * params), the user name and password typed on SW020, and whether a request is running.
 */
class StopWizardViewModel : ViewModel() {
    var params: StopWizardActivity.StopParams? = null

    val username = MutableLiveData("")
    val password = MutableLiveData("")
    val busy = MutableLiveData(false)
    val skipLogin = MutableLiveData(false)

    /** Both the user name and the password are filled. */
    fun hasCredentials(): Boolean = !username.value.isNullOrEmpty() && !password.value.isNullOrEmpty()
}
