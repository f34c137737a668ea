/*
 * A predicate on j0 that checks the runtime type of b0().g(); the two shared companion instances
 * cover both modes.
 */
package zaldeno.filter

import A4.b0_2
import A4.c0_2
import q5.j0
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

/**
 * kind 0: c0_2 でかつ h_5() が b0_2 のとき true
 * それ以外: b0_2 か c0_2 のとき true
 */
class NodeFilter(arity: Int, @JvmField val kind: Int) : Lambda<Boolean>(arity), Function1<j0, Boolean> {
    override fun invoke(accessPoint: j0): Boolean {
        // Any kind other than 0 uses the else branch.
        when (kind) {
            0 -> {
                val homeResult = accessPoint.b0().g()
                return homeResult != null &&
                        homeResult is c0_2 &&
                        (homeResult as c0_2).h_5() is b0_2
            }

            else -> {
                val homeResult = accessPoint.b0().g()
                return homeResult != null &&
                        (homeResult is b0_2 || homeResult is c0_2)
            }
        }
    }

    companion object {
        /**
         * Shared instance for kind 0.
         */
        @JvmField
        val nestedFilter: NodeFilter = NodeFilter(1, 0)

        /**
         * Shared instance for kind 1.
         */
        @JvmField
        val eitherFilter: NodeFilter = NodeFilter(1, 1)
    }
}
