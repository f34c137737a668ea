package app.usermgt.ui;

import android.view.MotionEvent;
import android.view.View;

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
        l4.j_2.e(adapter, "this$0");
        UserListAdapter.UserViewHolder holder = this.viewHolder;

        TouchHelperHolder touchHelper;
        if ((touchHelper = adapter.touchHelperHolder) != null) {
            l4.j_2.b(v);
            l4.j_2.b(motionEvent);
            // Only ACTION_DOWN calls s. Move and up events are consumed with no action.
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                touchHelper.helper.s(holder);
            }
        }
        // Always returns true: every touch on this view is consumed, even when no touch helper is
        // set.
        return true;
    }
}
