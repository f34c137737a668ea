/*
 * Holds a zero default index and an Observer that forwards each RalbeZoResult to an
 * RW040ResultHandler.
 */
package jp.belviren.abaralib.wizard.restore

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter
import ralbezo.RalbeZoResult
import app.restore.RW040ResultHandler

class RW040Init {
    companion object {
        const val defaultIndex = 0

        init {
            // Result is not kept
            RW040Fragment::class.simpleName
        }
    }

    class ViewModelObserver(private val handler: RW040ResultHandler) : Observer<RalbeZoResult<*, *>>, FunctionAdapter {
        override fun getFunctionDelegate(): Function<*> = handler

        override fun onChanged(value: RalbeZoResult<*, *>) {
            handler.invoke(value)
        }

        /**
         * Observers match by handler: any Observer that is also a FunctionAdapter whose delegate
         * equals this handler counts as equal. hashCode uses the handler's hash, so equality and
         * hashing stay consistent.
         */
        override fun equals(other: Any?): Boolean {
            if (other is Observer<*> && other is FunctionAdapter) {
                return handler == other.getFunctionDelegate()
            }
            return false
        }

        override fun hashCode(): Int = handler.hashCode()
    }
}
