package app.home.ui;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.impl.foreground.SystemForegroundService;

import device.detail.DeviceDetailFragment;
import app.dialog.ConnectionListener;

import jp.belviren.airstationconnect.home.HomeFragment;

/**
 * kind selects the type target is cast to and where position is passed. A target of another type
 * throws ClassCastException.
 */
public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final int position;

    public DispatchRunnable(Object target, int position, int kind) {
        this.kind = kind;
        this.target = target;
        this.position = position;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                ConnectionListener listener = ((HomeFragment) target).connectionListener;
                if (listener != null) {
                    listener.onStateChanged(position);
                    return;
                }
                return;
            case 1:
                ((SystemForegroundService) target).e.cancel(position);
                return;
            case 2: {
                RecyclerView recyclerView = ((com.google.android.material.datepicker.i) target).j;
                if (!recyclerView.v && recyclerView.m != null) {
                    recyclerView.m.G0(recyclerView, position);
                    return;
                }
                return;
            }
            default:
                ((DeviceDetailFragment) target).applyBandPriority(position);
                return;
        }
    }
}
