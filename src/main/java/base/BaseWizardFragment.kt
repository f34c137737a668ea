package base

import androidx.fragment.app.Fragment

/** Base of a wizard page: the page may name its screen id (e.g. "LD010"). */
abstract class BaseWizardFragment : Fragment() {
    open fun screenId(): String = ""
}
