/*
 * Shows the details of one security notification, with a button that blocks its device or, for
 * type 8 notifications, sets a UPnP block or unblock rule. notification must be set before the
 * view is created. onCreateView sets the button state. onResume either fetches the incident for
 * type 1 through IncidentInfoTask and refreshes via RefreshRunnable, or builds the rows at once.
 * populateDetails rebuilds the adapter rows from the notification, the local device, station and
 * user databases, and the incident once loaded. A click opens a confirmation dialog whose listener
 * sends the request and later calls updateBlockButton or updateUpnpButton, then populateDetails.
 */
package incidentdetail;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

import app.bramero.Station;
import app.database.DeviceDatabase;
import app.database.StationDatabase;
import app.database.UserListDatabase;
import app.device.Device;
import incident.IncidentInfo;
import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.ShareData;
import jp.belviren.airstationconnect.common.BaseActivity;
import jp.belviren.airstationconnect.common.UserInfo2;
import jp.belviren.bufpkt2.IncidentInfoTask;
import jp.belviren.bufpkt2.JNIInterface.SecurityBlockDevice;
import jp.belviren.bufpkt2.JNIInterface.SecurityNotificationDetail;
import jp.belviren.bufpkt2.JNIInterface.SecurityUPnPBlockDevice;
import jp.belviren.bufpkt2.PacketApi;
import app.dialog.TwoButtonDialogFragment;
import app.dialog.InsetsUtilsKt;
import util.ImageUtils;

public class DetailFragment extends Fragment implements View.OnClickListener {
    /**
     * Kept so the update methods and populateDetails can find the button and the list after
     * onCreateView.
     */
    public View rootView;
    /**
     * Created on the first populateDetails call and reused afterwards, with its row list refilled.
     */
    public DetailAdapter adapter = null;
    /**
     * Must be assigned before onCreateView, which reads its type directly.
     */
    public SecurityNotificationDetail notification = null;
    /**
     * Stays null until IncidentInfoTask answers for a type 1 notification; while it is null,
     * populateDetails uses the notification's own category.
     */
    public IncidentInfo incident = null;

    public DetailFragment() {
    }

    @Override
    public void onClick(View v) {
        // Type 8 opens the UPnP confirmation; every other type opens the plain block confirmation.
        if (v.getId() == R.id.button) {
            if (notification.getType() == 8) {
                // Upnp Block Request
                final BaseActivity activity = (BaseActivity) getActivity();
                // Returns without a dialog when detached or when ShareData does not exist yet,
                // since both listeners need them.
                if (activity == null) {
                    return;
                }

                final ShareData data = ShareData.instance;
                if (data == null) {
                    return;
                }

                TwoButtonDialogFragment frag = new TwoButtonDialogFragment();
                frag.title = getString(R.string.upnp_confirm_title);
                if (notification.getAction() == 1) {
                    // UnBlock Request
                    frag.message = getString(R.string.upnp_unblock_confirm_message);
                } else {
                    // Block Request
                    frag.message = getString(R.string.upnp_block_confirm_message);
                }
                // Runs only on the positive button, and reads the fragment's notification when it
                // runs, not now.
                frag.positiveListener = new UpnpBlockConfirmListener(this, data, activity);
                frag.show(getFragmentManager(), "dialog");
            } else {
                // Block Request
                final BaseActivity activity = (BaseActivity) getActivity();
                if (activity == null) {
                    return;
                }

                final ShareData data = ShareData.instance;
                if (data == null) {
                    return;
                }

                TwoButtonDialogFragment frag = new TwoButtonDialogFragment();
                frag.title = getString(R.string.block_confirm_title);
                frag.message = getString(R.string.block_confirm_message);
                // The same flow for device blocking; the listener's result later hides the button
                // through updateBlockButton.
                frag.positiveListener = new BlockConfirmListener(this, data, activity);
                frag.show(getFragmentManager(), "dialog");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.incidentdetail_main, parent, false);
        RecyclerView recyclerView = (RecyclerView) this.rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        Button exceptionButton = (Button) this.rootView.findViewById(R.id.button);
        exceptionButton.setOnClickListener(this);

        // The button is set up here, before any data loads; type 8 checks the UPnP rule list and
        // other types check the block list.
        if (this.notification.getType() == 8) {
            // Upnp rule
            updateUpnpButton();
        } else {
            updateBlockButton();
        }
        return this.rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        final Context ctx = this.getContext();
        final BaseActivity activity = (BaseActivity) this.getActivity();
        // Only type 1 fetches incident data. The progress dialog shown here is dismissed by
        // RefreshRunnable after populateDetails.
        if (this.notification.getType() == 1) {
            activity.showProgressDialog(false);
            PacketApi.ResultCallback callback = new PacketApi.ResultCallback() {
                @Override
                public void onResult(PacketApi.PacketResultCode result, IncidentInfo response) {
                    Objects.toString(result);
                    // Stored before RefreshRunnable is posted, so populateDetails on the UI thread
                    // sees the response; a null response keeps the fallback category path.
                    incident = response;
                    RefreshRunnable runnable = new RefreshRunnable(DetailFragment.this, activity);
                    activity.runOnUiThread(runnable);
                }
            };

            String no = this.notification.getIncident_id();
            (new Thread(new IncidentInfoTask(ctx, callback, no))).start();
        } else {
            // Other types need no fetch, so the rows are built immediately.
            this.populateDetails();
        }
    }

    public final void updateBlockButton() {
        // With no shared data or routeList, the button is left exactly as inflated.
        ShareData data = ShareData.instance;
        if (data == null) {
            return;
        } else if (data.routeList == null) {
            return;
        }

        boolean flag = false;
        // The button is hidden once any blocked entry has this notification's MAC. The comparison
        // is on strings, so formatMacAddress must produce the same format as getLocal_mac.
        Iterator<SecurityBlockDevice> routeIt = data.routeList.iterator();

        // Stops at the first match, e.g. with one entry whose formatted MAC equals getLocal_mac,
        // flag becomes true after one pass.
        while (routeIt.hasNext()) {
            SecurityBlockDevice route = routeIt.next();
            if (ImageUtils.formatMacAddress(route.getMacAddress()).equals(this.notification.getLocal_mac())) {
                flag = true;
                break;
            }
        }

        // When blocked, the button is hidden and, on SDK 35 and newer, padding insets go to the
        // list; otherwise the button is shown and takes the insets.
        Button exceptionButton = this.rootView.findViewById(R.id.button);
        if (flag) {
            exceptionButton.setVisibility(View.GONE);
            if (Build.VERSION.SDK_INT >= 35) {
                RecyclerView recyclerView = this.rootView.findViewById(R.id.recyclerView);
                InsetsUtilsKt.applyPaddingInsets(recyclerView, 13, false);
            }
        } else {
            exceptionButton.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= 35) {
                InsetsUtilsKt.applyPaddingInsets(exceptionButton, 13, true);
            }
        }
    }

