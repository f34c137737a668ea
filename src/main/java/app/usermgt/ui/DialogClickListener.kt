/*
 * Handles dialog clicks for two kinds of owner, chosen by action. Action 1 closes the user
 * management activity after resetting pairedDevices. Action 0 maps the tapped item to picking a
 * gallery image, taking a camera photo or clearing the user image. Gallery and camera results
 * return to the fragment through startActivityForResult under their request codes. Any other
 * action value does nothing.
 */
package app.usermgt.ui

import android.content.DialogInterface
import android.content.Intent
import android.provider.MediaStore
import androidx.core.content.FileProvider
import java.io.File
import jp.belviren.airstationconnect.R
import jp.belviren.airstationconnect.ShareData
import jp.belviren.airstationconnect.common.DeviceList2
import jp.belviren.airstationconnect.usermgt.UserEditFragment
import jp.belviren.airstationconnect.usermgt.UserMgtActivity

/**
 * action picks the owner type and the click behaviour: 0 is the user image menu, 1 leaves user
 * management. If owner does not match, the cast throws. The wizard kinds: 2 cancels the wizard,
 * 3 fails the cloud sign-in, any other cancels the restore screen.
 */
class DialogClickListener(val owner: Any, val action: Int) : DialogInterface.OnClickListener {
	override fun onClick(di: DialogInterface, which: Int) {
		when (action) {
			1 -> {
				val fragment = owner as UserMgtActivity

				val helper = ShareData.instance
				// pairedDevices is replaced by a new DeviceList2 built from helper.devices before
				// the activity finishes.
				helper.pairedDevices = DeviceList2(helper.devices)

				fragment.finish()
			}

			0 -> {
				val fragment = owner as UserEditFragment
				when (which) {
					0 -> {
						val filterIntent = Intent(Intent.ACTION_GET_CONTENT)
						filterIntent.type = "image/*"

						try {
							// If no activity can handle the intent, the exception text is shown
							// instead. 1003 is the request code the fragment gets back with the
							// gallery result.
							fragment.startActivityForResult(filterIntent, 1003)
						} catch (ex: Exception) {
							fragment.showMessage(ex.message)
						}
					}
					1 -> {
						val activity = fragment.getActivity()
						when {
							activity != null -> {
								// Every capture targets camera/photo.jpg under filesDir, so each
								// new photo overwrites the last one. If creating the file fails,
								// the camera import error is shown and the capture is abandoned.
								val cachePath = File(activity.filesDir, "camera")
								val path = File(cachePath, "photo.jpg")
								fragment.cameraFile = path

								if (!path.exists()) {
									try {
										path.parentFile.mkdirs()
										path.createNewFile()
									} catch (ex: Exception) {
										ex.message
										val message = fragment.getString(R.string.MESG_CAMERA_IMPORT_ERROR)
										fragment.showMessage(message)
										return
									}
								}

								try {
									// The authority is the package name plus .fileprovider. The
									// URI is kept on the fragment and passed as EXTRA_OUTPUT so
									// the camera writes the full image there.
									fragment.cameraUri = FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", path)
									val takePhoto = android.content.Intent("android.media.action.IMAGE_CAPTURE")
									takePhoto.putExtra(MediaStore.EXTRA_OUTPUT, fragment.cameraUri)
									fragment.startActivityForResult(takePhoto, 1004)
								} catch (ex: Exception) {
									ex.message
									fragment.showMessage(ex.message)
								}
							}
						}
					}
					else -> {
						// The remaining item resets the image to the add icon and clears the
						// stored file name. It then marks the image changed so the save menu state
						// is refreshed.
						fragment.userImage.setImageResource(R.drawable.ic_add_icon)
						fragment.user!!.address = ""
						fragment.imageChanged = true
						fragment.updateSaveMenuState()
					}
				}
			}
		}
	}
}
