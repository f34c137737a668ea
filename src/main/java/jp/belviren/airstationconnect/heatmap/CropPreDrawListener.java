/*
 * Starts loading an image URI into the fragment's crop view just before its next draw, passing a
 * CropLoadFailureCallback that falls back to the uncropped image on error. It greys out the save
 * menu first and unregisters itself on its first call, so each registration made by
 * loadImageFromUri starts exactly one load.
 */
package jp.belviren.airstationconnect.heatmap;

import android.net.Uri;
import android.view.ViewTreeObserver;

import com.isseiaoki.simplecropview.CropImageView;

import crop.BitmapLoadTask;

// 描画直前にクロップビューへ画像のロードを開始するリスナ
public class CropPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    public final EditHeatmapFragment fragment;
    public final Uri uri;

    public CropPreDrawListener(EditHeatmapFragment cropFragment, Uri cropUri) {
        this.fragment = cropFragment;
        this.uri = cropUri;
    }

    @Override
    public final boolean onPreDraw() {
        fragment.setSaveEnabled(false);

        // 一度だけ実行する
        fragment.cropView.getViewTreeObserver().removeOnPreDrawListener(this);

        CropImageView crop = fragment.cropView;
        CropLoadFailureCallback l = new CropLoadFailureCallback(this);

        crop.setInitialFrameScale(0f);

        crop.M.submit(new BitmapLoadTask(crop, uri, true, l));
        return true;
    }
}
