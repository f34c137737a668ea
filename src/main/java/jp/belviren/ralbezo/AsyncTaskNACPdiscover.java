package jp.belviren.ralbezo;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import jp.belviren.ralbezo.JNIInterface.APInfo;

/**
 * 子機モードAP検索クラス
 * Station mode AP search class
 */
public class AsyncTaskNACPdiscover extends AsyncTask<Integer, Integer, Integer> {
	private static final String TAG = "AsyncTaskNACPdiscover";
	private AsyncTaskNACPdiscoverCallback m_callback;
	/**
	 * The caller's list is filled in place from the background thread and is read again in the
	 * callbacks.
	 */
	private List<APInfo> m_apInfoList;
	private Context mContext;
	private int m_maxsec;
	private int m_intervalsec;
	private byte[] m_unique_id;
	private String m_targetMacAddress;
	/**
	 * Created in `onPreExecute`, so it is null before the task starts.
	 */
	private Bufpkt2 m_bufpkt2;

	public AsyncTaskNACPdiscover(Context context, List<APInfo> ap_info_List,
			AsyncTaskNACPdiscoverCallback callback,int maxsec, int intervalsec,byte[] unique_id) {
		// Without a target MAC, the search ends only by timeout, cancellation or the stable-count
		// rule.
		this(context, ap_info_List, callback,maxsec, intervalsec,unique_id,null);
	}

	public AsyncTaskNACPdiscover(Context context, List<APInfo> ap_info_List,
			AsyncTaskNACPdiscoverCallback callback, int maxsec, int intervalsec,byte[] unique_id, String target_MacAddress) {
		this.mContext = context;
		this.m_callback = callback;
		this.m_apInfoList = ap_info_List;
		this.m_maxsec = maxsec;
		this.m_intervalsec = intervalsec;
		this.m_unique_id = unique_id;
		this.m_targetMacAddress = target_MacAddress;
	}

	/**
	 * discor APInfo update local (NAC-UDP) 
	 * handle specified broadcast restriction network
	 * update APInfo
	 */
	private void updateAPInfo(){
		List<APInfo> info;
		boolean matchfind = false;
		info = new ArrayList<APInfo>();
		APInfo targetInfo = null;
		// Replies are matched to known APs by their LAN MAC string. A new reply is kept only when
		// Wi-Fi connection info is available; otherwise it is dropped for this round.
		m_bufpkt2.getdiscoverreply(info);
		int myinfoSize= m_apInfoList.size();
		int recvinfoSize= info.size();

		for(APInfo recv_info: info){
			matchfind = false;
			targetInfo = null;
			for(APInfo myinfo: m_apInfoList){
				if(recv_info.getLAN_macAddresstoString().equals(myinfo.getLAN_macAddresstoString())){
					matchfind = true;
					targetInfo = myinfo;
					break;
				}
			}
			if(!matchfind){
				recv_info.getLAN_macAddresstoString();
				WifiManager manager = (WifiManager)mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
				WifiInfo wifiinfo = null;
				if (manager != null){
					wifiinfo = manager.getConnectionInfo();
					if (wifiinfo != null){
						int client_ip = NetworkUtil.htonl(wifiinfo.getIpAddress());
						int client_prefix = NetworkUtil.getClientNetworkPrefix(client_ip);
						int subnet_mask = NetworkUtil.prefixToDecimalSubnet(client_prefix);
						int client_network = client_ip & subnet_mask;
						/** recv info set segmentDiffered */
						int nac_ip =ByteBuffer.wrap(recv_info.getLANipaddr_getAddress()).getInt();
						nac_ip &= recv_info.getLAN_subnetMask();
						if(client_network != nac_ip){
							recv_info.setSegmentDiffered(true);
						}
						m_apInfoList.add(recv_info);
					}
				}
			}else{
				// A known AP absorbs the new reply instead of being added twice.
				targetInfo.merge(recv_info);
			}
		}
	}
	/**
	 *  discor APInfo update remote (NAC-TCP)
	 *  Devices in the broadcast limited segment update the wireless information
	 */
	private void updateAPInfoTCP(){
		// Each AP gets at most two TCP attempts, at retry counts 0 and 1. Updated APs, APs on
		// other segments and APs with complete info are skipped.
		for(APInfo apInfo: m_apInfoList){
			/* Stop updating when the wireless information is received. */
			if(apInfo.isUpdated())
				continue;
			/* Check if your recovery is gone to get the wireless information, don't try again. */
			if(apInfo.getUpdateRetryCount() > 1)
				continue;

			/* Skip L3 communication impossible (private address it is not in the local segment) */
			if(apInfo.isSegmentDiffered() == true)
				continue;
			else
			/* Skip if you can get all of the wireless information */
			if((apInfo.getWlinfos().size() != 0) && ((!apInfo.isEasyMeshSupported() ||(apInfo.isEasyMeshSupported() && apInfo.easyMeshInfo != null))))
				continue;

			/* Get the IP address and port for TCP communication */
			int ipaddr = ByteBuffer.wrap(apInfo.getLANipaddr_getAddress()).getInt();
			int port = apInfo.getTcp_ip_port();
			/* Communicate with the I/F MAC address */
			byte[] mac = NetworkUtil.stringMacToByteArrayMac(apInfo.getLAN_macAddresstoString());
			List<APInfo> info = new ArrayList<APInfo>();

			m_bufpkt2.getdiscoverreplyTCP(ipaddr, port, m_unique_id, mac, info);

			if (info.size() != 0){
				// Only the first reply is used.
				APInfo copyinfo = info.get(0);
				/* Copy wlinfo member */
				apInfo.setWlinfos(copyinfo.getWlinfos());
				apInfo.setExinfos(copyinfo.getExinfos());
				apInfo.setEasyMeshInfo(copyinfo.getEasyMeshInfo());
				apInfo.setisUpdated(true);
			}else{
				apInfo.setUpdateRetryCount(apInfo.getUpdateRetryCount()+1);
			}
		}
	}	

