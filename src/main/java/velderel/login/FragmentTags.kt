/*
 * Holds a tag string taken from MI010Fragment's simple class name.
 */
package velderel.login

import jp.belviren.abaralib.wizard.velderel.MI010Fragment

internal object FragmentTags {
    val TAG = MI010Fragment::class.simpleName
}
