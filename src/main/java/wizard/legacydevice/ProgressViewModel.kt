/*
 * Holds a progress value starting at 0 and a message, both writable. progressView exposes progress
 * read-only to observers.
 */
package wizard.legacydevice

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

internal class ProgressViewModel() : ViewModel() {
    init {
        // Class name lookup; the result is not used
        ProgressViewModel::class.simpleName
    }

    @Suppress("MemberVisibilityCanBePrivate")
    val progress = MutableLiveData(0.0F)

    @Suppress("MemberVisibilityCanBePrivate")
    val message = MutableLiveData("")

    val progressView: LiveData<Float> = progress
}
