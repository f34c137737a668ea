package app.accesspoint;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.ViewTreeObserver;

import com.isseiaoki.simplecropview.CropImageView;

import callback.CropCallback;
import crop.BitmapLoadTask;
import app.support.ResultDispatchRunnable;

/**
 * One-shot listener. On the first pre-draw after startCropping, it loads pendingUri into the crop
 * view in the background.
 */
public final class CropPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    public final AccessPointInfoFragment owner;

    public CropPreDrawListener(AccessPointInfoFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onPreDraw() {
        final AccessPointInfoFragment fragmetn = this.owner;
        // Removed first so later frames do not start another load.
        fragmetn.cropView.getViewTreeObserver().removeOnPreDrawListener(this);

        Uri uri = owner.pendingUri;

        final CropImageView cropView = fragmetn.cropView;
        CropCallback callback = new CropCallback() {
            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                final Activity activity = fragmetn.getActivity();
                final Context context = fragmetn.getContext();
                // The error result and the reset task are posted only while the fragment is still
                // attached.
                if (activity != null && context != null) {
                    activity.runOnUiThread(new ResultDispatchRunnable(9, fragmetn, context));
                }

                Activity ownerActivity = CropPreDrawListener.this.owner.getActivity();
                if (ownerActivity == null) {
                    return;
                }
                ownerActivity.runOnUiThread(new FragmentUiTask(CropPreDrawListener.this.owner, 0));
            }
        };

        cropView.setInitialFrameScale(0.0F);
        BitmapLoadTask loadTask = new BitmapLoadTask(cropView, uri, true, callback);
        cropView.M.submit(loadTask);
        // Returning true lets the current frame draw.
        return true;
    }
}
