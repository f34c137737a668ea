/*
 * Discovers routers in the background: onPreExecute opens a Bufpkt2 session, doInBackground
 * repeatedly broadcasts a discover packet and merges replies into the caller's apList by LAN MAC
 * address, and onPostExecute or onCancelled closes the session and notifies the DiscoverCallback.
 * Whenever the list grows, progress reaches onProgress. After each polling round, devices on
 * another subnet are flagged, and devices whose reply had no wireless info are queried over TCP.
 * Sending stops on cancellation, when sends since the last growth reach maxTime / interval, or
 * after three such sends when the list is non-empty and no wireless bridge lacks extended info.
 */
package jp.belviren.bufpkt2;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Iterator;

import jp.belviren.bufpkt2.JNIInterface.APInfo;
import util.AddressUtils;
import util.DeviceIdUtil;
import util.ImageUtils;

public final class DiscoverTask extends AsyncTask {
    /**
     * Shared with the caller and changed from the background thread; each reply replaces any entry
     * with the same LAN MAC address.
     */
    public final ArrayList<APInfo> apList;
    public final DiscoverCallback callback;
    public final Context context;
    /**
     * maxTime / interval is the send limit, e.g. 30 and 5 allow 6 sends; an interval of 0 makes
     * that division throw ArithmeticException.
     */
    public final int maxTime;
    /**
     * Also bounds each polling round to interval * 2 waits of 500 ms, about interval seconds.
     */
    public final int interval;
    /**
     * Only the constructor sets this, to true, so replies whose isSupportStationRadar2() is true
     * are always dropped.
     */
    public final boolean skipStationRadar2;
    /**
     * Created and opened in onPreExecute, closed in onPostExecute or onCancelled; it is null until
     * onPreExecute runs.
     */
    public Bufpkt2 bufpkt2;

    public interface DiscoverCallback {
        void onProgress();
        void onCancelleddiscoverCallback();
        void postExecuteNACPdiscoverCallback();
    }

    public DiscoverTask(Context context, ArrayList<APInfo> apList, DiscoverCallback callback, int maxTime, int interval) {
        this.context = context;
        this.callback = callback;
        this.apList = apList;
        this.maxTime = maxTime;
        this.interval = interval;
        this.skipStationRadar2 = true;
    }
    
