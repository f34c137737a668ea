package jp.belviren.airstationconnect.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.home.ui.BitmapPreDrawListener;
import jp.belviren.airstationconnect.R;

/**
 * One node view of the network map: the picture of the room the access point stands in (or the
 * user's photo of it; on the internet node, the internet status icon), its name, alert icons and
 * the new-station mark.
 */
public class HomeScreen extends FrameLayout {

    /**
     * Implemented by ViewTopology, which owns the nodes.
     */
    public interface NodeListener {
        void onNodeClicked(HomeScreen nodeview);

        void requestParentNoIntercept();
    }

    /**
     * Told when the node is pressed (HomeTouchListener, on ACTION_DOWN).
     */
    public interface TouchCallback {
        void onPress();
    }

    /**
     * The alert icons a node can show, in the order ViewTopology adds them.
     */
    public enum ResultCallback {
        new_detect,
        warning_rssi,
        error_certification
    }

    public NodeListener topology;
    public TouchCallback touchCallback;

    public final ImageView imageView;
    public final ImageView overlayView;
    public final TextView nameView;
    public final LinearLayout alertIcons;
    public final View stationStatus;

    /**
     * The user's photo as loaded by BitmapPreDrawListener, recycled when it is replaced.
     */
    public Bitmap cachedBitmap;

    /**
     * 0 for the root and client nodes, 1 or 2 for stations, as layoutNodes decides.
     */
    public int particleType;

    /**
     * Subtracted from the y of every node below this one (layoutNodes, depth up to 4).
     */
    public int heightOffset;

    /**
     * Position of the node in the map's drawing order.
     */
    public int index;

    public int nodeWidth;
    public int nodeHeight;

    public HomeScreen(Context context) {
        super(context);
        View.inflate(context, R.layout.view_topology_node, this);
        imageView = findViewById(R.id.node_image);
        overlayView = findViewById(R.id.node_overlay);
        nameView = findViewById(R.id.node_name);
        alertIcons = findViewById(R.id.node_alerts);
        stationStatus = findViewById(R.id.node_station_status);
        View mainView = findViewById(R.id.main_view);
        mainView.setOnTouchListener(new HomeTouchListener(this));
        mainView.setOnClickListener(new TopologyClickListener(this));
    }

    /**
     * A tap goes to listener.onNodeClicked, a press makes the listener keep the touch stream.
     */
    public void setCallback(final NodeListener listener) {
        this.topology = listener;
        this.touchCallback = new TouchCallback() {
            @Override
            public void onPress() {
                listener.requestParentNoIntercept();
            }
        };
    }

    /**
     * Shows image (a room picture resource), or the photo file fix when there is one, with image
     * in its place if the photo cannot be read.
     */
    public void setup(int image, String fix, int index, String name, int dy) {
        this.index = index;
        this.heightOffset = dy;
        nameView.setText(name);
        overlayView.setVisibility(INVISIBLE);
        if (fix == null || fix.equals("")) {
            imageView.setImageResource(image);
        } else {
            imageView.getViewTreeObserver().addOnPreDrawListener(
                    new BitmapPreDrawListener(this, fix, image, R.drawable.ic_node_photo_missing));
        }
    }

    /**
     * Puts the icon for kind at slot (1 = first); slots fill from the left.
     */
    public void addAlertIcon(int slot, ResultCallback kind) {
        ImageView icon = new ImageView(getContext());
        switch (kind) {
            case new_detect:
                icon.setImageResource(R.drawable.ic_alert_new_detect);
                break;
            case warning_rssi:
                icon.setImageResource(R.drawable.ic_alert_warning_rssi);
                break;
            default:
                icon.setImageResource(R.drawable.ic_alert_error_certification);
                break;
        }
        icon.setTag(kind);
        int size = getResources().getDimensionPixelSize(R.dimen.topology_alert_icon_size);
        alertIcons.addView(icon, Math.min(slot - 1, alertIcons.getChildCount()), new LinearLayout.LayoutParams(size, size));
    }

    /**
     * The internet node's picture: resId is the icon of the internet status.
     */
    public void setInternetIconWithStatus(int resId) {
        imageView.setImageResource(resId);
        imageView.setTag(resId);
    }

    /**
     * The mark for stations newly connected to this access point.
     */
    public void setVisibilityStationStatus(int visibility) {
        stationStatus.setVisibility(visibility);
    }

    public void setNodeSize(int width, int height) {
        this.nodeWidth = width;
        this.nodeHeight = height;
    }
}
