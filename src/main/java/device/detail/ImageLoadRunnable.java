/*
 * Shows the device icon. An empty description selects the type's default icon. Otherwise
 * description is treated as a file name in app-private storage and decoded into croppedBitmap, and
 * the default icon is used when decoding yields nothing.
 */
package device.detail;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public final class ImageLoadRunnable implements Runnable {
    public final DeviceDetailFragment fragment;

    public ImageLoadRunnable(DeviceDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        InputStream stream;
        DeviceDetailFragment fragment = this.fragment;
        if (fragment.deviceItem.description.equals("")) {

            // Use default device icon if no image file name provided
            fragment.deviceIcon.setImageResource(util.ImageUtils.getDeviceIcon(fragment.deviceItem.type));
        } else {
            int deviceImageWidth, deviceImageHeight;
            deviceImageHeight = fragment.deviceIcon.getMeasuredHeight();
            deviceImageWidth = fragment.deviceIcon.getMeasuredWidth();

            // The previous bitmap is recycled before decoding, and every path below sets a new
            // image on deviceIcon.
            if (fragment.croppedBitmap != null) {
                fragment.croppedBitmap.recycle();
                fragment.croppedBitmap = null;
            }
            try {
                // A missing or unreadable file lands in the catch and leaves croppedBitmap null,
                // which selects the default icon below.
                stream = fragment.getContext().openFileInput(fragment.deviceItem.description);
                fragment.croppedBitmap = BitmapFactory.decodeStream(stream);
                stream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (fragment.croppedBitmap == null) {
                fragment.deviceIcon.setImageResource(util.ImageUtils.getDeviceIcon(fragment.deviceItem.type));
            } else {
                fragment.deviceIcon.setImageBitmap(fragment.croppedBitmap);
            }
        }
    }
}
