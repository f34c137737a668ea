/*
 * Runs on the UI thread after DeviceTypeTask and resets the icon to its type's default only when
 * no image name is stored.
 */
package device.detail;

import util.ImageUtils;

class DeviceIconRunnable implements Runnable {
    private final DeviceTypeTask task;

    DeviceIconRunnable(DeviceTypeTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (this.task.fragment.deviceItem.description.equals("")) {
            this.task.fragment.deviceIcon.setImageResource(ImageUtils.getDeviceIcon(this.task.fragment.deviceItem.type));
        }
    }
}
