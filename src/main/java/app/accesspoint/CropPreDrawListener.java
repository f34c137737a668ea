/*
 * Loads the fragment's pendingUri into its crop view once, on the first draw pass after
 * startCropping registers this listener. The load runs as a BitmapLoadTask submitted through
 * cropView.M. The callback handles load failures: it saves a scaled copy of the same image
 * straight to the access point's photo file, records that name on the item and in the store, then
 * posts FragmentUiTask with 0.
 */
package app.accesspoint;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.ViewTreeObserver;

import com.isseiaoki.simplecropview.CropImageView;

import callback.CropCallback;
import crop.BitmapLoadTask;
import util.ImageUtils;

public final class CropPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    public final AccessPointInfoFragment owner;

    public CropPreDrawListener(AccessPointInfoFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onPreDraw() {
        final AccessPointInfoFragment fragmetn = this.owner;
        // Removed before anything else, so the load starts only once even when more draw passes
        // follow.
        fragmetn.cropView.getViewTreeObserver().removeOnPreDrawListener(this);

        Uri uri = owner.pendingUri;

        final CropImageView cropView = fragmetn.cropView;
        CropCallback callback = new CropCallback() {
            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                final Activity activity = fragmetn.getActivity();
                final Context context = fragmetn.getContext();
                if (activity != null && context != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String s = fragmetn.item.lanMacAddress.replace(":", "") + ".jpg";
                            int w = fragmetn.photoView.getMeasuredWidth();
                            int h = fragmetn.photoView.getMeasuredHeight();
                            // Scaled to photoView's measured size and saved under the same
                            // MAC-based name the save button uses.
                            ImageUtils.saveScaledImage(context, fragmetn.pendingUri, w, h, s);
                            // The file name is recorded both on the item and in the store.
                            fragmetn.item.imagePath = s;
                            fragmetn.store.updateUserDefinePath(fragmetn.item.lanMacAddress, s);
                        }
                    });
                }

                // Queued after the save runnable, so on the UI thread the save runs first.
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
        // Returning true lets the current draw pass go ahead.
        return true;
    }
}
