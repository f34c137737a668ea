package m3

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

/**
 * Base of the wizard pages: the page's screen id (for the wizard's logs) and a step back.
 */
abstract class WizardFragment : Fragment() {

    /** The page's id, e.g. "RW010"; null for a page that names none. */
    open val screenId: String? = null

    /** Back to the previous page of the wizard. */
    fun prevScreen() {
        findNavController().navigateUp()
    }
}