    @Override
    public Object doInBackground(final Object[] param) {
        int r = 0;
        Integer[] parameters = (Integer[]) param;
        int sendTimes=0;
        int sendCount = maxTime / interval;
        int lastSize = 0;
        while (true) {
            ++sendTimes;
            final ArrayList<APInfo> list = apList;
            list.size();
            int requesterror = this.bufpkt2.senddiscoverpacket();
            // A socket error reopens the session and retries after 500 ms, still stopping on
            // cancellation or at the send limit.
            if (requesterror == Bufpkt2.ResultCode.BUFPKT2_ERROR_SOCKET.code) {
                this.bufpkt2.bufpkt2Open();
                if (this.isCancelled() || sendTimes >= sendCount) {
                    r = 0;
                    break;
                }
                try {
                    Thread.sleep(500L);
                } catch (Exception e) {
                }
            } else {
                int getcount = 0;
                // Polls every 500 ms; a poll that adds no new MAC counts toward interval * 2, e.g.
                // interval 5 allows 10 polls, about 5 s. Any growth ends polling at once.
                while (getcount < interval * 2) {
                    try {
                        Thread.sleep(500L);
                    } catch (Exception e) {
                    }
                    final ArrayList<APInfo> tempList = new ArrayList<APInfo>();
                    this.bufpkt2.getdiscoverreply(tempList);
                    list.size();
                    tempList.size();
                    // A matching entry is removed and the fresh reply object appended, so the size
                    // stays the same, the device moves to the end, and fields set on the old
                    // object, such as the updated flag, are not copied over.
                    for (final APInfo temp : tempList) {
                        if (skipStationRadar2 && temp.isSupportStationRadar2()) {
                            continue;
                        }
                        Boolean isMatch = false;
                        Iterator<APInfo> iterator = list.iterator();
                        while (iterator.hasNext()) {
                            APInfo nacp = (APInfo)iterator.next();
                            if (temp.getLAN_macAddresstoString().equals(nacp.getLAN_macAddresstoString())) {
                                isMatch = true;
                                iterator.remove();
                                break;
                            }
                        }
                        if(!isMatch){
                            temp.getLAN_macAddresstoString();
                        }
                        list.add(temp);
                    }
                    if (list.size() <= lastSize) {
                        getcount++;
                    } else {
                        lastSize = list.size();
                        // Resetting sendTimes to 0 restarts the send limit after every growth of
                        // the list.
                        this.publishProgress(new Integer[] { lastSize });
                        sendTimes = 0;
                        break;
                    }
                }

                // Entries already filled in over TCP are skipped; the rest get a subnet check and,
                // if needed, a TCP query.
                for (APInfo nacp : list) {
                    if (nacp.isUpdated()) {
                        continue;
                    }

                    WifiManager mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    if (mWifiManager != null) {
                        WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
                        if (wifiInfo != null) {
                            int IPAddress = wifiInfo.getIpAddress();
                            //システムのエンディアンがBigでない場合はリバースする
                            if (!ByteOrder.nativeOrder().equals(ByteOrder.BIG_ENDIAN)) {
                                IPAddress = Integer.reverseBytes(IPAddress);
                            }

                            byte[] ipAddByte = ByteBuffer.allocate(Integer.SIZE / 8).putInt(IPAddress).array();

                            InetAddress ipAddress;
                            short prefixLength;
                            try {
                                ipAddress = InetAddress.getByAddress(ipAddByte);
                                NetworkInterface networkInterface = NetworkInterface.getByInetAddress(ipAddress);
                                prefixLength = AddressUtils.getPrefixLength(networkInterface);
                            } catch (SocketException | UnknownHostException dummy) {
                                dummy.printStackTrace();
                                prefixLength = 0;
                            }

                            long subnetMaskInt = 0;
                            for (int i = 0; i < prefixLength; i++) {
                                subnetMaskInt += (1 << i);
                            }
                            long netAddressMask = subnetMaskInt << (32 - prefixLength);
                            long my_netAddr = IPAddress & netAddressMask;

                            ByteBuffer deviceIPBuffer = ByteBuffer.wrap(nacp.getLANipaddr_getAddress());
                            int deviceIP = deviceIPBuffer.getInt();
                            long deviceNetMask = nacp.getLAN_subnetMask();
                            long deviceNetAddr = deviceIP & deviceNetMask;
                            // A device on another network is flagged and not queried over TCP; if
                            // WifiManager or WifiInfo is null, the check is skipped and the device
                            // goes straight to the TCP step.
                            if ((my_netAddr) != (deviceNetAddr)) { // differ segment
                                nacp.setSegmentDiffered(true);
                                continue;
                            }
                        }
                    }

                    // the broadcast reply carried no wireless info, so ask the device over TCP
                    if (nacp.getWlinfos().size() == 0) {
                        ByteBuffer deviceIPBuffer = ByteBuffer.wrap(nacp.getLANipaddr_getAddress());
                        int deviceIP = deviceIPBuffer.getInt();
                        int port = nacp.getTcp_ip_port();
                        byte[] request_key = DeviceIdUtil.getDeviceId(context);
                        // The MAC with its colons removed is parsed as hex, e.g. 00:11:22:33:44:55
                        // becomes six bytes.
                        byte[] request_iv = ImageUtils.hexToBytes(nacp.getLAN_macAddresstoString().replaceAll(":",""));
                        ArrayList<APInfo> apTmplist = new ArrayList<>();
                        this.bufpkt2.getdiscoverreplyTCP(deviceIP, port, request_key, request_iv, apTmplist);
                        // When nothing comes back, the device stays not updated and is tried again
                        // after the next polling round.
                        if(apTmplist.size()!=0){
                            nacp.setWlinfos(apTmplist.get(0).getWlinfos());
                            nacp.setExinfos(apTmplist.get(0).getExinfos());
                            nacp.setisUpdated(true);
                        }
                    }
                }

                // Cancellation and the send limit are checked here after a completed pass, and
                // above after a failed send.
                if (!this.isCancelled() && sendTimes < sendCount) {
                    // wireless bridge の場合
                    boolean is_has_bridge = false;
                    // A WIRELESS_BRIDGE entry with no extended info blocks the early stop, so
                    // sending goes on until cancellation or the send limit.
                    for (final APInfo nacp : list) {
                        if (nacp.getDeviceMode()== APInfo.DeviceMode.WIRELESS_BRIDGE) {
                            if (nacp.getExinfos().size() == 0) {
                                is_has_bridge = true;
                            }
                        }
                    }

                    if (!is_has_bridge && list.size() > 0) {
                        // Early stop: with sendCount 6, a non-empty list that stops growing ends
                        // the loop after three more sends instead of six.
                        if(lastSize==list.size() && sendTimes >= 3){
                            r = 0;
                            break;
                        }
                    }
                } else {
                    r = 0;
                    break;
                }
            }
        }
        return r;
    }

    @Override
    public void onCancelled() {
        // AsyncTask calls onCancelled instead of onPostExecute when a cancelled task finishes, so
        // the session is closed on both paths.
        bufpkt2.bufpkt2Close();
        DiscoverCallback callback = this.callback;
        if (callback != null) {
            callback.onCancelleddiscoverCallback();
        }
    }

    @Override
    public void onPostExecute(final Object o) {
        final Integer n = (Integer)o;
        this.bufpkt2.bufpkt2Close();
        DiscoverCallback callback = this.callback;
        if (callback != null && !this.isCancelled()) {
            callback.postExecuteNACPdiscoverCallback();
        }
    }

    @Override
    public void onPreExecute() {
        // Runs on the UI thread before doInBackground, so the session is open before the first
        // send.
        this.bufpkt2 = new Bufpkt2();
        this.bufpkt2.bufpkt2Open();
    }

    @Override
    public void onProgressUpdate(final Object[] array) {
        final Integer[] array2 = (Integer[])array;
        DiscoverCallback callback = this.callback;
        if (callback != null && !this.isCancelled()) {
            if (array2 != null && array2.length >= 1) {
                final int intValue = array2[0];
            }
            // The size published by doInBackground is not passed on; onProgress takes no
            // arguments.
            callback.onProgress();
        }
    }
}
