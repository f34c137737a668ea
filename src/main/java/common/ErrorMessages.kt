package common

import android.content.Context
import jp.belviren.abaralib.R
import ralbezo.RalbeZoError

/** The message a wizard shows for an error: the web API's own, else the router could not be reached. */
object ErrorMessages {
    @JvmStatic
    fun format(context: Context, error: Any): String =
        if (error is RalbeZoError) error.getMessage(context) else context.getString(R.string.webapi_error_router)
}
