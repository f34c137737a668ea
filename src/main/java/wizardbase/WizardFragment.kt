package wizardbase

import androidx.fragment.app.Fragment

/**
 * A page of a wizard. Each page names itself with its screen id (e.g. "SW010"); by default the
 * class name without "Fragment".
 */
abstract class WizardFragment : Fragment() {
    open val screenId: String
        get() = javaClass.simpleName.removeSuffix("Fragment")
}
