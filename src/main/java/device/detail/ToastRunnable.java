/*
 * Shows a DeviceTypeTask failure message through the fragment's alert dialog, once posted to the
 * UI thread.
 */
package device.detail;

class ToastRunnable implements Runnable {
    private final DeviceTypeTask task;
    private final String message;

    ToastRunnable(DeviceTypeTask task, String message) {
        this.task = task;
        this.message = message;
    }

    @Override
    public void run() {
        this.task.fragment.showAlert(this.message);
    }
}
