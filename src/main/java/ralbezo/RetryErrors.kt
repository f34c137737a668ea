package ralbezo

import android.content.Context

import jp.belviren.abaralib.R

/** Errors RW099 shows: reaching the web API or the router ([WirelessError]); [None] shows nothing. */
enum class ConnectionError : RalbeZoError {
    None,
    WirelessError;

    override fun getMessage(context: Context): String = context.getString(R.string.webapi_error_network)
}

/** Sign-in errors RW099 names; the message is the error title with the error's name. */
enum class AuthError : RalbeZoError {
    Auth035, Auth125, Auth129, Auth132, Auth083, OTHER;

    override fun getMessage(context: Context): String = context.getString(R.string.com_err_title) + "\n(" + name + ")"
}

/** Setup errors RW099 names. */
enum class SetupError : RalbeZoError {
    None, ClientNum;

    override fun getMessage(context: Context): String = context.getString(R.string.com_err_title) + "\n(" + name + ")"
}

/** Firmware errors RW099 names. */
enum class FirmwareError : RalbeZoError {
    None, UpdateFAILED;

    override fun getMessage(context: Context): String = context.getString(R.string.com_err_title) + "\n(" + name + ")"
}
