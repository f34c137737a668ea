/*
 * On a crop load error, it saves the pending image scaled to the user image view's measured size,
 * stores that file name in the user's address and deletes the temp image. showUserImage runs even
 * when there is no context or pending URI.
 */
package app.usermgt.ui

import android.content.Context
import callback.CropCallback
import util.ImageUtils
import jp.belviren.airstationconnect.usermgt.UserEditFragment

class CropLoadCallback(val fragment: UserEditFragment) : CropCallback {
	override fun onError(e: Exception) {
		val uri = fragment.pendingImageUri

		if (fragment.context != null && uri != null) {
			val fileName = fragment.getImageFileName(true)
			val context: Context = fragment.context!!
			ImageUtils.saveScaledImage(context, uri, fragment.userImage.measuredWidth, fragment.userImage.measuredHeight, fileName)
			fragment.user!!.address = fileName
			fragment.deleteTempImage()
		}

		fragment.showUserImage()
	}
}
