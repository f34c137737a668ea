package jp.belviren.airstationconnect.home;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import app.accesspoint.ChannelItem;
import app.accesspoint.RouterSetting;
import app.accesspoint.ServerInfo;
import app.animation.HostAnimatorListener;
import app.bramero.Station;
import app.database.StationDatabase;
import app.database.ZaldeNoDao;
import app.dialog.ConnectionListener;
import app.dialog.SimpleDialogFragment;
import app.home.ui.UiUpdateTask;
import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.ShareData;

/**
 * The home tab: the network map of the stored access points (ViewTopology) and a line of
 * connection status (ConnectionStatusUpdater). The tables were filled at sign-in; the map is
 * drawn from them.
 */
public class HomeFragment extends Fragment implements ViewTopology.TopologyCallback, jp.belviren.bufpkt2.DiscoverTask.DiscoverCallback {

    /**
     * The status line's states. From no_wifi_connection on they are in ConnectionStatusUpdater's
     * priority order.
     */
    public enum ConnectionState {
        none,
        normal,
        no_wifi_connection,
        over_ap_count,
        multiple_router,
        no_intetnet_connection,
        now_checking,
        remote_connect
    }

    /**
     * The root router's internet connection, from bits 5-6 of its flagsstatus (unsupported,
     * disconnected, connected, reserved); checking while a search runs.
     */
    public enum InternetStatus {
        none,
        disconnected,
        checking,
        connected,
        unsupported,
        reserved
    }

    public final ShareData shareData = ShareData.instance;

    public ZaldeNoDao dao;

    /**
     * The hosting activity's progress display.
     */
    public ConnectionListener connectionListener;

    public ViewTopology topologyView;

    public TextView statusText;

    public View notificationBadge;

    /**
     * The present access points, as drawn on the map.
     */
    public ArrayList<RouterSetting> routerSettings = new ArrayList<>();

    /**
     * The present stations, for the new-station marks.
     */
    public ArrayList<Station> stations = new ArrayList<>();

    /**
     * Access points, left out when the registered devices are checked for new ones.
     */
    public ArrayList<RouterSetting> excludedDevices = new ArrayList<>();

    /**
     * Access points on another network segment, to be told to the user by finishRefresh.
     */
    public ArrayList<String> segmentedMacs = new ArrayList<>();

    public InternetStatus internetStatus = InternetStatus.none;

    /**
     * Set by HomeActivity when a screen opened from the map returns (1001, 1002): the map is read
     * again on resume.
     */
    public boolean activityResultReceived = false;

    /**
     * True once the map has been laid out.
     */
    public boolean ready = false;

    public Boolean dataLoaded = Boolean.FALSE;

    public Boolean wifiConnected = Boolean.FALSE;

    /**
     * Animate the map the first time it is laid out (after sign-in).
     */
    public boolean animeTopology = false;

