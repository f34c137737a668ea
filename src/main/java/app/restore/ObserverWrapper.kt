/*
 * Adapts a function taking Any? into a LiveData Observer that forwards every value to it, with
 * equality and hash code taken from the wrapped function so two wrappers of the same function
 * compare equal.
 */
package app.restore

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class ObserverWrapper(private val function: (Any?) -> Unit) : Observer<Any?>,
    FunctionAdapter {

    override fun getFunctionDelegate(): (Any?) -> Unit {
        return function
    }

    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    override fun equals(other: Any?): Boolean {
        return if (other is Observer<*>) {
            if (other !is FunctionAdapter) {
                return false
            }
            function == other.getFunctionDelegate()
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }

}
