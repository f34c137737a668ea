package app.usermgt.ui

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.provider.MediaStore
import androidx.core.content.FileProvider
import java.io.File
import jp.belviren.abaralib.wizard.common.AbaraWizardActivity
import jp.belviren.abaralib.wizard.velderel.MI020Fragment
import jp.belviren.abaralib.wizard.velderel.VeldeRelLoginActivity
import jp.belviren.abaralib.wizard.restore.RW160Fragment
import jp.belviren.airstationconnect.R
import jp.belviren.airstationconnect.ShareData
import jp.belviren.airstationconnect.common.DeviceList2
import jp.belviren.airstationconnect.usermgt.UserEditFragment
import jp.belviren.airstationconnect.usermgt.UserMgtActivity

/**
 * action picks the owner type and the click behaviour: 0 is the user image menu, 1 leaves user
 * management, 2 cancels the wizard, 3 fails the login, and anything else cancels the restore
 * screen. If owner does not match, the cast throws.
 */
class DialogClickListener(val owner: Any, val action: Int) : DialogInterface.OnClickListener {
	override fun onClick(di: DialogInterface, which: Int) {
		when (action) {
			1 -> {
				val fragment = owner as UserMgtActivity

				val helper = ShareData.instance
				// Snapshots the current devices as the paired list before the screen finishes.
				helper.pairedDevices = DeviceList2(helper.devices)

				fragment.finish()
			}

			2 -> {
				val activity = owner as AbaraWizardActivity

				activity.setResult(Activity.RESULT_FIRST_USER)
				activity.finish()
				di.dismiss()
			}

			3 -> {
				val activity = (owner as MI020Fragment).requireActivity()
				(activity as VeldeRelLoginActivity).finishLogin(VeldeRelLoginActivity.LoginResult.Fail, null, null)
			}

			0 -> {
				val fragment = owner as UserEditFragment
				// which is the tapped item: 0 is the gallery, 1 is the camera, and anything else
				// clears the image.
				when (which) {
					0 -> {
						val filterIntent = Intent(Intent.ACTION_GET_CONTENT)
						filterIntent.type = "image/*"

						try {
							// Request codes 1003 and 1004 tell the fragment's result handler which
							// request returned.
							fragment.startActivityForResult(filterIntent, 1003)
						} catch (ex: Exception) {
							fragment.showMessage(ex.message)
						}
					}
					1 -> {
						val activity = fragment.getActivity()
						when {
							activity != null -> {
								val cachePath = File(activity.filesDir, "camera")
								val path = File(cachePath, "photo.jpg")
								// Set before the file is created, so it stays set even if creation
								// fails.
								fragment.cameraFile = path

								// The empty photo file is created once and reused later. If
								// creation fails, an error is shown and nothing is launched.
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
									fragment.cameraUri = FileProvider.d(activity, path)
									val takePhoto = android.content.Intent("android.media.action.IMAGE_CAPTURE")
									// With EXTRA_OUTPUT the camera app writes the full image to
									// this URI.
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
						fragment.userImage.setImageResource(R.drawable.ic_add_icon)
						// address holds the image file name (see CropLoadCallback), so clearing it
						// drops the image.
						fragment.user!!.address = ""
						fragment.imageChanged = true
						fragment.updateSaveMenuState()
					}
				}
			}

			else -> {
				val fragment = owner as RW160Fragment
				val activity = fragment.requireActivity()
				activity.setResult(Activity.RESULT_CANCELED)
				activity.finish()
			}
		}
	}
}
