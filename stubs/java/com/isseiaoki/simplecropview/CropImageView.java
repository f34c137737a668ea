/*
 * Stand-in for the crop-view library's CropImageView (the library is not served by any registry).
 * It holds only the members the app and the library's own loader (crop/BitmapLoadTask) use, under
 * the names they use them: it loads a picture from a URI, shows it fitted in the view with a crop
 * frame the user can drag, turns it by 90 degrees, and crops and rotates the bitmap for real
 * (android.graphics).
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
import android.view.MotionEvent;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class CropImageView extends ImageView {

    /**
     * SQUARE keeps the frame 1:1.
     */
    public enum CropMode {
        SQUARE
    }

    /**
     * Loads run here, one at a time, off the main thread.
     */
    public final ExecutorService M = Executors.newSingleThreadExecutor();

    /**
     * True while a load runs.
     */
    public final AtomicBoolean K = new AtomicBoolean(false);

    /**
     * The URI being shown.
     */
    public Uri w;

    /**
     * Posts to the main thread.
     */
    public final Handler v = new Handler(Looper.getMainLooper());

    /**
     * The angle the picture is shown at, in degrees (a multiple of 90).
     */
    public float d;

    /**
     * The rotation the picture's EXIF orientation asks for, in degrees.
     */
    public int y;

    /**
     * True while an animated turn runs (crop/RotateAnimationListener).
     */
    public boolean r;

    /**
     * The zoom on top of fitting the turned picture in the view.
     */
    public float c = 1.0f;

    /**
     * The view's width and height the picture was last laid out for.
     */
    public float a;
    public float b;

    private Bitmap source;
    private CropMode cropMode;
    private float initialFrameScale = 1.0f;
    /**
     * The crop frame in the pixels of the turned picture.
     */
    private final RectF frame = new RectF();
    private float lastX;
    private float lastY;
    private boolean dragging;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCropMode(CropMode mode) {
        this.cropMode = mode;
        resetFrame();
        invalidate();
    }

    /**
     * The frame's size against the picture, from 0.01 to 1; any other value gives 1.
     */
    public void setInitialFrameScale(float scale) {
        this.initialFrameScale = (scale < 0.01f || scale > 1.0f) ? 1.0f : scale;
    }

    /**
     * Null clears the view.
     */
    @Override
    public void setImageBitmap(Bitmap bitmap) {
        this.source = bitmap;
        resetFrame();
        invalidate();
    }

    /**
     * Turns the picture 90 degrees clockwise; the frame starts again from the middle.
     */
    public void n() {
        this.d = (this.d + 90) % 360;
        resetFrame();
        invalidate();
    }

    /**
     * The part of the turned picture inside the frame, or null when nothing is shown.
     */
    public Bitmap getCroppedBitmap() {
        if (this.source == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.setRotate(this.d);
        Bitmap turned = Bitmap.createBitmap(this.source, 0, 0, this.source.getWidth(), this.source.getHeight(), matrix, true);
        int left = Math.max(0, Math.round(this.frame.left));
        int top = Math.max(0, Math.round(this.frame.top));
        int width = Math.max(1, Math.min(turned.getWidth() - left, Math.round(this.frame.width())));
        int height = Math.max(1, Math.min(turned.getHeight() - top, Math.round(this.frame.height())));
        Bitmap cropped = Bitmap.createBitmap(turned, left, top, width, height);
        if (turned != cropped && turned != this.source) {
            turned.recycle();
        }
        return cropped;
    }

    /**
     * Shows a small copy of the picture at uri while the full one loads.
     */
    public static void a(final CropImageView view, Uri uri) throws IOException {
        view.y = exifRotation(view.getContext(), uri);
        final Bitmap thumbnail = decode(view.getContext(), uri, 200);
        if (thumbnail == null) {
            return;
        }
        view.v.post(new Runnable() {
            @Override
            public void run() {
                view.d = view.y;
                c(view, new BitmapDrawable(view.getResources(), thumbnail));
            }
        });
    }

    /**
     * Reads the picture at uri, sampled down to about the view's size, and its EXIF rotation into
     * y.
     */
    public static Bitmap b(CropImageView view, Uri uri) throws IOException {
        if (uri == null) {
            throw new IllegalStateException("Source Uri must not be null.");
        }
        view.y = exifRotation(view.getContext(), uri);
        int requestSize = Math.max(view.getWidth(), view.getHeight());
        Bitmap bitmap = decode(view.getContext(), uri, requestSize == 0 ? 2048 : requestSize);
        if (bitmap == null) {
            throw new IOException("Cannot decode " + uri);
        }
        return bitmap;
    }

    /**
     * Shows drawable's bitmap at angle d, with the frame in the middle.
     */
    public static void c(CropImageView view, BitmapDrawable drawable) {
        view.setImageBitmap(drawable.getBitmap());
    }

    private static int exifRotation(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            switch (new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Halves the picture while its longer side stays at least requestSize.
     */
    private static Bitmap decode(Context context, Uri uri, int requestSize) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        int sampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / (sampleSize * 2) >= requestSize) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    private float turnedWidth() {
        return (this.d % 180 == 0) ? this.source.getWidth() : this.source.getHeight();
    }

    private float turnedHeight() {
        return (this.d % 180 == 0) ? this.source.getHeight() : this.source.getWidth();
    }

    private void resetFrame() {
        if (this.source == null) {
            this.frame.setEmpty();
            return;
        }
        float width = turnedWidth();
        float height = turnedHeight();
        float frameWidth = width * this.initialFrameScale;
        float frameHeight = height * this.initialFrameScale;
        if (this.cropMode == CropMode.SQUARE) {
            frameWidth = Math.min(frameWidth, frameHeight);
            frameHeight = frameWidth;
        }
        float left = (width - frameWidth) / 2;
        float top = (height - frameHeight) / 2;
        this.frame.set(left, top, left + frameWidth, top + frameHeight);
    }

    /**
     * Picture pixels to view pixels: the turned picture fitted in the middle of the view, zoomed by c.
     */
    private float scale() {
        return Math.min(getWidth() / turnedWidth(), getHeight() / turnedHeight()) * this.c;
    }

    /**
     * Shows the picture at the current angle d and zoom c.
     */
    public void o() {
        invalidate();
    }

    /**
     * Lays the picture out again for a view of width x height: no zoom, the frame from the middle.
     */
    public void q(float width, float height) {
        this.a = width;
        this.b = height;
        this.c = 1.0f;
        resetFrame();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        q(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (this.source == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = scale();
        float width = turnedWidth();
        float height = turnedHeight();
        canvas.save();
        canvas.translate((getWidth() - width * scale) / 2, (getHeight() - height * scale) / 2);
        canvas.scale(scale, scale);
        canvas.save();
        canvas.translate(width / 2, height / 2);
        canvas.rotate(this.d);
        canvas.drawBitmap(this.source, -this.source.getWidth() / 2f, -this.source.getHeight() / 2f, this.paint);
        canvas.restore();
        // Outside the frame is dimmed; the frame itself gets a white border.
        Paint overlay = new Paint();
        overlay.setColor(0xAA000000);
        canvas.drawRect(0, 0, width, this.frame.top, overlay);
        canvas.drawRect(0, this.frame.bottom, width, height, overlay);
        canvas.drawRect(0, this.frame.top, this.frame.left, this.frame.bottom, overlay);
        canvas.drawRect(this.frame.right, this.frame.top, width, this.frame.bottom, overlay);
        Paint border = new Paint();
        border.setColor(Color.WHITE);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(2 / scale);
        canvas.drawRect(this.frame, border);
        canvas.restore();
    }

    /**
     * Dragging inside the frame moves it, within the picture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.source == null || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        float scale = scale();
        float x = (event.getX() - (getWidth() - turnedWidth() * scale) / 2) / scale;
        float y = (event.getY() - (getHeight() - turnedHeight() * scale) / 2) / scale;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.dragging = this.frame.contains(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.dragging) {
                    float dx = Math.max(-this.frame.left, Math.min(turnedWidth() - this.frame.right, x - this.lastX));
                    float dy = Math.max(-this.frame.top, Math.min(turnedHeight() - this.frame.bottom, y - this.lastY));
                    this.frame.offset(dx, dy);
                    invalidate();
                }
                break;
            default:
                this.dragging = false;
                break;
        }
        this.lastX = x;
        this.lastY = y;
        return true;
    }
}
