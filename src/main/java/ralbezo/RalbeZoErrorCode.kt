package ralbezo

import android.content.Context

import jp.belviren.abaralib.R

/**
 * Web API errors, in the order the wizards branch on: none, no connection, a server error, a
 * refused request, nothing found, sign-in needed; then the router could not be read.
 */
enum class RalbeZoErrorCode(private val messageId: Int) : RalbeZoError {
    None(R.string.webapi_error_none),
    Network(R.string.webapi_error_network),
    Server(R.string.webapi_error_server),
    Forbidden(R.string.webapi_error_forbidden),
    NotFound(R.string.webapi_error_not_found),
    Unauthorized(R.string.webapi_error_unauthorized),
    Router(R.string.webapi_error_router);

    override fun getMessage(context: Context): String = context.getString(messageId)

    companion object {
        /** The error for an HTTP status (null for a success), or [Network] for -1 (no answer). */
        fun fromStatus(status: Int): RalbeZoErrorCode? = when {
            status in 200..299 -> null
            status == -1 -> Network
            status == 401 -> Unauthorized
            status == 403 -> Forbidden
            status == 404 -> NotFound
            else -> Server
        }
    }
}
