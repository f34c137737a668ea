/*
 * Holds a zero default index and a LiveData Observer that wraps a plain function.
 */
package jp.belviren.abaralib.wizard.restore

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class RW010Init {
    companion object {
        const val defaultIndex = 0

        init {
            // Result is not kept
            RW010Fragment::class.simpleName
        }
    }

    class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {
        override fun getFunctionDelegate(): Function<*> = function

        override fun onChanged(value: T) {
            function(value)
        }

        /**
         * Equality and hash follow the wrapped function, so two wrappers of the same function
         * compare equal. Any Observer that is also a FunctionAdapter with that delegate matches
         * too.
         */
        override fun equals(other: Any?): Boolean {
            if (other is Observer<*> && other is FunctionAdapter) {
                return function == other.getFunctionDelegate()
            }
            return false
        }

        override fun hashCode(): Int = function.hashCode()
    }
}