    /**
     * Excludes the present access points from the registered devices.
     */
    public static void prepareDevices(HomeFragment fragment) {
        fragment.excludedDevices = fragment.dao.getExistingAccessPoints();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        dao = new ZaldeNoDao(context);
        if (context instanceof ConnectionListener) {
            connectionListener = (ConnectionListener) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            animeTopology = args.getBoolean("ANIMETOPOLOGY");
            ArrayList<String> apList = args.getStringArrayList("LIST_AP_WITH_DIFFERENT_SEGMENT");
            if (apList != null) {
                segmentedMacs.addAll(apList);
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        requireActivity().setTitle(R.string.app_name);
        topologyView = view.findViewById(R.id.topologyView);
        statusText = view.findViewById(R.id.statusText);
        notificationBadge = view.findViewById(R.id.notificationBadge);
        topologyView.setCallback(this);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        resetState();
        prepareDevices(this);
        updateViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The map node starts the station list from this fragment (1001).
        if (requestCode == 1001) {
            activityResultReceived = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (activityResultReceived) {
            activityResultReceived = false;
            resetState();
            updateViews();
        }
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new UiUpdateTask(this, 0));
        }
    }

    /**
     * Reads the present access points and stations again and takes the internet status from the
     * first access point in router mode (unsupported when there is none).
     */
    public final void resetState() {
        routerSettings = dao.getExistingAccessPoints();
        stations = new ArrayList<>();
        for (Object o : new StationDatabase(getContext()).loadAll()) {
            Station station = (Station) o;
            if (station.existence) {
                stations.add(station);
            }
        }
        internetStatus = InternetStatus.unsupported;
        for (RouterSetting setting : routerSettings) {
            if (setting.connectionMode == RouterSetting.ConnectionMode.router ||
                setting.connectionMode == RouterSetting.ConnectionMode.auto_router) {
                // updatedTime holds flagsstatus.
                switch ((int) ((setting.updatedTime & 0x60) >> 5)) {
                    case 1:
                        internetStatus = InternetStatus.disconnected;
                        break;
                    case 2:
                        internetStatus = InternetStatus.connected;
                        break;
                    case 3:
                        internetStatus = InternetStatus.reserved;
                        break;
                    default:
                        break;
                }
                break;
            }
        }
    }

    /**
     * Redraws the map from routerSettings and stations. The nodes are laid out once the map has a
     * size; then the status line is set.
     */
    public final void updateViews() {
        if (topologyView == null) {
            return;
        }
        FrameLayout layout = topologyView.findViewById(R.id.topologyLayout);
        layout.removeAllViews();
        topologyView.nodes.clear();
        buildNodes();
        for (int i = 0; i < topologyView.nodes.size(); i++) {
            topologyView.addNodeView(topologyView.nodes.get(i), i, 0, stations);
        }
        StationEntry internetNode = topologyView.findInternetNode();
        if (internetNode != null) {
            ViewTopology.setInternetIcon(internetNode.view, internetStatus);
        }
        if (topologyView.getWidth() > 0 && topologyView.getHeight() > 0) {
            layoutMap();
        } else {
            topologyView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (topologyView.getWidth() > 0 && topologyView.getHeight() > 0) {
                        topologyView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        layoutMap();
                    }
                }
            });
        }
    }

    /**
     * Places the nodes in the map's current size, animates them the first time after sign-in, and
     * sets the status line.
     */
    public final void layoutMap() {
        boolean animate = animeTopology;
        animeTopology = false;
        topologyView.layoutNodes(animate, new Rect(0, 0, topologyView.getWidth(), topologyView.getHeight()));
        if (animate) {
            startTopologyAnimation();
        }
        new ConnectionStatusUpdater(this).run();
        if (!ready) {
            ready = true;
            finishRefresh();
        }
    }

    /**
     * Each line grows from its parent's centre, one after the other in drawing order, and its node
     * fades in when the line arrives.
     */
    public final void startTopologyAnimation() {
        for (StationEntry node : topologyView.nodes) {
            if (node.parent == null || node.line == null) {
                continue;
            }
            ViewGroup.MarginLayoutParams plp = (ViewGroup.MarginLayoutParams) node.parent.view.getLayoutParams();
            ViewGroup.MarginLayoutParams llp = (ViewGroup.MarginLayoutParams) node.line.getLayoutParams();
            Point start = new Point(plp.leftMargin + plp.width / 2, plp.topMargin + plp.height / 2);
            ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
            animator.setDuration(400);
            animator.setStartDelay(400L * node.view.index);
            animator.addUpdateListener(new LineAnimationUpdater(node.line, llp.height, llp.width, start));
            animator.addListener(new HostAnimatorListener(node.line));
            animator.start();
        }
    }

    /**
     * Builds the tree. The root is the internet; the access points in router mode hang under it.
     * An access point whose uplink is connected (link status "1") hangs under the access point
     * owning that uplink's BSSID, any other under the first router (or the internet when there is
     * none). Extender stations that are none of the access points become client nodes under the
     * access point they are connected to.
     */
    public final void buildNodes() {
        if (routerSettings.isEmpty()) {
            return;
        }
        Context context = getContext();
        StationEntry internet = new StationEntry();
        internet.type = StationEntry.NodeType.internet;
        internet.name = getString(R.string.home_internet_node);
        internet.view = new HomeScreen(context);

        ArrayList<StationEntry> entries = new ArrayList<>();
        ArrayList<StationEntry> attached = new ArrayList<>();
        ArrayList<StationEntry> pending = new ArrayList<>();
        StationEntry firstRouter = null;
        for (RouterSetting setting : routerSettings) {
            StationEntry entry = new StationEntry();
            entry.type = StationEntry.NodeType.accessPoint;
            entry.routerSetting = setting;
            entry.bssid = setting.lanMacAddress;
            entry.name = setting.modelName;
            entry.fix = setting.imagePath;
            entry.view = new HomeScreen(context);
            entries.add(entry);
            if (setting.connectionMode == RouterSetting.ConnectionMode.router ||
                setting.connectionMode == RouterSetting.ConnectionMode.auto_router) {
                internet.addChild(entry);
                attached.add(entry);
                if (firstRouter == null) {
                    firstRouter = entry;
                }
            } else {
                pending.add(entry);
            }
        }
        StationEntry top = firstRouter != null ? firstRouter : internet;

        // Attach each access point once its uplink's owner is in the tree; what is left (no
        // uplink, an unknown owner or a loop) goes under top.
        while (!pending.isEmpty()) {
            StationEntry next = null;
            StationEntry nextParent = null;
            for (StationEntry entry : pending) {
                StationEntry owner = findUplinkOwner(entry, entries);
                if (owner == null || owner == entry) {
                    next = entry;
                    nextParent = top;
                    break;
                }
                if (attached.contains(owner)) {
                    next = entry;
                    nextParent = owner;
                    break;
                }
            }
            if (next == null) {
                next = pending.get(0);
                nextParent = top;
            }
            nextParent.addChild(next);
            pending.remove(next);
            attached.add(next);
        }

        for (Station station : stations) {
            if (station.stationType != Station.StationType.wirelessExtender || isAccessPointMac(station.macAddress)) {
                continue;
            }
            StationEntry owner = findBssidOwner(station.connectBssid, entries);
            if (owner == null) {
                continue;
            }
            StationEntry client = new StationEntry();
            client.type = StationEntry.NodeType.client;
            client.bssid = station.macAddress;
            client.name = station.macAddress;
            client.view = new HomeScreen(context);
            owner.addChild(client);
        }

        // Drawing order is preorder from the root, so nodes.get(0) is the internet.
        StationEntry node = internet;
        while (node != null) {
            if (node.parent != null) {
                node.line = new KidsTimerSettings(context, topologyView.linePaint);
                node.line.target = node.view;
            }
            topologyView.nodes.add(node);
            if (node.firstChild != null) {
                node = node.firstChild;
            } else {
                while (node != null && node.nextSibling == null) {
                    node = node.parent;
                }
                if (node != null) {
                    node = node.nextSibling;
                }
            }
        }
    }

    /**
     * The access point owning the BSSID of entry's connected uplink, or null.
     */
    @SuppressWarnings("unchecked")
    public static StationEntry findUplinkOwner(StationEntry entry, ArrayList<StationEntry> entries) {
        ArrayList<ServerInfo> links = (ArrayList<ServerInfo>) entry.routerSetting.links;
        if (links == null) {
            return null;
        }
        // links hold exinfo: username the uplink BSSID, password the status as text.
        for (ServerInfo link : links) {
            if ("1".equals(link.password)) {
                StationEntry owner = findBssidOwner(link.username, entries);
                if (owner != null) {
                    return owner;
                }
            }
        }
        return null;
    }

    /**
     * The access point one of whose radios has this BSSID, or null.
     */
    public static StationEntry findBssidOwner(String bssid, ArrayList<StationEntry> entries) {
        for (StationEntry entry : entries) {
            if (entry.routerSetting.channels == null) {
                continue;
            }
            for (ChannelItem channel : entry.routerSetting.channels) {
                if (channel.description.equals(bssid)) {
                    return entry;
                }
            }
        }
        return null;
    }

    /**
     * Whether mac is the uplink MAC of one of the access points.
     */
    @SuppressWarnings("unchecked")
    public final boolean isAccessPointMac(String mac) {
        for (RouterSetting setting : routerSettings) {
            if (setting.links == null) {
                continue;
            }
            for (ServerInfo link : (ArrayList<ServerInfo>) setting.links) {
                if (mac.equals(link.name)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Hides the progress display and lets input through again.
     */
    public final void finishLoading() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (connectionListener != null) {
                    connectionListener.onDisconnected();
                    connectionListener.onError(View.GONE);
                }
            }
        });
    }

    /**
     * Tells the user which access points are on another network segment (and so could not be
     * reached), then forgets them.
     */
    public final void finishRefresh() {
        if (segmentedMacs.isEmpty() || !isAdded()) {
            return;
        }
        StringBuilder message = new StringBuilder(getString(R.string.home_segment_differs_message));
        for (String ap : segmentedMacs) {
            message.append('\n').append(ap.trim());
        }
        segmentedMacs.clear();
        SimpleDialogFragment dialog = new SimpleDialogFragment();
        dialog.title = getString(R.string.home_segment_differs_title);
        dialog.message = message.toString();
        dialog.show(getParentFragmentManager(), "segment_dialog");
    }

    /**
     * The LAN scan of the map refresh (ConnectTask creates it on the first refresh without the
     * remote relay); its access points stay in apList.
     */
    public jp.belviren.bufpkt2.NetworkDeviceManager networkManager;

    {
        // The map's refresh action in the action bar.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull android.view.Menu menu, @NonNull android.view.MenuInflater inflater) {
        menu.add(android.view.Menu.NONE, R.id.action_map_refresh, android.view.Menu.NONE, R.string.home_refresh)
                .setShowAsAction(android.view.MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull android.view.MenuItem item) {
        if (item.getItemId() == R.id.action_map_refresh) {
            refreshMap();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads the routers and their stations again on a worker thread (ConnectTask: through the
     * remote relay a new connection run, else a LAN scan); the map shows them when it ends.
     */
    public final void refreshMap() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // The loading state: the overlay and the progress bar.
        new UiUpdateTask(this, 1).run();
        new Thread(new app.home.ui.ConnectTask(this, activity.getApplicationContext(), this)).start();
    }

    @Override
    public void onProgress() {
        Activity activity = getActivity();
        if (activity != null) {
            // The scan is the first quarter of a refresh, as of a sign-in.
            activity.runOnUiThread(new app.home.ui.DispatchRunnable(this, 25, 0));
        }
    }

    @Override
    public void onCancelleddiscoverCallback() {
        finishLoading();
    }

    /**
     * The scan ended: its access points are stored (the others marked absent) and each is asked
     * for its stations on a worker thread, as at sign-in; then the map is drawn again.
     */
    @Override
    public void postExecuteNACPdiscoverCallback() {
        final Context context = networkManager.context;
        final jp.belviren.bufpkt2.NetworkDeviceManager manager = networkManager;
        final ZaldeNoDao database = dao;
        final app.home.ui.DeviceSearchCallbacks callbacks = new app.home.ui.DeviceSearchCallbacks(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                callbacks.onProgress(50);
                manager.resetExistence();
                jp.belviren.bufpkt2.RouterHelper.probeAllRouters(manager, util.DeviceIdUtil.getDeviceId(context), database);
                callbacks.onProgress(100);
                callbacks.onFinish();
            }
        }).start();
    }
}
