/*
 * Declares two native functions that each take a Context and return a String.
 */
package jp.belviren.airstationconnect.common

import android.content.Context

class JniData {

    // get username
    external fun getDemoUserName(contexts: Context): String

    // get password
    external fun getDemoUserPassword(contexts: Context): String

}
