/*
 * Shows the router settings as a grouped, fully expanded list and drives each change made from it.
 * onCreateView sets up the list, its adapter and ShareData. onActivityCreated then calls
 * startRead, which shows the progress dialog and hands this fragment to ConnectionTask as its
 * parent. refreshSettings rebuilds every group from ShareData and routers, so it shows values only
 * after they have been read or flipped. Row listeners call prepareRefresh, run their request on a
 * worker thread and report back through onTaskFinished, showResult or showResultError, which post
 * to the main looper.
 */
package app.mesh;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

import app.accesspoint.RouterSetting;
import app.database.AccessPointDatabase;
import app.dialog.TwoButtonDialogFragment;
import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.ShareData;
import jp.belviren.airstationconnect.common.BaseActivity;
import jp.belviren.bufpkt2.Bufpkt2.ResultCode;
import jp.belviren.bufpkt2.JNIInterface.NapicdBandSectionID;
import jp.belviren.bufpkt2.JNIInterface.NapicdResult;
import jp.belviren.bufpkt2.JNIInterface.SettingExBand;
import jp.belviren.bufpkt2.NetworkDeviceManager;
import jp.belviren.bufpkt2.PacketApi;
import util.ImageUtils;

/**
 * The settings screen: reads the router's settings (ConnectionTask) and lists them in groups; each
 * row's listener applies its setting to the router.
 */
