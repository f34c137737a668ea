/*
 * Loads an image file into a HomeScreen's image view just before the view is drawn, after layout
 * has run. It falls back to a placeholder with an overlay icon when no bitmap can be loaded.
 */
package app.home.ui;

import android.graphics.Bitmap;
import android.view.ViewTreeObserver;

import jp.belviren.airstationconnect.home.HomeScreen;

import util.ImageUtils;

/**
 * 描画前に画像を読み込んで表示するリスナー
 */
public final class BitmapPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final HomeScreen host;
    public final String currentImagePath;
    public final int placeholderSrc;
    public final int overlayImageSrc;

    public BitmapPreDrawListener(HomeScreen host, String currentImagePath, int placeholderSrc, int overlayImageSrc) {
        this.host = host;
        this.currentImagePath = currentImagePath;
        this.placeholderSrc = placeholderSrc;
        this.overlayImageSrc = overlayImageSrc;
    }

    @Override
    public boolean onPreDraw() {
        HomeScreen host = this.host;
        // Removes itself first so it fires once; returning true lets the pending draw proceed.
        host.imageView.getViewTreeObserver().removeOnPreDrawListener(this);
        // The old bitmap is recycled to free its pixels and the field nulled, so a failed load
        // leaves null rather than a recycled bitmap.
        if (host.cachedBitmap != null) {
            host.cachedBitmap.recycle();
            host.cachedBitmap = null;
        }
        // The target size is 270 by 126 dp, converted to pixels for the current display.
        host.cachedBitmap = ImageUtils.loadScaledBitmap(
                host.getContext(),
                (int) ImageUtils.dpToPx(270, host.getContext()),
                (int) ImageUtils.dpToPx(126, host.getContext()),
                this.currentImagePath);

        // On null the overlay is made visible with its icon; otherwise it becomes invisible but
        // keeps its layout space.
        if (host.cachedBitmap == null) {
            this.host.imageView.setImageResource(this.placeholderSrc);
            this.host.overlayView.setVisibility(0);
            this.host.overlayView.setImageResource(this.overlayImageSrc);
        } else {
            this.host.imageView.setImageBitmap(this.host.cachedBitmap);
            this.host.overlayView.setVisibility(4);
        }
        return true;
    }
}
