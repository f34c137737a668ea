/*
 * Handles a pick from the image-source list for the device icon. Index 0 opens a content picker
 * for images with request code 1005. Index 1 prepares camera/photo.jpg under the app's files
 * directory and starts the camera with a FileProvider Uri for that file, using request code 1004.
 * Any other index clears the custom image, saves the empty path to the database and restores the
 * default icon.
 */
package device.detail;

import jp.belviren.airstationconnect.R;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

public final class ImageSourceListener implements DialogInterface.OnClickListener {
    public final DeviceDetailFragment fragment;

    public ImageSourceListener(DeviceDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        DeviceDetailFragment fragment = this.fragment;
        String.format("onClick_ImageView::onClick id=%d", id);
        switch (id) {
            case 0: { // PHOTO
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                try {
                    // Fails with an exception when no app handles GET_CONTENT; its message is
                    // shown as an alert.
                    fragment.startActivityForResult(intent, 1005);
                } catch (Exception e) {
                    fragment.showAlert(e.getMessage());
                }
                break;
            }
            case 1: {
                // CAMERA
                Context host = fragment.getActivity();
                if (host != null) {
                    {
                        // Every capture uses this one path, so each new photo replaces the last.
                        fragment.cameraFile = new File(host.getFilesDir(), "camera/photo.jpg");
                        boolean fileResult = false;
                        // An existing file is reused as is. Otherwise the parent directory is
                        // created if needed and an empty file is made. Any failure here shows
                        // error_camera_file and stops before the camera starts.
                        if (!fragment.cameraFile.exists()) {
                            try {
                                boolean dirResult = fragment.cameraFile.getParentFile().exists();
                                if (!dirResult) {
                                    dirResult = fragment.cameraFile.getParentFile().mkdirs();
                                }
                                if (dirResult) {
                                    fileResult = fragment.cameraFile.createNewFile();
                                }
                            } catch (Exception e) {
                                e.getMessage();
                                e.printStackTrace();
                            }
                            if (!fileResult) {
                                fragment.showAlert(fragment.getString(R.string.error_camera_file));
                                return;
                            }
                        }
                    }
                    try {
                        // The authority is packageName + ".fileprovider", and getUriForFile throws
                        // when the file lies outside that provider's configured paths; the catch
                        // then shows the message.
                        fragment.cameraUri = FileProvider.getUriForFile(host, host.getPackageName() + ".fileprovider", fragment.cameraFile);
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // cameraUri and cameraFile stay on the fragment, so both outlive this
                        // listener.
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fragment.cameraUri);
                        fragment.startActivityForResult(cameraIntent, 1004);
                    } catch (Exception e) {
                        e.getMessage();
                        fragment.showAlert(e.getMessage());
                    }
                }
                break;
            }
            default: {
                //No image file - reset icon to defaults and keep database in sync
                fragment.deviceItem.description = "";
                // The database gets the same empty path, so the default icon also holds after a
                // reload.
                fragment.database.updateDeviceUserDefinePath(fragment.deviceItem.macAddress, fragment.deviceItem.description);
                fragment.deviceIcon.setImageResource(util.ImageUtils.getDeviceIcon(fragment.deviceItem.type));
            }
        }
    }
}
