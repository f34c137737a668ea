/*
 * Acts on the image-source dialog for AccessPointInfoFragment by item index. Index 0 opens a
 * picker for any image type. Index 1 prepares camera/photo.jpg in the app's files directory and
 * starts the camera with a FileProvider Uri as its output. Any other index clears the stored photo
 * path and shows the model icon. Results return to the fragment's onActivityResult under
 * FILE_READ_REQUEST_CODE or CAMERA_REQUEST_CODE. A launch failure shows the exception message in
 * an error dialog.
 */
package app.accesspoint;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.core.content.FileProvider;

import java.io.File;

import jp.belviren.airstationconnect.R;

public final class ImageSourceDialogListener implements DialogInterface.OnClickListener {

    public final AccessPointInfoFragment owner;

    public ImageSourceDialogListener(AccessPointInfoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int id) {
        String format = String.format("onClick_ImageView::onClick id=%d", Integer.valueOf(id));
        switch (id) {
            case 0: //select from phone gallery
                Intent intent = new Intent("android.intent.action.GET_CONTENT");
                intent.setType("image/*");
                try {
                    this.owner.startActivityForResult(intent, AccessPointInfoFragment.FILE_READ_REQUEST_CODE);
                    break;

                } catch (Exception e) {
                    this.owner.showError(e.getMessage());
                    return;
                }
            case 1: //capture new image
                this.owner.cameraFile = new File(this.owner.getContext().getFilesDir(), "camera/photo.jpg");
                Boolean dirMaked = true;
                // An existing photo.jpg is reused. Otherwise the camera directory is created if
                // missing and an empty file is made; any failure stops here with an error dialog.
                if (!this.owner.cameraFile.exists()) {
                    try {
                        boolean isMakeDir = true;
                        if (!this.owner.cameraFile.getParentFile().exists()) {
                            isMakeDir = this.owner.cameraFile.getParentFile().mkdirs();
                        }
                        dirMaked = isMakeDir;
                        if (isMakeDir) {
                            dirMaked = this.owner.cameraFile.createNewFile();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        dirMaked = false;
                    }
                    if (!dirMaked) {
                        this.owner.showError(this.owner.getString(R.string.camera_create_error));
                        return;
                    }
                }
                try {
                    // The authority must match the one AccessPointInfoFragment uses to rebuild
                    // cameraUri after recreation. "output" is the MediaStore.EXTRA_OUTPUT key, so
                    // the camera writes into cameraFile.
                    this.owner.cameraUri = FileProvider.getUriForFile(this.owner.getContext(), "jp.belviren.airstationconnect.fileprovider", this.owner.cameraFile);
                    Intent intent2 = new Intent("android.media.action.IMAGE_CAPTURE");
                    intent2.putExtra("output", this.owner.cameraUri);
                    this.owner.startActivityForResult(intent2, AccessPointInfoFragment.CAMERA_REQUEST_CODE);
                    break;

                } catch (Exception e) {
                    this.owner.showError(e.getMessage());
                    return;
                }
            default: //reset to default icon
                this.owner.item.imagePath = "";
                this.owner.store.updateUserDefinePath(this.owner.item.lanMacAddress, "");
                this.owner.photoView.setImageResource(this.owner.item.getModelIconResId());
                break;
        }
    }
}
