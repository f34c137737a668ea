/*
 * Draws a tree of access points and client devices as positioned views inside a frame layout,
 * joined by line views. The nodes list holds StationEntry items linked by parent, firstChild and
 * nextSibling, and the first entry is the root. addNodeView must prepare each entry's view before
 * layoutNodes, which reads and rewrites the MarginLayoutParams that addNodeView installs.
 * layoutNodes walks the tree in preorder so each parent is placed before its children, whose
 * centering and lines use the parent's bounds. getDepth and get_topology_node_width size the grid,
 * get_topology_display_rect reports the placed extent, and onNodeClicked opens the station list.
 */
package jp.belviren.airstationconnect.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;

import app.accesspoint.RouterSetting;
import app.accesspoint.ServerInfo;
import app.bramero.Station;
import app.database.ZaldeNoDao;
import app.database.DeviceDatabase;
import app.device.Device;
import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.common.BaseActivity;
import jp.belviren.airstationconnect.stationlist.StationListActivity;
import util.ImageUtils;

/**
 * Nodes draw above the line views because layoutNodes brings each node view to the front after
 * placing it.
 */
public class ViewTopology extends FrameLayout implements HomeScreen.NodeListener {

    /**
     * Picks, from a station list, the stations that belong to one access point's LAN MAC address.
     */
    public final ZaldeNoDao helper;

    /**
     * Entry 0 is treated as the tree root by layoutNodes and the size measurements.
     */
    public final ArrayList<StationEntry> nodes;

    public final Context context;

    /**
     * Carries no methods; onNodeClicked casts the registered callback to HomeFragment, so the
     * callback must be one.
     */
    public interface TopologyCallback {
    }

    /**
     * While null, node clicks are ignored.
     */
    public TopologyCallback callback;

    public ViewTopology(Context ctx, AttributeSet attrs) {
        super(ctx, attrs, 0);

        // Inflating supplies the topologyLayout child that node and line views are added to.
        View.inflate(ctx, R.layout.view_topology, this);

        nodes = new ArrayList<>();

        linePaint = new Paint();
        linePaint.setColor(Color.rgb(50, 50, 50));
        linePaint.setStrokeWidth(ImageUtils.dpToPx(6, getContext()));

        // FrameLayout skips onDraw by default; clearing the flag lets this view draw itself.
        setWillNotDraw(false);
        helper = new ZaldeNoDao(getContext());
        context = ctx;
    }


