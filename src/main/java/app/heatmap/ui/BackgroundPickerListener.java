/*
 * Handles the two choices of the background image dialog for the heatmap editor. Item 0 asks
 * another app for any image; item 1 prepares a private file, records it in the host fragment's
 * tempPhotoFile and asks a camera app to write into it through a FileProvider content URI. Both
 * requests start from the host fragment, so each result returns to that fragment with request code
 * 45585 or 45586. An exception from either launch is shown to the user in an alert dialog.
 */
package app.heatmap.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import app.dialog.SimpleDialogFragment;

import java.io.File;

import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.heatmap.EditHeatmapFragment;

/**
 * Click listener for the background image picker dialog: item 0 picks an image, item 1 takes a photo.
 */
public final class BackgroundPickerListener implements DialogInterface.OnClickListener {

    /**
     * host launches both requests, gets their results and keeps the photo file; activity only
     * supplies the FragmentManager for alerts and the Context for FileProvider.
     */
    public final EditHeatmapFragment host;
    public final FragmentActivity    activity;

    public BackgroundPickerListener(EditHeatmapFragment host, FragmentActivity activity) {
        this.host     = host;
        this.activity = activity;
    }

    /**
     * id is the index of the tapped dialog item; any id other than 0 or 1 does nothing.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int id) {

        String msg;
        msg = String.format("onMenu_SelectBackground id=%d", id);

        switch (id) {
            case 0:
                // Choose an image
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.setType("image/*");
                try {
                    // Starting from the fragment rather than the activity routes the picked image
                    // back to the fragment under this request code.
                    host.startActivityForResult(i, 45585);
                } catch (Exception e) {
                    msg = e.getMessage();
                    SimpleDialogFragment alert = new SimpleDialogFragment();
                    alert.title   = host.getString(R.string.action_bar_editheatmap_show_background_image);
                    alert.message = msg;
                    alert.show(activity.getSupportFragmentManager(), "tagAlert");
                }
                break;

            case 1:
                // Take photo with camera
                File photoFile = null;

                Context context;
                context = host.getContext();
                if (context != null) {
                    // The file sits under the app's private files directory; when it already
                    // exists it is reused as it is rather than created again.
                    photoFile = new File(context.getFilesDir(), "camera/photo.jpg");
                    if (!photoFile.exists()) {
                        boolean check = false;
                        try {
                            File dirFile = photoFile.getParentFile();
                            if (!dirFile.exists()) {
                                dirFile.mkdir();
                            }
                            check = photoFile.createNewFile();
                        } catch (Exception e) {
                            msg = e.getMessage();
                            // On a creation error the stored file reference is cleared and the
                            // camera is not started.
                            host.tempPhotoFile = null;
                            SimpleDialogFragment alert = new SimpleDialogFragment();
                            alert.title   = host.getString(R.string.action_bar_editheatmap_show_background_image);
                            alert.message = msg;
                            alert.show(activity.getSupportFragmentManager(), "tagAlert");
                            return;
                        }
                        // createNewFile returns false when it did not create a new file, and then
                        // no file is recorded.
                        if (!check) {
                            photoFile = null;
                        }
                    }
                }
                // Stored before launching so the fragment can find the photo file when the camera
                // result arrives.
                host.tempPhotoFile = photoFile;

                try {
                    Uri uri = FileProvider.getUriForFile(activity, "jp.belviren.airstationconnect.fileprovider", photoFile);
                    i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    i.putExtra(MediaStore.EXTRA_OUTPUT, uri);

                    host.startActivityForResult(i, 45586);
                } catch (Exception e) {
                    msg = e.getMessage();
                    SimpleDialogFragment alert;
                    alert = new SimpleDialogFragment();
                    alert.title   = host.getString(R.string.action_bar_editheatmap_show_background_image);
                    alert.message = msg;
                    alert.show(activity.getSupportFragmentManager(), "tagAlert");
                }
                break;

            default:
                break;
        }
    }
}
