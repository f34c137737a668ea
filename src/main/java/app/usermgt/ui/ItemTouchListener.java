/*
 * Starts a drag of a user list row as soon as a touch on the view goes down. It uses the helper
 * held by the adapter's TouchHelperHolder and consumes every touch event.
 */
package app.usermgt.ui;

import android.view.MotionEvent;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class ItemTouchListener implements View.OnTouchListener {

    public final UserListAdapter.UserViewHolder viewHolder;
    public final UserListAdapter adapter;

    public ItemTouchListener(UserListAdapter adapter, UserListAdapter.UserViewHolder viewHolder) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
    }


    @Override
    public final boolean onTouch(View v, MotionEvent motionEvent) {
        UserListAdapter adapter = this.adapter;
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        UserListAdapter.UserViewHolder holder = this.viewHolder;

        TouchHelperHolder touchHelper;
        // When the adapter has no touch helper holder, no drag starts, but the touch is still
        // consumed.
        if ((touchHelper = adapter.touchHelperHolder) != null) {
            Intrinsics.checkNotNull(v);
            Intrinsics.checkNotNull(motionEvent);
            // Only ACTION_DOWN starts the drag. Move and up events are consumed with no action.
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                touchHelper.getHelper().startDrag(holder);
            }
        }
        // Returning true for every event means the view's own onTouchEvent does not run for
        // touches on it.
        return true;
    }
}
