/*
 * Holds a UserEditFragment reference, exposed to Java as a field.
 */
package app.usermgt.ui

import jp.belviren.airstationconnect.usermgt.UserEditFragment

class UserMgtRef(@JvmField val fragment: UserEditFragment)