public class SettingsFragment extends Fragment implements BandwidthDialogFragment.BandwidthSelectListener {
    /**
     * Set in onCreateView to the shared ShareData instance; the row listeners read and flip its
     * fields before refreshSettings shows them.
     */
    public ShareData shareData;
    /**
     * Holds at most one entry, the target router found by startRead; when it is empty, the backup,
     * stop and legacy-device rows are left out.
     */
    public ArrayList<RouterSetting> routers = new ArrayList<>();
    public NetworkDeviceManager deviceManager;
    /**
     * Refers to the same NetworkDeviceManager object as deviceManager.
     */
    public NetworkDeviceManager networkManager;
    public ExpandableListView listView;
    /**
     * The same list object the adapter is built with, so refreshSettings refills it in place and
     * only has to notify the adapter.
     */
    public ArrayList<SettingsGroup> groups = new ArrayList<>();
    public SettingsExpandableAdapter adapter;
    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        listView = (ExpandableListView) rootView.findViewById(R.id.listView);
        shareData = ShareData.instance;
        deviceManager = new NetworkDeviceManager(getContext());
        networkManager = deviceManager;
        adapter = new SettingsExpandableAdapter(getContext(), groups);
        listView.setAdapter(adapter);
        listView.setOnGroupClickListener(new NoOpGroupClickListener());
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // startRead depends on shareData, which onCreateView has already set because it runs
        // before this callback.
        startRead();
    }

    /** Reads the settings from the router again; refreshSettings() shows them. */
    public final void startRead() {
        RouterSetting target = PacketApi.findTargetAp(getContext());
        // Cleared first so a repeated read never keeps an earlier router; a null target leaves the
        // list empty and hides the router rows.
        routers.clear();
        if (target != null) {
            routers.add(target);
        }
        // The dialog is shown before the task starts; ConnectionTask, given this fragment as
        // parent, reports back to it.
        prepareRefresh();
        ConnectionTask task = new ConnectionTask();
        task.context = getContext();
        task.shareData = shareData;
        task.parent = this;
        task.target = target;
        task.execute();
    }

    /** Shows the progress dialog while a request runs. */
    public final void prepareRefresh() {
        BaseActivity activity = (BaseActivity) getActivity();
        // A detached fragment has no activity, and then no dialog is shown.
        if (activity != null) {
            activity.showProgressDialog(true);
        }
    }

    public final void dismissProgress() {
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity != null) {
            activity.dismissProgressDialog();
        }
    }

    /** Called from a worker thread when a setting request has ended. */
    public final void onTaskFinished() {
        // Worker threads may not touch views, so closing the dialog and rebuilding the list from
        // ShareData are posted to the main looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                dismissProgress();
                refreshSettings();
            }
        });
    }

    public final void refreshView() {
        refreshSettings();
    }

    public final void showError(String message) {
        showResult(message);
    }

    /** Shows a router's answer; callable from a worker thread. */
    public final void showResult(final String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The context is read when the post runs, because the fragment can detach between
                // posting and running; in that case the message is dropped.
                Context context = getContext();
                if (context != null) {
                    Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * The message of a failed request: the transport result, else the router's answer. A request
     * the router took (SETTEX_OK/SETTEX_APPLY) shows nothing; callers pass every result.
     */
    public static void showResultError(SettingsFragment fragment, ResultCode code, NapicdResult result) {
        Context context = fragment.getContext();
        if (context == null) {
            return;
        }
        // A transport failure takes precedence: any code other than BUFPKT2_ERROR_SUCCESS shows
        // its own message and the router's result is ignored. On success, the router's message is
        // shown only if isResultOk rejects the result.
        if (code != ResultCode.BUFPKT2_ERROR_SUCCESS) {
            fragment.showResult(ImageUtils.getResultMessage(context, code));
        } else if (!NetworkDeviceManager.isResultOk(result)) {
            fragment.showResult(ImageUtils.getResultMessage(context, result));
        }
    }

    /** A refused request: shows its message and ends the busy state (callers call onTaskFinished). */
    public static void handleError(SettingsFragment fragment, ResultCode code, NapicdResult result) {
        // Goes through showResultError, so a result the router accepted shows nothing here.
        showResultError(fragment, code, result);
    }

    /** A request the router took: ends the busy state (the view is refreshed by the caller). */
    public static void onSuccess(SettingsFragment fragment) {
        // Only closes the progress dialog; the list is not rebuilt here.
        fragment.dismissProgress();
    }

    /** Asks the router to rebuild its mesh on a worker thread. */
    public static void startMeshRebuild(SettingsFragment fragment) {
        fragment.prepareRefresh();
        // The context is taken now, on the main thread, and handed to the worker together with the
        // fragment.
        new Thread(new MeshRebuildRunnable(fragment, fragment.getContext())).start();
    }

    /** The picker's choice (a radio id) is written to the router on a worker thread. */
    @Override
    public void onBandwidthSelected(NapicdBandSectionID bandSection, Integer newBandwidth) {
        SettingExBand.Bandwidth bandwidth;
        // Maps the chosen radio button id to a bandwidth; for example, R.id.radBand40 gives
        // BAND_BW40MHZ. Any other id returns before the progress dialog appears, so nothing is
        // sent.
        if (newBandwidth == R.id.radBand20) {
            bandwidth = SettingExBand.Bandwidth.BAND_BW20MHZ;
        } else if (newBandwidth == R.id.radBand40) {
            bandwidth = SettingExBand.Bandwidth.BAND_BW40MHZ;
        } else if (newBandwidth == R.id.radBand80) {
            bandwidth = SettingExBand.Bandwidth.BAND_BW80MHZ;
        } else {
            return;
        }
        prepareRefresh();
        // The dialog comes up before the worker starts, so the screen stays busy while
        // BandSettingTask writes the bandwidth for bandSection.
        new Thread(new BandSettingTask(this, getContext(), bandSection, bandwidth)).start();
    }

    /** Builds the list from the settings last read from the router. */
    public final void refreshSettings() {
        // getString needs an attached fragment, so a detached fragment keeps its old list.
        if (getContext() == null) {
            return;
        }
        // Each call rebuilds all groups from scratch; without this clear, every refresh would
        // append another copy of each group.
        groups.clear();

        SettingsGroup wireless = new SettingsGroup();
        wireless.title = getString(R.string.settings_group_wireless);
        SettingsItem bandwidth = new SettingsItem();
        bandwidth.type = SettingsItem.ItemType.TITLE_SUMMARY;
        bandwidth.title = getString(R.string.settings_bandwidth_24g);
        bandwidth.summary = bandwidthText();
        bandwidth.clickListener = new BandSelectClickListener(this, this);
        wireless.addItem(bandwidth);
        groups.add(wireless);

        SettingsGroup kidsTimer = new SettingsGroup();
        kidsTimer.title = getString(R.string.settings_group_kids_timer);
        SettingsItem timerSwitch = new SettingsItem();
        timerSwitch.type = SettingsItem.ItemType.TOGGLE;
        timerSwitch.title = getString(R.string.settings_kids_timer);
        timerSwitch.checked = shareData.connected;
        timerSwitch.clickListener = new ToggleSwitchClickListener(this, timerSwitch);
        kidsTimer.addItem(timerSwitch);
        groups.add(kidsTimer);

        SettingsGroup mesh = new SettingsGroup();
        mesh.title = getString(R.string.settings_group_mesh);
        SettingsItem rebuild = new SettingsItem();
        rebuild.type = SettingsItem.ItemType.TITLE;
        rebuild.title = getString(R.string.mesh_reset_title);
        rebuild.clickListener = new MeshRebuildClickListener(this);
        mesh.addItem(rebuild);
        // On while the routers pick their own routes, that is while no user-defined route is set.
        SettingsItem meshRoute = new SettingsItem();
        meshRoute.type = SettingsItem.ItemType.TOGGLE;
        meshRoute.title = getString(R.string.settings_mesh_auto_route);
        meshRoute.checked = !shareData.userRouteConfig.getEnabled();
        meshRoute.clickListener = new MeshRebuildClickListener2(this, meshRoute);
        mesh.addItem(meshRoute);
        groups.add(mesh);

        // Pairing and the security settings, on a router that supports security.
        if (new AccessPointDatabase(getContext()).isSecuritySupported()) {
            SettingsGroup security = new SettingsGroup();
            security.title = getString(R.string.settings_group_security);
            SettingsItem pairing = new SettingsItem();
            pairing.type = SettingsItem.ItemType.TOGGLE;
            pairing.title = getString(R.string.settings_pairing);
            // Read from local preferences, not from the router; it is false when the key was never
            // written.
            pairing.checked = PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("SECURITY_IS_PAIRED", false);
            pairing.clickListener = new PairingSwitchClickListener(this, pairing);
            security.addItem(pairing);
            SettingsItem licence = new SettingsItem();
            licence.type = SettingsItem.ItemType.TOGGLE;
            licence.title = getString(R.string.settings_security_licence);
            // Both security toggles show the ShareData flags that SecuritySwitchClickListener
            // flips; true selects the licence row, false the content filter.
            licence.checked = shareData.licensed;
            licence.clickListener = new SecuritySwitchClickListener(this, true);
            security.addItem(licence);
            SettingsItem filter = new SettingsItem();
            filter.type = SettingsItem.ItemType.TOGGLE;
            filter.title = getString(R.string.settings_security_filter);
            filter.checked = shareData.notified;
            filter.clickListener = new SecuritySwitchClickListener(this, false);
            security.addItem(filter);
            groups.add(security);
        }

        SettingsGroup app = new SettingsGroup();
        app.title = getString(R.string.settings_group_app);
        SettingsItem mobileData = new SettingsItem();
        mobileData.type = SettingsItem.ItemType.TITLE;
        mobileData.title = getString(R.string.restrict_history_settings);
        mobileData.clickListener = new WarningClickListener(this, (BaseActivity) getActivity());
        app.addItem(mobileData);
        groups.add(app);

        SettingsGroup account = new SettingsGroup();
        account.title = getString(R.string.settings_group_account);
        SettingsItem otherRouter = new SettingsItem();
        otherRouter.type = SettingsItem.ItemType.TITLE;
        otherRouter.title = getString(R.string.alert_disconnection);
        otherRouter.clickListener = new DialogShowClickListener(this);
        account.addItem(otherRouter);
        SettingsItem logout = new SettingsItem();
        logout.type = SettingsItem.ItemType.TITLE;
        logout.title = getString(R.string.settings_logout);
        // Asks for confirmation first; LogoutDialogListener runs only on the positive button.
        logout.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TwoButtonDialogFragment dialog = new TwoButtonDialogFragment();
                dialog.title = getString(R.string.settings_logout);
                dialog.message = getString(R.string.settings_logout_message);
                dialog.positiveListener = new LogoutDialogListener(SettingsFragment.this);
                FragmentManager fragmentManager = getFragmentManager();
                // A detached fragment has no FragmentManager, and the dialog is then not shown.
                if (fragmentManager != null) {
                    dialog.show(fragmentManager, "logout");
                }
            }
        };
        account.addItem(logout);
        // These three rows all act on routers.get(0), so they exist only when startRead found a
        // target router.
        if (!routers.isEmpty()) {
            SettingsItem backup = new SettingsItem();
            backup.type = SettingsItem.ItemType.TITLE;
            backup.title = getString(R.string.settings_backup);
            backup.clickListener = new BackupWizardClickListener(this, routers.get(0));
            account.addItem(backup);
            SettingsItem stop = new SettingsItem();
            stop.type = SettingsItem.ItemType.TITLE;
            stop.title = getString(R.string.settings_stop_wizard);
            stop.clickListener = new StopWizardClickListener(this, routers.get(0));
            account.addItem(stop);
            SettingsItem legacy = new SettingsItem();
            legacy.type = SettingsItem.ItemType.TITLE;
            legacy.title = getString(R.string.settings_legacy_device);
            // requireContext throws if the fragment is detached when the row is clicked.
            legacy.clickListener = v -> startActivity(jp.belviren.abaralib.wizard.legacydevice.LegacyDeviceActivity.createIntent(requireContext(), routers.get(0)));
            account.addItem(legacy);
        }
        groups.add(account);

        // Groups are expanded only after the adapter learns of the new data, so every row of every
        // group is visible at once.
        adapter.notifyDataSetChanged();
        for (int i = 0; i < groups.size(); i++) {
            listView.expandGroup(i);
        }
    }

    /** The 2.4 GHz channel width as read; "-" while not read. */
    public final String bandwidthText() {
        // For example, BAND_BW20MHZ shows the 20 MHz string and BAND_BW40MHZ the 40 MHz one; any
        // other value, including BAND_BW80MHZ, falls through to "-".
        SettingExBand.Bandwidth bandwidth = shareData.band1Setting.getBandwidth();
        if (bandwidth == SettingExBand.Bandwidth.BAND_BW20MHZ) {
            return getString(R.string.settings_bandwidth_20);
        }
        if (bandwidth == SettingExBand.Bandwidth.BAND_BW40MHZ) {
            return getString(R.string.settings_bandwidth_40);
        }
        return "-";
    }
}