    /**
     * Positions every node view and its line from screen_size, visiting nodes in preorder from
     * entry 0. With animation enabled, non-root nodes and lines start fully transparent for a
     * later reveal; otherwise they show at once.
     */
    public final void layoutNodes(Boolean is_animation_enabled, Rect screen_size) {
        FrameLayout layout = (FrameLayout) findViewById(R.id.topologyLayout);
        int selwidth = screen_size.width();
        int selheight = screen_size.height();

        String.format("screenWidth=%d, screenHeight=%d", selwidth, selheight);

        int display_width = selwidth;
        // The usable width is capped at 0.87 of the height. For example, a 1080×1000 area gives a
        // display width of 870, and the 210 spare pixels become a 105-pixel left offset (w10) that
        // centers the drawing.
        if (selwidth / (double) selheight > 0.87) display_width = (int) (selheight * 0.87);//0.87=18.5:21.2

        int nodes_count = nodes.size();
        if (nodes_count == 0) return;              //ここまでノードが空の場合

        StationEntry node = nodes.get(0);

        int topology_depth = getDepth(nodes.get(0));
        // columns is the number of leaves under the root and topology_depth the number of levels
        // including the root; both drive the grid spacing.
        int columns = get_topology_node_width();

        // ルーターの高さと幅
        int w24 = (int) (display_width * 0.2);
        int root_max_height = (int) getResources().getDimension(R.dimen.topology_root_max_height);
        if (w24 > root_max_height) w24 = root_max_height;
        int root_width = (int) (w24 * 1.3);

        // ただの子機のサイズ
        int client_size = (int) (root_width * 1.28);
        int client_max_size = (int) getResources().getDimension(R.dimen.topology_client_max_size);
        if (client_size > client_max_size) client_size = client_max_size;

        //軸補正
        int w10 = (selwidth - display_width) / 2;

        // Trees of up to 4 levels reserve the router's height at the top; every tree also loses
        // the fixed top space.
        if (topology_depth <= 4) selheight -= w24;
        selheight -= (int) getResources().getDimension(R.dimen.topology_node_top_space);   //ノード上部の空き

        // Each leaf column is display_width/columns wide. Rows split the height over depth-1 gaps,
        // but trees deeper than 4 levels use a quarter of it, so 800 px gives rows of 400 at depth
        // 3 and 200 at depth 6.
        int dx_parent = display_width / Math.max(columns, 1);
        int dy = selheight / Math.max(topology_depth - 1, 1);
        if (topology_depth > 4) dy = selheight / 4;

        int ROOT_WIDTH_USE_BIG = (int) (display_width * 0.4);
        int ROOT_HEITHT_USE_BIG = (int) (ROOT_WIDTH_USE_BIG * 0.633);
        int STATION_WIDTH;
        int STATION_HEIGHT;
        // Station size shrinks as the tree widens: 60% of display width for a lone child, 50% for
        // a single chain of two, 40% for up to two columns, and 25% beyond that.
        if (columns == 1 && topology_depth == 2) {
            //枝が1しかないとき。
            STATION_WIDTH = (int) (display_width * 0.6);
            STATION_HEIGHT = (int) (STATION_WIDTH * 0.652);
        } else if (columns == 1 && topology_depth == 3) {
            // 枝が2台のとき
            STATION_WIDTH = (int) (display_width * 0.5);
            STATION_HEIGHT = (int) (STATION_WIDTH * 0.633);
        } else if (columns <= 2) {
            // 広くとれるときはステーションのサイズも大きく
            STATION_WIDTH = ROOT_WIDTH_USE_BIG;
            STATION_HEIGHT = ROOT_HEITHT_USE_BIG;
        } else {
            // 列の台数が多いときはステーションのサイズも小さく
            STATION_WIDTH = (int) (display_width * 0.25);
            STATION_HEIGHT = (int) (STATION_WIDTH * 0.8);
        }

        // Each pass places one node and then moves to the next in preorder; the loop ends when no
        // later node exists.
        while (true) {

            int nodex = 0, nodey = 0;
            HomeScreen nodeview = node.view;

            int node_width;
            int node_height;

            //position
            if (node.parent == null) {
                //ルーター設置（親ノードがない
                nodeview.particleType = 0;
                // Trees of 5 or more levels put the router in the left quarter, leaving the right
                // side for its first child; shallower trees center it at the top.
                if (topology_depth >= 5) {
                    nodex = (display_width / 4) - root_width / 2 + w10;
                    nodey = dy - STATION_HEIGHT + (STATION_HEIGHT - w24) / 2;
                    node_width = root_width;
                    node_height = w24;
                } else {
                    nodex = (display_width / 2) - root_width / 2 + w10;
                    nodey = 0;
                    node_width = root_width;
                    node_height = w24;
                }
            } else {
                //ステーション設置（親ノードがある
                int ancestor_count = 0;
                StationEntry ancestor = node.parent;
                while (ancestor != null) {
                    ancestor = ancestor.parent;
                    ancestor_count++;
                }
                int younger_brother_count = 0;
                StationEntry elder_brother = node.prevSibling;
                while (elder_brother != null) {
                    elder_brother = elder_brother.prevSibling;
                    younger_brother_count++;
                }
                int sibling_count = 0;
                elder_brother = node.parent.firstChild;
                while (elder_brother != null) {
                    elder_brother = elder_brother.nextSibling;
                    sibling_count++;
                }

                // Entries without a router setting are clients and get a square of client_size.
                if (node.routerSetting == null) {
                    node_width = client_size;
                    node_height = client_size;
                } else {
                    // The only child of the root in a tree three or more leaves wide gets the
                    // large station size.
                    if (columns >= 3 && ancestor_count == 1 && sibling_count == 1) {
                        node_width = ROOT_WIDTH_USE_BIG;
                        node_height = ROOT_HEITHT_USE_BIG;
                    } else {
                        node_width = STATION_WIDTH;
                        node_height = STATION_HEIGHT;
                    }

                    int thirty_per_minumu = (int) getResources().getDimension(R.dimen.topology_station_max_width);
                    // A width over the station cap is scaled down keeping the aspect ratio, e.g.
                    // 400×253 with a 300 cap becomes 300×189.
                    if (node_width > thirty_per_minumu) {
                        float f = (float) thirty_per_minumu / (float) node_width;
                        node_height = (int) (node_height * f);
                        node_width = thirty_per_minumu;
                    }
                }

                // Height never exceeds 90% of a row, so nodes in adjacent rows keep a gap.
                node_height = Math.min(node_height, (int) (dy * 0.9));

                // A single child centers under its parent, using the parent's layout params
                // applied earlier in this walk. The exception is the root's child in deep trees,
                // which takes the right-quarter slot beside the router.
                if (sibling_count == 1) {
                    if (ancestor_count == 1 && topology_depth >= 5) {
                        int half = (display_width / 4) - node_width / 2;
                        half += display_width / 2;
                        nodex = half + w10;
                    } else {
                        nodex = ((ViewGroup.MarginLayoutParams) node.parent.view.getLayoutParams()).leftMargin;
                        nodex += ((ViewGroup.MarginLayoutParams) node.parent.view.getLayoutParams()).width / 2;
                        nodex -= (node_width / 2);
                    }
                } else if (sibling_count == 2 || sibling_count == 3) {
                    nodex = dx_parent * younger_brother_count;
                    nodex += (dx_parent - node_width) / 2;
                    nodex += w10;
                } else {
                    nodex = node_width * younger_brother_count;
                    nodex += w10;
                }

                if (nodes.size() == 2 && node.firstChild == null) {
                    if (ancestor_count == 0) nodey = 0;
                    else nodey = dy / 2 + w24 - node_height / 2;
                } else if (topology_depth < 5) {
                    // For depths under 5 the node's bottom sits on ancestor_count*dy + w24, raised
                    // by every ancestor's heightOffset; dy 400, w24 174, level 2 and height 200
                    // give 774 before offsets.
                    nodey = dy - node_height + ((ancestor_count - 1) * dy + w24);
                    StationEntry tmp_node = node.parent;
                    while (tmp_node != null) {
                        nodey -= tmp_node.view.heightOffset;
                        tmp_node = tmp_node.parent;
                    }
                } else {
                    // In deep trees there is no w24 term, so the bottom rests on
                    // ancestor_count*dy.
                    if (ancestor_count == 0) nodey = node_height / 2;
                    else nodey = (ancestor_count - 1) * dy + (dy - node_height);
                }

                // particleType is 0 for clients and the router, 1 for stations in trees at most
                // two leaves wide or first-level stations with at most two siblings, and 2
                // otherwise.
                if (node.routerSetting == null) {
                    nodeview.particleType = 0;
                } else {
                    if (columns <= 2) {
                        nodeview.particleType = 1;
                    } else if (ancestor_count == 1 && sibling_count <= 2) {
                        nodeview.particleType = 1;
                    } else {
                        nodeview.particleType = 2;
                    }
                }
            }

            boolean is_animation = is_animation_enabled;

            // The cast relies on addNodeView having installed MarginLayoutParams.
            ViewGroup.MarginLayoutParams lps = (ViewGroup.MarginLayoutParams) node.view.getLayoutParams();
            lps.setMargins(nodex, nodey, 0, 0);
            lps.width = node_width;
            lps.height = node_height;
            node.view.setLayoutParams(lps);
            // Bringing the node forward keeps it above the line views in the same layout.
            node.view.bringToFront();
            node.view.setNodeSize(node_width, node_height);

            StationEntry parent = node.parent;
            // The router has no incoming line, so any line it carries is hidden.
            if (parent == null) {
                node.view.setAlpha(1.0f);
                if (node.line != null) {
                    node.line.setVisibility(GONE);
                }
            } else {
                // When animating, the node and its line start transparent for a later fade-in; the
                // line is made visible either way.
                if (!is_animation) {
                    node.view.setAlpha(1.0f);
                    if (node.line != null) {
                        node.line.setVisibility(VISIBLE);
                        node.line.setAlpha(1.0f);
                    }
                } else {
                    node.view.setAlpha(0.0f);
                    if (node.line != null) {
                        node.line.setVisibility(VISIBLE);
                        node.line.setAlpha(0.0f);
                    }
                }
                if (node.line != null) {
                    ViewGroup.MarginLayoutParams plp = (ViewGroup.MarginLayoutParams) node.parent.view.getLayoutParams();
                    ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) node.view.getLayoutParams();

                    // The line runs from the parent's center to this node's center. A child level
                    // with or above the parent gets lineWidth as its height, so the line view
                    // never has zero or negative height.
                    Point start = new Point();
                    start.x = plp.leftMargin + plp.width / 2;
                    start.y = plp.topMargin + plp.height / 2;

                    Point end = new Point();
                    end.x = mlp.leftMargin + mlp.width / 2;
                    end.y = mlp.topMargin + mlp.height / 2;

                    int width = end.x - start.x;
                    int height = end.y - start.y;
                    if (height <= 0) height = lineWidth;

                    //正座標の設定した座標を参考に斜め角度と線の太さを設定している
                    ViewGroup.MarginLayoutParams llp = (ViewGroup.MarginLayoutParams) node.line.getLayoutParams();
                    // A horizontal gap under one line width gives a vertical line; otherwise the
                    // sign of width picks which center becomes the left edge. Parent center
                    // (500,100) and child center (300,400) give width -200, so the line starts at
                    // x=300 minus half a line width and measures 200 by 300.
                    if (Math.abs(width) < lineWidth) {
                        //縦の線
                        llp.leftMargin = start.x - lineWidth / 2;
                        llp.topMargin = start.y;  //ライン画像をアイコンに合わせて表示
                        llp.width = lineWidth;
                        llp.height = height;
                        node.line.setLineType(KidsTimerSettings.LineType.vertical);
                    } else {
                        if (width < 0) {
                            //右下への斜め線
                            llp.leftMargin = end.x - lineWidth / 2;
                            llp.topMargin = start.y - lineWidth / 2;  //ライン画像をアイコンに合わせて表示
                            llp.width = -width;
                            llp.height = height;
                            node.line.setLineType(KidsTimerSettings.LineType.diagonal_right_to_bottom);
                        } else {
                            //右下への斜め線
                            llp.leftMargin = start.x - lineWidth / 2;
                            llp.topMargin = start.y - lineWidth / 2;  //ライン画像をアイコンに合わせて表示
                            llp.width = width;
                            llp.height = height;
                            node.line.setLineType(KidsTimerSettings.LineType.diagonal_left_to_right);
                        }
                    }

                    node.line.setLayoutParams(llp);
                }
            }

            //次に処理させたいノードを指定
            //同じ階層に親に近い兄弟がいたら移動する
            StationEntry nextnode = null;
            // The walk takes the first child, then the next sibling, else the nearest ancestor's
            // next sibling. Parents are thus placed before their children, which the centering and
            // line code above depends on.
            if (node.firstChild != null) {
                nextnode = node.firstChild;
            } else if (node.nextSibling != null) {
                nextnode = node.nextSibling;
            } else {
                while (node.parent != null) {
                    node = node.parent;
                    if (node.nextSibling != null) {
                        nextnode = node.nextSibling;
                        break;
                    }
                }
            }
            if (nextnode == null) break;

            node = nextnode;
        }
    }

    /**
     * Returns the first internet-type entry in list order, or null if there is none.
     */
    public final StationEntry findInternetNode() {
        for (StationEntry node : nodes) {
            if (node.type == StationEntry.NodeType.internet) {
                return node;
            }
        }
        return null;
    }

    /**
     * Chooses the internet icon by status ordinal: 1 disconnected, 2 and 5 checking, 3 connected,
     * 4 unsupported; any other ordinal leaves the current icon.
     */
    public static void setInternetIcon(HomeScreen nodeview, HomeFragment.InternetStatus status) {
        switch (status.ordinal()) {
            case 1:
                nodeview.setInternetIconWithStatus(R.drawable.ic_internet_disconnected);
                break;
            case 2:
            case 5:
                nodeview.setInternetIconWithStatus(R.drawable.ic_internet_checking);
                break;
            case 3:
                nodeview.setInternetIconWithStatus(R.drawable.ic_internet_connected);
                break;
            case 4:
                nodeview.setInternetIconWithStatus(R.drawable.ic_internet_unsupported);
                break;
            default:
                break;
        }
    }

    /**
     * Prepares one entry's view and adds it, plus its line, to topologyLayout; the position stays
     * at zero until layoutNodes runs. index and dy go to the view's setup, and stations is the
     * full list used for the new-device marker.
     */
    public final void addNodeView(StationEntry node, int index, int dy, ArrayList<Station> stations) {
        FrameLayout layout = (FrameLayout) findViewById(R.id.topologyLayout);
        HomeScreen nodeview = node.view;

        nodeview.setCallback(this);
        // Zero-size MarginLayoutParams are needed because layoutNodes and
        // get_topology_display_rect cast the params to that type.
        nodeview.setLayoutParams(new ViewGroup.MarginLayoutParams(0, 0));

        // The default room picture is used when routerSetting is null or roomType has an unlisted
        // ordinal.
        int animation_image = R.mipmap.room_living;

        if (node.routerSetting != null) {
            // Room type ordinals 1 to 8 each pick a room picture.
            switch (node.routerSetting.roomType.ordinal()) {
                case 1:
                    animation_image = R.mipmap.room_study;
                    break;
                case 2:
                    animation_image = R.mipmap.room_guestroom;
                    break;
                case 3:
                    animation_image = R.mipmap.room_bedroom;
                    break;
                case 4:
                    animation_image = R.mipmap.room_kids;
                    break;
                case 5:
                    animation_image = R.mipmap.room_kitchen;
                    break;
                case 6:
                    animation_image = R.mipmap.room_entrance;
                    break;
                case 7:
                    animation_image = R.mipmap.room_corridor;
                    break;
                case 8:
                    animation_image = R.mipmap.room_stair;
                    break;
                default:
                    break;
            }
            if ((node.routerSetting.channel & 1L) == 0 && (node.routerSetting.channel & 4L) != 0) {
                // このリンク種別では何も追加しない
            }
        }

        nodeview.setup(animation_image, node.fix, index, node.name, dy);

        //アラートアイコン追加
        if (node.routerSetting != null) {
            int alert_index = 0;
            // Alert icons take consecutive indices from 1 in check order, e.g. a newly detected,
            // unauthenticated access point with no weak link gets icons 1 and 2.
            long this_time = System.currentTimeMillis();
            // Times are in milliseconds; after dividing by 1000 the value is in seconds, so the
            // 86400 limit means 24 hours.
            long diff_day = (this_time - node.routerSetting.firstSeenTime) / 1000;
            if (diff_day < 60 * 60 * 24) {
                nodeview.addAlertIcon(++alert_index, HomeScreen.ResultCallback.new_detect);
            }

            if (node.routerSetting.links != null) {
                // At most one warning icon is added, since the loop stops at the first link whose
                // port value is below -80.
                for (ServerInfo server_info : (ArrayList<ServerInfo>) node.routerSetting.links) {
                    if (server_info.port.intValue() < -80) {
                        // イマイチ
                        nodeview.addAlertIcon(++alert_index, HomeScreen.ResultCallback.warning_rssi);
                        break;
                    }
                }
            }

            // Any nonzero sortOrder adds the certification error icon.
            if (node.routerSetting.sortOrder != 0) {
                // 未認証
                nodeview.addAlertIcon(++alert_index, HomeScreen.ResultCallback.error_certification);
            }

            //新しく接続された端末アイコンチェック
            ArrayList<Station> st = helper.filterStations(node.routerSetting.lanMacAddress, stations);
            // Only stations on this access point that are known to the device database count. A
            // station is new if it connected within 24 hours and has not been acknowledged.
            ArrayList<Device> all_devices = new DeviceDatabase(getContext()).loadAll();
            // One qualifying station is enough to show the station marker; otherwise the marker is
            // made invisible.
            boolean is_newly_add = false;
            for (Station newly : st) {
                Device tmp_device = DeviceDatabase.findByMac(newly.macAddress, all_devices);
                if (tmp_device == null) continue;
                diff_day = (this_time - newly.firstDetectionDate) / 1000;
                if (diff_day < (60 * 60 * 24) && !tmp_device.notified) {
                    is_newly_add = true;
                }
            }

            if (is_newly_add) {
                nodeview.setVisibilityStationStatus(VISIBLE);
            } else {
                nodeview.setVisibilityStationStatus(INVISIBLE);
            }
        }

        // The node view is added before its line; layoutNodes later brings each node to the front
        // so it still draws above lines.
        layout.addView(node.view);
        if (node.line != null) layout.addView(node.line);
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) nodeview.getLayoutParams();
        mlp.setMargins(0, 0, 0, 0);
        node.view.setLayoutParams(mlp);
    }

    public void setCallback(TopologyCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onNodeClicked(HomeScreen nodeview) {
        if (callback == null) return;

        for (StationEntry node : nodes) {
            if (node.view == nodeview) {

                HomeFragment fragment = (HomeFragment) callback;
                BaseActivity activity = (BaseActivity) fragment.getActivity();
                if (activity == null) {
                    return;
                }
                activity.flashOverlay();
                for (RouterSetting setting : fragment.routerSettings) {
                    if (setting.lanMacAddress.equals(node.bssid)) {

                        Intent intent = new Intent(activity, StationListActivity.class);
                        intent.putExtra("LISTITEM", setting);
                        fragment.startActivityForResult(intent, 1001);
                        //アニメーション設定
                        activity.overridePendingTransition(R.anim.fade_enter, R.anim.fade_exit);
                        return;
                    }
                }
                return;
            }
        }
    }

    /**
     * Field initializers run after the FrameLayout constructor and before the constructor body, so
     * resources are available here. layoutNodes uses this value as the line thickness and as the
     * threshold for vertical lines.
     */
    public final int lineWidth = (int) getResources().getDimension(R.dimen.topology_line_width);

    public final Paint linePaint;

    /**
     * Returns the number of levels in the subtree starting at node, walking it in preorder and
     * recounting a node's level from its ancestors whenever the walk moves sideways or back up.
     * Root, child and grandchild give 3; a lone root gives 1.
     */
    public static int getDepth(StationEntry node) {
        int depth = 1;
        int max_depth = 0;
        StationEntry top_sibling = node;

        while (true) {
            StationEntry next = node.firstChild;
            if (next != null) {
                depth++;
            } else {
                next = node.nextSibling;
                if (next == null) {
                    if (depth > max_depth) max_depth = depth;
                    //次に処理させたいノードを指定
                    //同じ階層に親に近い兄弟がいたら移動する
                    while (node.parent != null) {
                        // Climbing stops on reaching the starting node, so the walk never leaves
                        // its subtree.
                        if (node.parent == top_sibling) {
                            node = top_sibling;
                            break;
                        }
                        StationEntry parent = node.parent;
                        node = parent.nextSibling;
                        if (node != null) break;
                        node = parent;
                    }
                    if (node.parent == null || node == top_sibling) return max_depth;
                    // 移動先ノードの階層を数え直す
                    depth = 1;
                    StationEntry ancestor = node.parent;
                    while (ancestor != null) {
                        ancestor = ancestor.parent;
                        depth++;
                    }
                    continue;
                }
                if (depth > max_depth) max_depth = depth;
                depth = 1;
                StationEntry ancestor = next.parent;
                while (ancestor != null) {
                    ancestor = ancestor.parent;
                    depth++;
                }
            }
            node = next;
        }
    }

    /**
     * Depth of the tree from entry 0, or 0 with no nodes; ConnectionStatusUpdater tests this value
     * against 6.
     */
    public int get_topology_node_height() {
        if (nodes.size() <= 0) return 0;

        StationEntry node = nodes.get(0);
        int depth = getDepth(node);

        return depth;
    }


    /**
     * Counts leaves below entry 0 in preorder. A root with children A and D, where A has B and C,
     * gives 3 (B, C and D); an empty list or a root without children gives 0.
     */
    public int get_topology_node_width() {
        int width = 0;

        if (nodes.size() <= 0) return 0;

        StationEntry top_node = nodes.get(0);
        StationEntry node = top_node;
        node = node.firstChild;
        if (node == null) return 0;

        while (true) {
            if (node.firstChild == null) width++;
            if (node.firstChild != null) {
                node = node.firstChild;
            } else if (node.nextSibling != null) {
                node = node.nextSibling;
            } else {
                while (node.parent != null) {
                    if (node.parent == top_node) {
                        node = top_node;
                        break;
                    }
                    node = node.parent;
                    if (node.nextSibling != null) {
                        node = node.nextSibling;
                        break;
                    }
                }
                if (node.parent == null || node == top_node) return width;
            }
        }
    }


    /**
     * Spans from the origin to the farthest right and bottom edge of any node view; left and top
     * stay 0, and line views are not counted.
     */
    public Rect get_topology_display_rect() {
        Rect rect = new Rect(0, 0, 0, 0);

        for (StationEntry node : nodes) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) node.view.getLayoutParams();
            int width = mlp.leftMargin + mlp.width;
            int height = mlp.topMargin + mlp.height;
            if (width > rect.right) rect.right = width;
            if (height > rect.bottom) rect.bottom = height;
        }

        return rect;
    }

    @Override
    public final void requestParentNoIntercept() {
        getParent().requestDisallowInterceptTouchEvent(true);
    }
}
