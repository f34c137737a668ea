/*
 * GestureDetector that adds only a public anchor field for a PopupAnchorLayout; its constructor
 * passes the context, listener and handler straight to GestureDetector.
 */
package app.heatmap.ui;

import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;

// ---- GestureDetector that keeps a reference to a PopupAnchorLayout ----

public final class TouchGestureDetector extends GestureDetector {

    public PopupAnchorLayout anchor;

    public TouchGestureDetector(Context context, OnGestureListener listener, Handler handler) {
        super(context, listener, handler);
    }
}
