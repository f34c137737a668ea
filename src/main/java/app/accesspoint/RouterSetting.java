/*
 * Serializable description of one access point or router: its identity and network addresses,
 * credentials, room placement, timestamps, attached devices and links, and its channel list. Two
 * nested enums list the connection modes and room types, each with an integer code. Two lookup
 * methods turn the model name and the room type into Android resource IDs for the model icon and
 * the room label string.
 */
package app.accesspoint;

import java.io.Serializable;
import java.util.ArrayList;

import jp.belviren.airstationconnect.R;

public final class RouterSetting implements Serializable {
    public ArrayList childDevices;
    public ConnectionMode connectionMode;
    public long createdTime;
    public Long firstSeenTime;
    public String gateway;
    public String hostName;
    public String imagePath;
    public Long lastSeenTime;
    public ArrayList links;
    public String lanIpAddress;
    public String modelName;
    public String passphrase;
    public RoomType roomType;
    public String roomName;
    public String ssid;
    public int signalStrength;
    public String subnetMask;
    public long updatedTime;
    public String ceWebPassword;
    public String lanMacAddress;
    public int sortOrder;
    public int channel;
    public int tcpPort;
    public String iconPath;
    public ArrayList<ChannelItem> channels;

    /**
     * Codes are not contiguous: no constant has code 2 or 6.
     */
    public enum ConnectionMode {
        unknown(0),
        bridge(1),
        router(3),
        wireless_bridge(4),
        auto_bridge(5),
        auto_router(7);

        public int code;

        private ConnectionMode(int code) {
            this.code = code;
        }
    }

    /**
     * Codes run from 0 to 9 in declaration order.
     */
    public enum RoomType {
        living(0),
        study(1),
        reception_room(2),
        bedroom(3),
        childrens_room(4),
        kitchen(5),
        entrance(6),
        corridor(7),
        stairs(8),
        user_define(9);

        public final int code;

        private RoomType(int code) {
            this.code = code;
        }
    }

    /**
     * modelName and imagePath start as empty strings rather than null, so getModelIconResId and
     * the fragment's empty-path check work on a fresh instance; the other strings and channels
     * start null.
     */
    public RouterSetting() {
        this.modelName = "";
        this.imagePath = "";
        this.childDevices = new ArrayList();
        this.links = new ArrayList();
    }

    /**
     * Maps the model name to a model group number, then the group to an icon. Matching is
     * case-insensitive because the name is upper-cased first, so "wtr-m2133hs" gives group 3 and
     * ic_model_wtr_m2133. Any unlisted name, including the empty default, gives ic_model_default.
     */
    public final int getModelIconResId() {
        byte modelIndex;
        int i;
        // modelName must not be null, or toUpperCase throws.
        switch (this.modelName.toUpperCase()) {
            case "WEM-1266":
                modelIndex = 1;
                break;
            case "WEM-1266WP":
                modelIndex = 2;
                break;
            case "WTR-M2133HPS":
            case "WTR-M2133HP":
            case "WTR-M2133HS":
                modelIndex = 3;
                break;
            case "WRM-D2133HP":
            case "WRM-D2133HS":
                modelIndex = 4;
                break;
            default:
                modelIndex = -1;
                break;
        }
        switch (modelIndex) {
            case 1:
                i = R.mipmap.ic_model_wem_1266;
                break;
            case 2:
                i = R.mipmap.ic_model_wem_1266wp;
                break;
            case 3:
                i = R.mipmap.ic_model_wtr_m2133;
                break;
            case 4:
                i = R.mipmap.ic_model_wrm_d2133;
                break;
            default:
                i = R.mipmap.ic_model_default;
                break;
        }
        return i;
    }

    /**
     * Returns the string resource for a predefined room, or -1 for user_define, which has no fixed
     * label. A null roomType makes the enum switch throw NullPointerException.
     */
    public final int getRoomNameResId() {
        int i;
        switch (this.roomType) {
            case living:
                i = R.string.str_devicelist_room_living;
                break;
            case study:
                i = R.string.str_devicelist_room_study;
                break;
            case reception_room:
                i = R.string.str_devicelist_room_guestroom;
                break;
            case bedroom:
                i = R.string.str_devicelist_room_bedroom;
                break;
            case childrens_room:
                i = R.string.str_devicelist_room_children;
                break;
            case kitchen:
                i = R.string.str_devicelist_room_kitchen;
                break;
            case entrance:
                i = R.string.str_devicelist_room_entrance;
                break;
            case corridor:
                i = R.string.str_devicelist_room_corridor;
                break;
            case stairs:
                i = R.string.str_devicelist_room_stair;
                break;
            case user_define:
                return -1;
            default:
                i = 0;
                break;
        }
        return i;
    }
}
