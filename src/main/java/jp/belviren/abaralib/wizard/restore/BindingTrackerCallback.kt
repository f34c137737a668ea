package jp.belviren.abaralib.wizard.restore

import bindings.RecyclerViewLayoutBinding
import s0.L_2

class BindingTrackerCallback(private val binding: RecyclerViewLayoutBinding, private val fragment: RW110Fragment) : L_2.b_2<String>() {
    override fun a(key: String, flag: Boolean) {
        // Read only, the value is not used
        RW101Fragment.defaultIndex
    }

    override fun b() {
        // The button is recomputed from tracker.i() on every b() call.
        binding.button.isEnabled = fragment.tracker.i()
    }
}
