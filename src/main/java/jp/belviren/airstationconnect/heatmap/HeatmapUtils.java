/*
 * Turns stored heatmap data into views. createPointViews reads every saved router and device and
 * maps each visible point of a radio map into view coordinates, optionally through a transform
 * matrix. It adds one marker per matched point through addMarkerView, which fills in the name,
 * icon and label from the router or device. The other helpers resolve images: a map background
 * from a drawable resource or a file path, device icons from a stored path with a built-in icon as
 * fallback, and the folder for heatmap images.
 */
package jp.belviren.airstationconnect.heatmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import java.io.File;
import java.util.ArrayList;

import app.accesspoint.RouterSetting;
import app.database.AccessPointDatabase;
import app.database.DeviceDatabase;
import app.device.Device;
import util.ImageUtils;
import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.heatmap.data.DataRadioMap;
import jp.belviren.airstationconnect.heatmap.data.DataRadioPoint;
import app.heatmap.ui.PopupAnchorLayout;

public final class HeatmapUtils {

    public static PopupAnchorLayout addMarkerView(Context context, ConstraintLayout parent, float x, float y, int HALF_MARKER_WIDTH, int HALF_MARKER_HEIGHT, HeatmapListAdapter.ListItem temp, View.OnTouchListener listener, int id) {
        if (context == null) {
            return null;
        }

        // State fields are reset before inflating, so a new marker starts collapsed with no touch
        // origin.
        PopupAnchorLayout v = new PopupAnchorLayout(context, null);
        v.header = null;
        v.downX = 0f;
        v.downY = 0f;
        v.expanded = false;

        // With a non-null root, inflate attaches the layout and returns the root itself, so header
        // refers to v.
        View vContent = LayoutInflater.from(context).inflate(id, v);
        v.header = vContent;

        final AppCompatTextView textName = (AppCompatTextView) vContent.findViewById(R.id.marker_name);
        final ImageView imageView = (ImageView) vContent.findViewById(R.id.marker_icon);

        if (temp.type == HeatmapListAdapter.ItemType.item_ap) {
            RouterSetting router = temp.accessPoint;
            String name;
            // A room name resource id other than -1 takes precedence over the free-text room name.
            if (router.getRoomNameResId() != -1) {
                name = context.getString(router.getRoomNameResId());
            } else {
                name = router.roomName;
            }
            textName.setText(name);
            v.label = router.lanMacAddress;
            setApImage(context, imageView, router);
        } else {
            Device item = temp.device;
            // An empty user-given name falls back to the device's own name.
            if (item.userName.equals("")) {
                textName.setText(item.name);
            } else {
                textName.setText(item.userName);
            }
            v.label = item.macAddress;
            setStationImage(context, imageView, item);
        }
        if (listener != null) {
            v.setOnTouchListener(listener);
        }
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        // The margins centre the marker on the point: x 200 with a half width of 24 gives a left
        // margin of 176.
        params.leftMargin = ((int) x) - HALF_MARKER_WIDTH;
        params.topMargin = ((int) y) - HALF_MARKER_HEIGHT;
        int vIndex = -1;
        // Index -1 appends the marker after existing children, so later markers draw on top.
        parent.addView(v, vIndex, params);
        return v;
    }

    public static File getImagesDir(Context context) {
        // Resolves heatmap/images under the app's files folder, creating only the last folder
        // level when it is missing.
        File myDir2 = new File(context.getFilesDir(), "heatmap");
        File myDir = new File(myDir2, "images");

        if (!myDir.exists()) {
            myDir.mkdir();
        }
        return myDir;
    }

    public static Bitmap loadBackgroundBitmap(Context context, DataRadioMap d, int maxWidth, int maxHeight) {
        // A resource id takes precedence over a file path, and resource images ignore maxWidth and
        // maxHeight.
        if (d.getBackgroundResID() != 0) {
            Drawable drawable = context.getDrawable(d.getBackgroundResID());

            // Bitmap drawables return their own bitmap, vector drawables are drawn at their
            // intrinsic size, and any other drawable type throws.
            if (drawable instanceof BitmapDrawable) {
                return ((BitmapDrawable) drawable).getBitmap();
            } else if (drawable instanceof VectorDrawableCompat) {
                VectorDrawableCompat vectorDrawable = (VectorDrawableCompat) drawable;
                int w = vectorDrawable.getIntrinsicWidth();
                int h = vectorDrawable.getIntrinsicHeight();
                Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                vectorDrawable.draw(canvas);
                return bitmap;
            } else if (drawable instanceof VectorDrawable) {
                VectorDrawable vectorDrawable2 = (VectorDrawable) drawable;
                int w2 = vectorDrawable2.getIntrinsicWidth();
                int h2 = vectorDrawable2.getIntrinsicHeight();
                Bitmap bitmap2 = Bitmap.createBitmap(w2, h2, Bitmap.Config.ARGB_8888);
                Canvas canvas2 = new Canvas(bitmap2);
                vectorDrawable2.setBounds(0, 0, canvas2.getWidth(), canvas2.getHeight());
                vectorDrawable2.draw(canvas2);
                return bitmap2;
            } else {
                throw new IllegalArgumentException("Unsupported drawable type");
            }
        } else if (d.getBackgroundBitmap() == null || d.getBackgroundBitmap().equals("")) {
            return null;
        } else {
            return ImageUtils.loadScaledBitmap(maxWidth, maxHeight, d.getBackgroundBitmap());
        }
    }

