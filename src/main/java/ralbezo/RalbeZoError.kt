package ralbezo

import android.content.Context

/**
 * An error a wizard shows; callers branch on [ordinal] (0 shows nothing, 5 asks for a new
 * sign-in).
 */
interface RalbeZoError {
    val ordinal: Int

    fun getMessage(context: Context): String
}

/** The name RW099's pages give a wizard's error. */
typealias RalbeZoErrorBase = RalbeZoError
