/*
 * Runs one of three UI updates on an AccessPointInfoFragment, chosen by mode: 0 loads the item's
 * saved image from app-private storage into photoView, 1 reveals the crop container, and any other
 * value hides it. Showing and hiding also switch the action bar's up button and animate the change
 * with a delayed transition on the fragment's root view. The task reads and writes the fragment's
 * fields directly, including croppedBitmap, which it releases before decoding a new one.
 */
package app.accesspoint;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.transition.TransitionManager;

import java.io.InputStream;

public final class FragmentUiTask implements Runnable {
    public final int mode;
    public final AccessPointInfoFragment fragment;

    public FragmentUiTask(AccessPointInfoFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        AccessPointInfoFragment accessPointInfoFragment;
        // Any mode other than 0 or 1 reaches the hide branch, so for example mode 2 hides the
        // container.
        int i = this.mode;
        if (i != 0) {
            if (i != 1) {
                // Hide the crop container and restore the action bar state
                AccessPointInfoFragment owner = this.fragment;
                AppCompatActivity activity = (AppCompatActivity) owner.getActivity();
                if (activity != null) {
                    ActionBar actionBar = activity.getSupportActionBar();
                    if (actionBar != null) {
                        actionBar.setDisplayHomeAsUpEnabled(true);
                    }
                }
                // The transition must begin before the visibility change so the framework can
                // animate it; 8 is View.GONE, which takes the container out of layout.
                TransitionManager.beginDelayedTransition((ViewGroup) owner.rootView, null);
                owner.cropContainer.setVisibility(8);
                return;
            }
            // Show the crop container
            accessPointInfoFragment = this.fragment;
            AppCompatActivity activity2 = (AppCompatActivity) accessPointInfoFragment.getActivity();
            if (activity2 != null) {
                ActionBar actionBar2 = activity2.getSupportActionBar();
                if (actionBar2 != null) {
                    // Up navigation stays off while the crop container is visible.
                    actionBar2.setDisplayHomeAsUpEnabled(false);
                }
            }
            TransitionManager.beginDelayedTransition((ViewGroup) accessPointInfoFragment.rootView, null);
            // 0 is View.VISIBLE.
            accessPointInfoFragment.cropContainer.setVisibility(0);
            return;
        }
        // Load the stored photo, falling back to the model icon
        accessPointInfoFragment = this.fragment;
        int iconResId = accessPointInfoFragment.item.getModelIconResId();
        // An empty imagePath means no photo is stored, so the model icon is shown and no file is
        // read.
        if (accessPointInfoFragment.item.imagePath.equals("")) {
            accessPointInfoFragment.photoView.setImageResource(iconResId);
            return;
        }
        // The old bitmap's pixel memory is freed first, and the field is cleared so that a failed
        // decode leaves it null rather than pointing at a recycled bitmap.
        Bitmap bitmap = accessPointInfoFragment.croppedBitmap;
        if (bitmap != null) {
            bitmap.recycle();
            accessPointInfoFragment.croppedBitmap = null;
        }
        try {
            InputStream openFileInput = accessPointInfoFragment.getContext().openFileInput(accessPointInfoFragment.item.imagePath);
            accessPointInfoFragment.croppedBitmap = BitmapFactory.decodeStream(openFileInput);
            openFileInput.close();
        } catch (Exception ex) {
            // A missing or unreadable file is only logged, croppedBitmap stays null, and the check
            // below falls back to the icon.
            ex.printStackTrace();
        }
        // decodeStream also yields null for data it cannot decode, which likewise leads to the
        // icon.
        if (accessPointInfoFragment.croppedBitmap == null) {
            accessPointInfoFragment.photoView.setImageResource(iconResId);
        } else {
            accessPointInfoFragment.photoView.setImageBitmap(accessPointInfoFragment.croppedBitmap);
        }
    }
}
