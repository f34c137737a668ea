/*
 * When the crop view cannot load the chosen image, prints the error, copies the image at the
 * listener's URI unchanged into a new file from the fragment's createTempImageFile, and points the
 * fragment's current map at that file with its background resource ID cleared to 0. The fragment's
 * background is refreshed in every case, even when no file path could be built because the
 * fragment has no context.
 */
package jp.belviren.airstationconnect.heatmap;

import androidx.fragment.app.FragmentActivity;

import java.io.File;

import callback.CropCallback;
import util.ImageUtils;

// クロップビューへのロード失敗時に、画像をそのまま背景として保存する
public class CropLoadFailureCallback implements CropCallback {

    public final CropPreDrawListener predrawListener;

    public CropLoadFailureCallback(CropPreDrawListener listener) {
        this.predrawListener = listener;
    }

    @Override
    public final void onError(Exception e) {

        e.getMessage();
        e.printStackTrace();

        CropPreDrawListener preDrawListener = this.predrawListener;

        EditHeatmapFragment fragment = preDrawListener.fragment;
        File file = fragment.createTempImageFile();
        if (file != null) {
            FragmentActivity activity = fragment.getActivity();
            String pathname = file.getAbsolutePath();

            ImageUtils.copyImage(activity, preDrawListener.uri, pathname);

            fragment.currentMap.setBackgroundResID(0);
            fragment.currentMap.setBackgroundBitmap(file.getAbsolutePath());
        }

        // 背景再セット
        fragment.refreshBackground();
    }
}
