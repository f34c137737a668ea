/*
 * Performs one of four small UI actions with a single integer, chosen by kind. The integer is a
 * state sent to a HomeFragment's connection listener, a notification id cancelled for a
 * SystemForegroundService, a month position scrolled to in a MaterialCalendar, or a value passed
 * to DeviceDetailFragment.applyBandPriority. target must be of the type its kind casts it to.
 */
package app.home.ui;

import android.app.NotificationManager;
import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.impl.foreground.SystemForegroundService;

import com.google.android.material.datepicker.MaterialCalendar;

import device.detail.DeviceDetailFragment;
import app.dialog.ConnectionListener;

import jp.belviren.airstationconnect.home.HomeFragment;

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
                // Does nothing when no listener is set.
                ConnectionListener listener = ((HomeFragment) target).connectionListener;
                if (listener != null) {
                    listener.onStateChanged(position);
                    return;
                }
                return;
            case 1:
                ((NotificationManager) ((SystemForegroundService) target).getSystemService(Context.NOTIFICATION_SERVICE)).cancel(position);
                return;
            case 2: {
                // The calendar's month list scrolls smoothly to the position.
                RecyclerView recyclerView = ((MaterialCalendar<?>) target).requireView().findViewById(com.google.android.material.R.id.mtrl_calendar_months);
                recyclerView.smoothScrollToPosition(position);
                return;
            }
            // Every kind other than 0, 1 and 2 lands here.
            default:
                ((DeviceDetailFragment) target).applyBandPriority(position);
                return;
        }
    }
}