    public static ArrayList<PopupAnchorLayout> createPointViews(Context context, ConstraintLayout parent, View.OnTouchListener listener, DataRadioMap map, int HALF_MARKER_WIDTH, int HALF_MARKER_HEIGHT, int viewWidth, int viewHeight, Matrix matrix, int id) {
        HeatmapListAdapter.ListItem temp;
        // Routers and devices are reloaded on every call to resolve each point's MAC.
        AccessPointDatabase accessPointDatabase = new AccessPointDatabase(context);
        DeviceDatabase deviceDatabase = new DeviceDatabase(context);
        ArrayList<RouterSetting> routers = accessPointDatabase.loadAll();
        ArrayList<Device> items = deviceDatabase.loadAll();
        ArrayList<PopupAnchorLayout> markers = new ArrayList<>();
        // All existing children are dropped first, so each call replaces the markers rather than
        // adding to them.
        parent.removeAllViewsInLayout();

        for (DataRadioPoint data : map.getData()) {
            if (!data.getIsShow()) {
                continue;
            }
            if (data.getType() == DataRadioPoint.TYPE.AP) {
                RouterSetting router = AccessPointDatabase.findByLanMac(data.getMac(), routers);
                // Hidden points, unknown MACs and routers whose signalStrength is 3 get no marker,
                // so the result can be shorter than the point list.
                if (router == null || router.signalStrength == 3) {
                    continue;
                }
                temp = new HeatmapListAdapter.ListItem(HeatmapListAdapter.ItemType.item_ap, null, null, true, router, null);
            } else {
                Device item = DeviceDatabase.findByMac(data.getMac(), items);
                if (item == null) {
                    continue;
                }
                temp = new HeatmapListAdapter.ListItem(HeatmapListAdapter.ItemType.item_station, null, null, true, null, item);
            }
            float x = data.getX();
            float y = data.getY();
            // Points are stored at the map's own view size and rescaled to this one: x 100 on a
            // 400-wide map becomes 200 in an 800-wide view. A size of 0 or less leaves that axis
            // unscaled.
            if (viewWidth > 0) {
                x *= ((float) viewWidth) / map.getViewWidth();
            }
            if (viewHeight > 0) {
                y *= ((float) viewHeight) / map.getViewHeight();
            }
            // The matrix then moves the scaled point, for example to where an animated map ends
            // up.
            if (matrix != null) {
                float[] src = {x, y};
                float[] dst = {x, y};
                matrix.mapPoints(dst, src);
                x = dst[0];
                y = dst[1];
            }
            // addMarkerView returns null without a context, so the list may hold nulls.
            markers.add(addMarkerView(context, parent, x, y, HALF_MARKER_WIDTH, HALF_MARKER_HEIGHT, temp, listener, id));
        }
        return markers;
    }

    public static void setApImage(Context context, ImageView image, RouterSetting router) {
        int id = router.getModelIconResId();
        // An empty image path uses the model icon. A path is loaded at 120 by 120 and falls back
        // to the same icon when loading fails.
        if (router.imagePath.equals("")) {
            image.setImageResource(id);
            return;
        }
        Bitmap bitmap = ImageUtils.loadScaledBitmap(context, 120, 120, router.imagePath);
        if (bitmap == null) {
            image.setImageResource(id);
        } else {
            image.setImageBitmap(bitmap);
        }
    }

    public static void setStationImage(Context context, ImageView image, Device item) {
        // The device description serves as the image path, with the same fallback to the icon for
        // the device type.
        if (item.description.equals("")) {
            image.setImageResource(ImageUtils.getDeviceIcon(item.type));
            return;
        }
        Bitmap bitmap = ImageUtils.loadScaledBitmap(context, 120, 120, item.description);
        if (bitmap == null) {
            image.setImageResource(ImageUtils.getDeviceIcon(item.type));
        } else {
            image.setImageBitmap(bitmap);
        }
    }
}
