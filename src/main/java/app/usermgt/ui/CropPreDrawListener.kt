/*
 * Waits for the crop view's next pre-draw and unregisters itself so it fires only once. It then
 * submits a BitmapLoadTask for the pending image with a CropLoadCallback, and returning true lets
 * the draw continue.
 */
package app.usermgt.ui

import android.view.ViewTreeObserver
import com.isseiaoki.simplecropview.CropImageView
import crop.BitmapLoadTask
import jp.belviren.airstationconnect.usermgt.UserEditFragment

class CropPreDrawListener(val fragment: UserEditFragment) : ViewTreeObserver.OnPreDrawListener {
	override fun onPreDraw(): Boolean {
		val cropView: CropImageView = fragment.cropImageView
		cropView.viewTreeObserver.removeOnPreDrawListener(this)

		val uri = fragment.pendingImageUri
		val callback = CropLoadCallback(fragment)
		cropView.setInitialFrameScale(0.0f)

		val load_task = BitmapLoadTask(cropView, uri, true, callback)
		cropView.M.submit(load_task)
		return true
	}
}
