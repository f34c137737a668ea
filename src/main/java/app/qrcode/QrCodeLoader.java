package app.qrcode;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.loader.content.AsyncTaskLoader;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

/**
 * A loader that renders a QR code bitmap.
 */
public final class QrCodeLoader extends AsyncTaskLoader<Bitmap> {
    public String data;
    public float size;

    public QrCodeLoader(final Context context) {
        super(context);
    }

    /**
     * The QR code of data, or null when it can't be encoded.
     */
    @Override
    public final Bitmap loadInBackground() {
        try {
            return generateBitmap();
        } catch (WriterException e) {
            return null;
        }
    }

    /**
     * data and size must be set before calling.
     */
    public final Bitmap generateBitmap() throws WriterException {
        Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
        // Zero margin means no quiet zone is added around the code.
        hints.put(EncodeHintType.MARGIN, 0);

        final float pixelToMmConversion = 0.027559055f;
        // E.g. size 200 gives 200 × 0.027559055 ≈ 5.51, rounded up to 6 pixels per module.
        int bitDepth = (int) Math.ceil(size * pixelToMmConversion);

        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M);
        // Encode once at minimal size to learn the module count, then at the scaled size.
        BitMatrix sizeMatrix = new QRCodeWriter().encode(data, BarcodeFormat.QR_CODE, 1, 1, hints);

        // At 1×1 the grid's width is taken as the module count, e.g. 25 modules × 6 = 150 pixels.
        int w1 = sizeMatrix.getWidth() * bitDepth;
        int h1 = sizeMatrix.getHeight() * bitDepth;
        BitMatrix matrix = new QRCodeWriter().encode(data, BarcodeFormat.QR_CODE, w1, h1, hints);

        int width = matrix.getWidth();
        int height = matrix.getHeight();
        final int white = 0xFFFFFFFF;
        final int black = 0xFF000000;

        final Bitmap bitmap;
        // One ARGB int per pixel, stored row by row.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            final int offset = y * width;
            for (int x = 0; x < width; x++) {
                // Set bits become black.
                pixels[offset + x] = matrix.get(x, y) ?
                        black :
                        white;
            }
        }

        // Creation of bitmap from generated QR code bit matrix.
        final Bitmap.Config config = Bitmap.Config.ARGB_8888;
        bitmap = Bitmap.createBitmap(width, height,
                config);
        // Stride equals width because the pixel rows are packed with no padding.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

        return bitmap;
    }
}