	/**
	 * AsyncTask calls this instead of `onPostExecute` after cancel, so the socket is closed here
	 * as well.
	 */
	@Override
	public void onCancelled(){
		/* Disable the socket */
		m_bufpkt2.bufpkt2Close();

		if(m_callback != null){
			m_callback.onCancelleddiscoverCallback();
		}
	}

	/**
	 * The socket is opened before `doInBackground` runs.
	 */
	@Override
	public void onPreExecute() {
		/* Socket creation */
		m_bufpkt2 = new Bufpkt2();
		m_bufpkt2.bufpkt2Open();
	}

	@Override
    public Integer doInBackground(Integer... params) {
		/* Broadcast transmission/recivece ratio(send 1 / recv 2)*/
		final int SEND_TIME = 1;
		final int RECV_TIME = 2;

		// m_intervalsec must be nonzero. Example: maxsec 10 and intervalsec 3 give 3 rounds.
		int maxRetry = m_maxsec/m_intervalsec;
		int retryCount = 0;
		int n_ap = 0;
		int progress_n_ap = 0;

		while(true) {
			/* increase retry interval each retries */
			retryCount++;	

			progress_n_ap = m_apInfoList.size();

			/* Send a broadcast */
			if (m_bufpkt2.senddiscoverpacket() == Bufpkt2.EBufpkt2Error.BUFPKT2_ERROR_SOCKET.getId()) {
				// After a socket error, the task waits one round and resends on the next pass
				// unless it was cancelled or timed out.
				m_bufpkt2.bufpkt2Open();
				try {
					Thread.sleep(m_intervalsec*RECV_TIME*500L);
				}catch (Exception e) {
				}
				if(this.isCancelled() || ((retryCount*SEND_TIME) >= maxRetry)) {
					break;
				}
			} else {
				/* reply receiving retry */
				for(int i=0;i < m_intervalsec*RECV_TIME;i++) {
					try {
						Thread.sleep(500L);
					}catch (Exception e) {
					}

					updateAPInfo();

					if(this.isCancelled()) {
						break;
					}

					updateAPInfoTCP();

					progress_n_ap = m_apInfoList.size();
					// A newly found AP restarts the timeout and ends listening early so a new
					// broadcast goes out.
					if(progress_n_ap > n_ap) {
						n_ap = progress_n_ap;
						Integer[] progress = new Integer[1];
						progress[0] = progress_n_ap;
						publishProgress(progress);

						retryCount = 0;
						break;
					}
				}

				boolean findsuccess = false;
				// Stops as soon as the target is listed. The comparison is an exact string match
				// against `getLAN_macAddresstoString`.
				if (m_targetMacAddress != null) {
					for(APInfo info: m_apInfoList){
						if(info.getLAN_macAddresstoString().equals(m_targetMacAddress)){
							findsuccess = true;
							break;
						}
					}
				}

				if (findsuccess)
					break;

				// retryCount counts rounds since the last new AP, so the timeout restarts whenever
				// one appears.
				if(this.isCancelled() || ((retryCount*SEND_TIME) >= maxRetry)) {
					break;
				}

				// A wireless-bridge AP without exinfos blocks the early stop below.
				boolean apmode = false;
				for(APInfo info: m_apInfoList){
					if ((info.getDeviceMode() == APInfo.DeviceMode.WIRELESS_BRIDGE)
							&& (info.getExinfos().size() == 0)) {
						apmode = true;
					}
				}

				// Early stop: at least one AP, no growth since the last progress report, and three
				// rounds without a new AP.
				if (!apmode && (m_apInfoList.size() > 0) && (n_ap == m_apInfoList.size())
						&& ((retryCount*SEND_TIME) >= 3)) {
					break;
				}
			}
		}
		
		// Results are delivered through the shared list; the return value is always 0.
		return 0;
	}

	/**
	 * The callback fires only when the task was not cancelled.
	 */
	@Override
	public void onPostExecute(Integer result) {
		/* Disable the socket */
		m_bufpkt2.bufpkt2Close();

		if(m_callback != null) {
			if(!this.isCancelled()) {
				m_callback.postExecuteNACPdiscoverCallback();
			}
		}
	}

	/**
	 * A missing progress value is reported as 0.
	 */
	@Override
	public void onProgressUpdate(Integer... values) {
		if(m_callback != null) {
			if(!this.isCancelled())
				if((values != null) && (values.length >= 1))
					m_callback.onProgressUpdateCallback(values[0]);
				else
					m_callback.onProgressUpdateCallback(0);
		}
	}

	/**
	 * AsyncTask calls these on the main thread.
	 */
	public interface AsyncTaskNACPdiscoverCallback{
		void postExecuteNACPdiscoverCallback();
		void onProgressUpdateCallback(int progress_n_aps);
		void onCancelleddiscoverCallback();
	}
}