    public final void updateUpnpButton() {
        ShareData data = ShareData.instance;
        if (data == null) {
            return;
        }

        // flag becomes true when a stored rule already matches what this notification asks for,
        // which hides the button.
        boolean flag = false;
        Iterator<SecurityUPnPBlockDevice> routeIt = data.upnpRules.iterator();

        // The first rule for this device decides
        while (routeIt.hasNext()) {
            SecurityUPnPBlockDevice rule = routeIt.next();
            if (ImageUtils.formatMacAddress(rule.getMacAddress()).equals(this.notification.getLocal_mac())) {
                // Block request 0 is met by a rule with action 1, and unblock by action 0, the
                // encoding UpnpBlockConfirmListener writes. E.g. a notification with action 0 and
                // a stored rule with action 1 gives flag true.
                if (this.notification.getAction() == 0) {
                    // Block Request
                    flag = rule.getAction() == 1;
                } else {
                    // UnBlock Request
                    flag = rule.getAction() == 0;
                }
                break;
            }
        }

        Button exceptionButton = this.rootView.findViewById(R.id.button);
        // The label follows the notification's action whatever flag is, so it is correct whenever
        // the button is visible.
        if (this.notification.getAction() == 0) {
            // Block Request
            exceptionButton.setText(R.string.popup_block);
        } else {
            // UnBlock Request
            exceptionButton.setText(R.string.popup_unblock);
        }

        // The same visibility and inset handling as updateBlockButton.
        if (flag) {
            exceptionButton.setVisibility(View.GONE);
            if (Build.VERSION.SDK_INT >= 35) {
                RecyclerView recyclerView = this.rootView.findViewById(R.id.recyclerView);
                InsetsUtilsKt.applyPaddingInsets(recyclerView, 13, false);
            }
        } else {
            exceptionButton.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= 35) {
                InsetsUtilsKt.applyPaddingInsets(exceptionButton, 13, true);
            }
        }
    }

    public final void populateDetails() {
        Context ctx = this.getContext();
        // Runs again after every block and every refresh; it does nothing when detached (no
        // context) or when no notification is set.
        if (ctx == null || this.notification == null) return;

        Device matchedDevice;
        // The adapter and its row list are made once and attached to the RecyclerView; later calls
        // reuse both.
        if (this.adapter == null) {
            // rows
            ArrayList<DetailRow> rows = new ArrayList<DetailRow>();
            FragmentActivity activity = this.getActivity();

            // adapter
            DetailAdapter adapter = new DetailAdapter();
            adapter.activity = activity;
            this.adapter = adapter;
            adapter.rows = rows;
            RecyclerView recyclerView = (RecyclerView) this.rootView.findViewById(R.id.recyclerView);
            recyclerView.setAdapter(this.adapter);
        }

        ArrayList<DetailRow> rows = this.adapter.rows;
        // Clearing first keeps repeated calls from duplicating rows.
        rows.clear();

        // The database helpers are created on each call, so every refresh reads the currently
        // stored data.
        UserListDatabase userDb = new UserListDatabase(ctx);
        ArrayList userList = userDb.getAllUsers();

        DeviceDatabase deviceDb = new DeviceDatabase(ctx);
        ArrayList<Device> devices = deviceDb.loadAll();

        // Matching tries the MAC first, then the IP, and finally builds a placeholder from the
        // notification.
        matchedDevice = DeviceDatabase.findByMac(this.notification.getLocal_mac(), devices);

        if (matchedDevice == null) {
            String ip = this.notification.getLocal_ip();
            Iterator<Device> iterator = devices.iterator();

            // Walks devices until one's ipAddress equals the notification's IP. If the list runs
            // out, matchedDevice is reset to null so the last device visited is not used.
            do {
                if (!iterator.hasNext()) {
                    matchedDevice = null;
                    break;
                }

                matchedDevice = iterator.next();
            } while (!matchedDevice.ipAddress.equals(ip));
        }

        if (matchedDevice == null) {
            // The placeholder shows the MAC as its name, with lastSeen 0.
            matchedDevice = new Device();
            matchedDevice.userName = this.notification.getLocal_mac();
            matchedDevice.selected = false;
            matchedDevice.ipAddress = this.notification.getLocal_ip();
            matchedDevice.macAddress = this.notification.getLocal_mac();
            matchedDevice.lastSeen = (long) 0;
        }

        StationDatabase routerDb = new StationDatabase(ctx);
        ArrayList<Station> stations = routerDb.loadAll();
        Station router = StationDatabase.findByMacAddress(this.notification.getLocal_mac(), stations);

        // A negative index means no user has this MAC, which leaves user null.
        int idx = UserListDatabase.getUserIdByMacAddress(this.notification.getLocal_mac(), userList);
        UserInfo2 user = null;
        if (idx >= 0) {
            user = userDb.getUserById(idx);
        }

        // The first row is always the device row. Its title and value are empty because
        // DetailAdapter binds the device fields instead.
        DetailRow row = new DetailRow(DetailRow.ResultCallback.device, "", "", false);
        rows.add(row);

        DetailRow.ResultCallback type;
        // Type 8 builds a UPnP source header, the private IP, the external port, an explanation
        // header and one explain row; other types build the source and incident sections.
        if (notification.getType() == 8) {
            // Title
            String title = this.getString(R.string.upnp_source);
            type = DetailRow.ResultCallback.header;
            row = new DetailRow(type, title, "", false);
            rows.add(row);

            // Private Ip
            title = this.getString(R.string.private_ip);
            String value = this.notification.getLocal_ip();
            type = DetailRow.ResultCallback.detail;
            row = new DetailRow(type, title, value, true);
            rows.add(row);

            // External Port
            title = this.getString(R.string.ap_detail_sever_port);
            value = String.valueOf(this.notification.getExternal_port());
            type = DetailRow.ResultCallback.detail;
            row = new DetailRow(type, title, value, false);
            rows.add(row);

            // Explain
            title = this.getString(R.string.incident_explain);
            type = DetailRow.ResultCallback.header;
            row = new DetailRow(type, title, "", false);
            rows.add(row);
            // value now holds the device's display name, which becomes the first format argument
            // of the explanation strings.
            value = matchedDevice.getDisplayName();

            if (notification.getAction() == 0) {
                // Block Request
                switch (notification.getExternal_port()) {
                    case 22:
                    case 23:
                    case 8545:
                    case 52869:
                        // Dangerous port
                        title = this.getString(R.string.incident_explain);
                        value = this.getString(R.string.upnp_explain_block_dangerous, value, notification.getExternal_port());
                        // Row Item
                        type = DetailRow.ResultCallback.explain;
                        row = new DetailRow(type, title, value, false);
                        rows.add(row);
                        break;
                    default:
                        // Safe port
                        title = this.getString(R.string.incident_explain);
                        value = this.getString(R.string.upnp_explain_block_safe, value, notification.getExternal_port());
                        // Row Item
                        type = DetailRow.ResultCallback.explain;
                        row = new DetailRow(type, title, value, false);
                        rows.add(row);
                        break;
                }
            }else {
                // UnBlock Request
                switch (notification.getExternal_port()) {
                    case 22:
                    case 23:
                    case 8545:
                    case 52869:
                        // Dangerous port
                        title = this.getString(R.string.incident_explain);
                        value = this.getString(R.string.upnp_explain_unblock_dangerous, value, notification.getExternal_port());
                        // Row Item
                        type = DetailRow.ResultCallback.explain;
                        row = new DetailRow(type, title, value, false);
                        rows.add(row);
                        break;
                    default:
                        // Safe port
                        title = this.getString(R.string.incident_explain);
                        value = this.getString(R.string.upnp_explain_unblock_safe, value, notification.getExternal_port());
                        // Row Item
                        type = DetailRow.ResultCallback.explain;
                        row = new DetailRow(type, title, value, false);
                        rows.add(row);
                        break;
                }
            }
        } else {
            // Source
            String title = this.getString(R.string.source);
            type = DetailRow.ResultCallback.header;
            row = new DetailRow(type, title, "", false);
            rows.add(row);

            // Source URL
            if (!this.notification.getRemote_fqdn().equals("")) {
                title = this.getString(R.string.url);
                String value = this.notification.getRemote_fqdn();
                type = DetailRow.ResultCallback.detail;
                row = new DetailRow(type, title, value, true);
                rows.add(row);
            }

            // Source IP
            if (!this.notification.getRemote_ip().equals("")) {
                title = this.getString(R.string.ip_address);
                String value = this.notification.getRemote_ip();
                type = DetailRow.ResultCallback.detail;
                row = new DetailRow(type, title, value, true);
                rows.add(row);
            }

            // Count
            title = this.getString(R.string.block_count);
            String value = this.getString(R.string.count2, this.notification.getDetect_count());
            type = DetailRow.ResultCallback.detail;
            row = new DetailRow(type, title, value, false);
            rows.add(row);

            // Incident
            title = this.getString(R.string.incident_summary);
            type = DetailRow.ResultCallback.header;
            row = new DetailRow(type, title, "", false);
            rows.add(row);

            // With no incident data (not returned yet, or not type 1), the category comes from the
            // notification's category code.
            if (this.incident == null) {
                // Category
                title = this.getString(R.string.ap_detail_sever_server_type);
                value = PacketApi.getCategoryName(ctx, this.notification.getIncident_category());
                // Row item
                type = DetailRow.ResultCallback.detail;
                row = new DetailRow(type, title, value, false);
                rows.add(row);
            } else {
                // Category
                String category = (String) this.incident.threatType;
                if (category == null) {
                    category = (String) this.incident.codeName;
                    if (category == null) {
                        category = PacketApi.getCategoryName(ctx, this.notification.getIncident_category());
                    }
                }

                // Row item
                title = this.getString(R.string.ap_detail_sever_server_type);
                type = DetailRow.ResultCallback.detail;
                row = new DetailRow(type, title, category, false);
                rows.add(row);

                // The explanation and measures sections appear only when the incident carries
                // those texts, each as a header row followed by an explain row.
                if ((String) this.incident.codeNameInfo != null) {
                    title = this.getString(R.string.incident_explain);
                    type = DetailRow.ResultCallback.header;
                    row = new DetailRow(type, title, "", false);
                    rows.add(row);

                    title = this.getString(R.string.incident_explain);
                    String explainJapanese = (String) this.incident.codeNameInfo;
                    type = DetailRow.ResultCallback.explain;
                    row = new DetailRow(type, title, explainJapanese, false);
                    rows.add(row);
                }

                // Detail
                if ((String) this.incident.measuresInfo != null) {
                    title = this.getString(R.string.incident_detail);
                    type = DetailRow.ResultCallback.header;
                    row = new DetailRow(type, title, "", false);
                    rows.add(row);

                    title = this.getString(R.string.incident_detail);
                    String explainEnglish = (String) this.incident.measuresInfo;
                    type = DetailRow.ResultCallback.explain;
                    row = new DetailRow(type, title, explainEnglish, false);
                    rows.add(row);
                }
            }
        }

        // Device
        DetailAdapter adapter = this.adapter;
        // Device, user and station are set before notifyDataSetChanged, so the rebound device row
        // uses them.
        adapter.device = matchedDevice;
        adapter.client = user;
        adapter.router = router;

        // Update
        adapter.notifyDataSetChanged();
    }
}
