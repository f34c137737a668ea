/*
 * Shows the router's security alerts. onCreate sets up an empty list backed by two parallel lists,
 * shows a progress dialog and runs SecurityStatusTask on a new thread. The task's callback moves
 * to the UI thread and calls showAlerts, which refills both lists from ShareData and closes the
 * dialog.
 */
package jp.belviren.airstationconnect.securitynotifydetail;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

import incident.IncidentInfo;
import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.ShareData;
import jp.belviren.airstationconnect.common.BaseActivity;
import jp.belviren.bufpkt2.JNIInterface.SecurityNotificationDetail;
import jp.belviren.bufpkt2.PacketApi;
import jp.belviren.bufpkt2.SecurityStatusTask;

/**
 * The security tab's alert list: the router's security notifications, read by SecurityStatusTask
 * into ShareData.securityNotificationList, newest first as the router lists them. A tap opens the
 * alert in ActivityNotifyDetail (ARG_NOTIFY_DETAIL).
 */
public class ActivityNotifyList extends BaseActivity {
    /**
     * Row i of the list shows entries.get(i) and opens alerts.get(i); showAlerts fills the two
     * lists together so the indexes stay matched.
     */
    public final ArrayList<SecurityNotificationDetail> alerts = new ArrayList<>();
    public final ArrayList<String> entries = new ArrayList<>();
    public ArrayAdapter<String> adapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_home_tab);
        ((TextView) findViewById(R.id.tabTitle)).setText(R.string.security_alerts_title);
        ListView listView = findViewById(R.id.tabList);
        listView.setEmptyView(findViewById(R.id.tabEmpty));
        // The adapter is built on entries itself, so showAlerts changes that list and then calls
        // notifyDataSetChanged instead of creating a new adapter.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, entries);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, item, position, id) -> {
            Intent intent = new Intent(this, ActivityNotifyDetail.class);
            intent.putExtra("ARG_NOTIFY_DETAIL", alerts.get(position));
            startActivity(intent);
        });

        showProgressDialog(false);
        // The callback does not read the result code or info: showAlerts runs whatever the outcome
        // and takes its rows from ShareData.
        new Thread(new SecurityStatusTask(getApplicationContext(), new PacketApi.ResultCallback() {
            @Override
            public void onResult(PacketApi.PacketResultCode result, IncidentInfo info) {
                // The ListView and its adapter can only be changed on the UI thread, so the
                // refresh is posted there from the task's thread.
                runOnUiThread(() -> showAlerts());
            }
        })).start();
    }

    /** One line per alert: its category name and the time it was raised. */
    public final void showAlerts() {
        // Both lists are rebuilt from scratch, so calling showAlerts again gives no duplicate
        // rows.
        alerts.clear();
        entries.clear();
        DateFormat format = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
        for (SecurityNotificationDetail alert : ShareData.instance.securityNotificationList) {
            alerts.add(alert);
            // The alert time is in seconds and Date expects milliseconds. Multiplying by 1000L
            // keeps the sum in long arithmetic; for example, a time of 90 becomes 90000 ms.
            entries.add(PacketApi.getCategoryName(this, alert.getIncident_category())
                    + "  " + format.format(new Date(alert.getTime() * 1000L)));
        }
        adapter.notifyDataSetChanged();
        // Closes the dialog opened in onCreate once the rows are in place.
        dismissProgressDialog();
    }
}
