/*
 * Loads a bitmap for a CropImageView from a Uri when run. When applyExif is set it first calls
 * CropImageView.a with the same Uri, then decodes with CropImageView.b. On success it posts a task
 * through the view's v that copies y into d and passes a BitmapDrawable of the result to
 * CropImageView.c. Exceptions go to the CropCallback, and K is set true for the whole run and
 * false again in finally.
 */
package crop;

import callback.CropCallback;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;

import com.isseiaoki.simplecropview.CropImageView;

public final class BitmapLoadTask implements Runnable {
    public final CropImageView view;
    public final Uri uri;
    public final boolean applyExif;
    public final CropCallback callback;

    public BitmapLoadTask(CropImageView view, Uri uri, boolean applyExif, CropCallback callback) {
        this.view = view;
        this.uri = uri;
        this.applyExif = applyExif;
        this.callback = callback;
    }

    @Override
    public final void run() {
        CropImageView view = this.view;
        Uri sourceUri = this.uri;
        try {
            // Set before any work, so the finally block clears it whether a, b or the post throws.
            view.K.set(true);
            view.w = sourceUri;
            if (applyExif) {
                CropImageView.a(view, sourceUri);
            }
            // If b throws, nothing is posted, and only the catch path reaches the callback.
            Bitmap bitmap = CropImageView.b(view, sourceUri);
            view.v.post(new Runnable() {
                @Override
                public final void run() {
                    // The posted task reads y when it runs, not when the decode finished.
                    view.d = view.y;
                    CropImageView.c(view, new BitmapDrawable(view.getResources(), bitmap));
                }
            });
        } catch (Exception e2) {
            // The error is reported on the main thread
            if (Looper.myLooper() == Looper.getMainLooper()) {
                callback.onError(e2);
                return;
            }
            view.v.post(new Runnable() {
                @Override
                public final void run() {
                    callback.onError(e2);
                }
            });
            // Returning from the catch block still runs finally, so K is cleared on error too.
            return;
        } finally {
            view.K.set(false);
        }
    }
}
