package jp.belviren.abaralib.webapi.models

/**
 * The signed-in web API user: id, mail address and the version of the terms the user agreed to
 * (null or another value than the current one: not agreed).
 */
data class UserInfo(
    val userId: String? = null,
    val mailAddress: String? = null,
    val tosAgreeVersion: String? = null
)
