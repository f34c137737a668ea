/*
 * Stand-in for the image-crop view of the crop library (com.isseiaoki.simplecropview), which no
 * registry serves. Only the members the app calls, under the names it calls them: it loads an
 * image from a Uri (turned upright from its EXIF orientation), shows it turned by its angle with
 * the crop frame over it, turns it by 90 degrees, and crops the frame out of the turned image.
 * The frame is the centred square the initial frame scale gives; it does not follow touches.
 */
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class CropImageView extends ImageView {
    /** Runs the image loads off the main thread. */
    public final ExecutorService M = Executors.newSingleThreadExecutor();
    /** Set while an image is loading. */
    public final AtomicBoolean K = new AtomicBoolean(false);
    /** Posts to the main thread. */
    public final Handler v = new Handler(Looper.getMainLooper());
    /** The Uri of the image loaded last. */
    public Uri w;
    /** The angle the image is shown at, in degrees. */
    public float d;
    /** The angle that turns the loaded image upright (from its EXIF orientation). */
    public float y;

    private Bitmap source;
    private float frameScale = 1.0f;
    private final Paint framePaint = new Paint();

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Reads the EXIF orientation of the image at uri into view.y (0 when it has none).
     */
    public static void a(CropImageView view, Uri uri) {
        float angle = 0;
        try (InputStream in = view.getContext().getContentResolver().openInputStream(uri)) {
            if (in != null) {
                switch (new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        angle = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        angle = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        angle = 270;
                        break;
                    default:
                        break;
                }
            }
        } catch (IOException e) {
            angle = 0;
        }
        view.y = angle;
    }

    /**
     * Decodes the image at uri, halved while it stays at least twice the view's larger side.
     */
    public static Bitmap b(CropImageView view, Uri uri) throws IOException {
        int limit = Math.max(1, Math.max(view.getWidth(), view.getHeight()));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = view.getContext().getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= limit * 2) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap;
        try (InputStream in = view.getContext().getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) {
            throw new IOException("cannot decode " + uri);
        }
        return bitmap;
    }

    /**
     * Shows the drawable's bitmap turned by view.d.
     */
    public static void c(CropImageView view, BitmapDrawable drawable) {
        view.source = drawable.getBitmap();
        view.showTurned();
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        source = bitmap;
        d = 0;
        super.setImageBitmap(bitmap);
    }

    /**
     * The share of the image's shorter side the crop frame covers; out of (0, 1] means all of it.
     */
    public void setInitialFrameScale(float scale) {
        frameScale = scale > 0 && scale <= 1 ? scale : 1.0f;
        invalidate();
    }

    /**
     * Turns the image 90 degrees clockwise.
     */
    public void n() {
        d = (d + 90) % 360;
        showTurned();
    }

    /**
     * The frame's part of the turned image, or null without an image.
     */
    public Bitmap getCroppedBitmap() {
        Bitmap turned = turned();
        if (turned == null) {
            return null;
        }
        int side = Math.max(1, Math.round(Math.min(turned.getWidth(), turned.getHeight()) * frameScale));
        return Bitmap.createBitmap(turned, (turned.getWidth() - side) / 2, (turned.getHeight() - side) / 2, side, side);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getDrawable() == null) {
            return;
        }
        // The frame is drawn where the image's centred square lands in the view.
        RectF bounds = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
        getImageMatrix().mapRect(bounds);
        bounds.offset(getPaddingLeft(), getPaddingTop());
        float side = Math.min(bounds.width(), bounds.height()) * frameScale;
        canvas.drawRect(bounds.centerX() - side / 2, bounds.centerY() - side / 2,
                bounds.centerX() + side / 2, bounds.centerY() + side / 2, framePaint);
    }

    private Bitmap turned() {
        if (source == null) {
            return null;
        }
        if (d % 360 == 0) {
            return source;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(d);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    private void showTurned() {
        super.setImageBitmap(turned());
    }
}
