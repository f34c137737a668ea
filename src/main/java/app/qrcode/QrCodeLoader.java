package app.qrcode;

import common.MacFilterResult;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.Hashtable;

import bits.BitGrid;
import correction.ErrorCorrectionLevel;
import hints.EncodeHintType;
import loader.AsyncLoader;
import util.AddressUtils;

/**
 * A loader that renders a QR code bitmap.
 */
public final class QrCodeLoader extends AsyncLoader<Bitmap> {
    public String data;
    public float size;

    public QrCodeLoader(final Context context) {
        super(context);
    }

    /**
     * data and size must be set before calling.
     */
    public final Bitmap generateBitmap() throws MacFilterResult {
        Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
        // Zero margin means no quiet zone is added around the code.
        hints.put(EncodeHintType.MARGIN, 0);

        final float pixelToMmConversion = 0.027559055f;
        // E.g. size 200 gives 200 × 0.027559055 ≈ 5.51, rounded up to 6 pixels per module.
        int bitDepth = (int) Math.ceil(size * pixelToMmConversion);

        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M);
        // Encode once at minimal size to learn the module count, then at the scaled size.
        BitGrid sizeMatrix = AddressUtils.encode(data, 1, 1, hints);

        // At 1×1 the grid's width is taken as the module count, e.g. 25 modules × 6 = 150 pixels.
        int w1 = sizeMatrix.width * bitDepth;
        int h1 = sizeMatrix.height * bitDepth;
        BitGrid matrix = AddressUtils.encode(data, w1, h1, hints);

        int width = matrix.width;
        int height = matrix.height;
        final int white = 0xFFFFFFFF;
        final int black = 0xFF000000;

        final Bitmap bitmap;
        // One ARGB int per pixel, stored row by row.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            final int offset = y * width;
            for (int x = 0; x < width; x++) {
                // Each row spans rowSize ints of 32 bits; x = 37 reads word 1, bit 5. Set bits
                // become black.
                int bitIndex = x / 32 + matrix.rowSize * y;
                pixels[offset + x] = (matrix.bits[bitIndex] >>> (x & 0x1f) & 1) != 0 ?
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
