/*
 * Finishes ContentFilterTask on the UI thread by dismissing the progress dialog and refreshing the
 * kids timer and user rows. A non-empty message means failure. The user name label is then set
 * back to the user at the task's userIndex, or to the unspecified text for -1, and the message is
 * shown as an alert.
 */
package device.detail;

import android.widget.TextView;

import app.database.UserListDatabase;

import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.common.UserInfo2;

class FilterResultRunnable implements Runnable {
    private final ContentFilterTask task;
    private final String message;
    private final UserListDatabase userDb;

    FilterResultRunnable(ContentFilterTask task, String message, UserListDatabase userDb) {
        this.task = task;
        this.message = message;
        this.userDb = userDb;
    }

    @Override
    public void run() {
        this.task.activity.dismissProgressDialog();
        // updateFilterInfo rereads the users from the database, so it sees the rollback the task
        // made.
        this.task.fragment.updateFilterInfo(this.task.context);
        if (!this.message.equals("")) {
            TextView userNameText =
                    (TextView)
                            this.task.fragment.rootView.findViewById(R.id.text_user_name);
            if (this.task.userIndex != -1) {
                UserInfo2 user = this.userDb.getUserById(this.task.userIndex);
                userNameText.setText(user.name);
            } else {
                userNameText.setText(R.string.text_unspecified);
            }
            this.task.fragment.showAlert(this.message);
        }
    }
}
