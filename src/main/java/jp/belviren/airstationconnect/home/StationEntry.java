package jp.belviren.airstationconnect.home;

import app.accesspoint.RouterSetting;

/**
 * One node of the network map: the internet (the root), an access point (with its routerSetting)
 * or a plain client unit (an extender station that is none of the stored access points). The tree
 * is linked through parent, firstChild, nextSibling and prevSibling, as ViewTopology walks it.
 */
public final class StationEntry {

    /**
     * internet is the root, which shows the internet status.
     */
    public enum NodeType {
        internet,
        accessPoint,
        client
    }

    public NodeType type;

    /**
     * Null for the internet and a client node.
     */
    public RouterSetting routerSetting;

    /**
     * The node's key: the access point's LAN MAC (RouterSetting.ipAddress holds lanmacaddr), or the
     * client's MAC; null for the internet.
     */
    public String bssid;

    public String name;

    /**
     * File name of the user's photo of the access point in the app's files, "" for none.
     */
    public String fix = "";

    public HomeScreen view;

    /**
     * The line to the parent; null for the root.
     */
    public KidsTimerSettings line;

    public StationEntry parent;
    public StationEntry firstChild;
    public StationEntry nextSibling;
    public StationEntry prevSibling;

    /**
     * Appends child as the last child of this node.
     */
    public void addChild(StationEntry child) {
        child.parent = this;
        if (firstChild == null) {
            firstChild = child;
            return;
        }
        StationEntry last = firstChild;
        while (last.nextSibling != null) {
            last = last.nextSibling;
        }
        last.nextSibling = child;
        child.prevSibling = last;
    }
}
