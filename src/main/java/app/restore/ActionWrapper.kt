package app.restore

/** Runs [action] when one of RW099's error dialogs ([index]: 0 setup, 1 firmware, 2 restore) is closed. */
internal class ActionWrapper(private val action: () -> Any, private val index: Int) : () -> Unit {
    override fun invoke() {
        action()
    }
}
