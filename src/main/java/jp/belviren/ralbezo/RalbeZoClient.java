/*
 * Wraps one shared Bufpkt2 object in request methods for discovery, group keys, Napicd proxy
 * settings, security, firmware, tokens and other router actions, and each method returns an
 * EBufpkt2Error status. Each request method first pushes a timeout onto that shared Bufpkt2 and
 * then forwards its arguments to the Bufpkt2 method of matching purpose. It then passes the raw
 * result to EBufpkt2Error.valueOf. The timeout is the value stored by setTimeout, except in the
 * overloads that take an explicit timeout; their short forms forward the stored value. Reply
 * objects and lists go to Bufpkt2 unchanged, so whatever they hold afterwards comes from Bufpkt2.
 */
package jp.belviren.ralbezo;

import java.util.List;

import jp.belviren.ralbezo.Bufpkt2.EBufpkt2Error;
import jp.belviren.ralbezo.JNIInterface.APInfo;
import jp.belviren.ralbezo.JNIInterface.APSimpleInfo;
import jp.belviren.bufpkt2.JNIInterface.ChildTimerEnable;
import jp.belviren.ralbezo.JNIInterface.ChildTimerTemplate;
import jp.belviren.ralbezo.JNIInterface.DevctlDevice;
import jp.belviren.ralbezo.JNIInterface.DeviceList;
import jp.belviren.ralbezo.JNIInterface.GenerationId;
import jp.belviren.ralbezo.JNIInterface.GroupKey;
import jp.belviren.ralbezo.JNIInterface.Internet;
import jp.belviren.ralbezo.JNIInterface.InternetDetectionStatus;
import jp.belviren.ralbezo.JNIInterface.MovingServiceAccessToken;
import jp.belviren.ralbezo.JNIInterface.MovingServiceCapability;
import jp.belviren.ralbezo.JNIInterface.MovingServiceData;
import jp.belviren.ralbezo.JNIInterface.NapicdBandSectionID;
import jp.belviren.ralbezo.JNIInterface.NapicdResult;
import jp.belviren.ralbezo.JNIInterface.NapicdWirelessSectionID;
import jp.belviren.ralbezo.JNIInterface.ReplyAction;
import jp.belviren.bufpkt2.JNIInterface.SecurityBlockDevice;
import jp.belviren.ralbezo.JNIInterface.SecurityBlockURLDetail;
import jp.belviren.ralbezo.JNIInterface.SecurityContentFilterDeviceSetting;
import jp.belviren.ralbezo.JNIInterface.SecurityDbStatus;
import jp.belviren.ralbezo.JNIInterface.SecurityNotificationDetail;
import jp.belviren.ralbezo.JNIInterface.SecurityStatisticsDay;
import jp.belviren.ralbezo.JNIInterface.SecurityStatusEnable;
import jp.belviren.ralbezo.JNIInterface.SecurityStatusLicense;
import jp.belviren.ralbezo.JNIInterface.SecurityStatusPairing;
import jp.belviren.ralbezo.JNIInterface.SecurityStatusRouterID;
import jp.belviren.ralbezo.JNIInterface.SecurityStatusRunning;
import jp.belviren.ralbezo.JNIInterface.SecurityUPnPBlockDevice;
import jp.belviren.ralbezo.JNIInterface.SecurityUPnPBlockSetting;
import jp.belviren.ralbezo.JNIInterface.ServiceToken;
import jp.belviren.ralbezo.JNIInterface.SettingExAOSS;
import jp.belviren.ralbezo.JNIInterface.SettingExBand;
import jp.belviren.ralbezo.JNIInterface.SettingExSSID;
import jp.belviren.ralbezo.JNIInterface.SettingsUpdate;
import jp.belviren.ralbezo.JNIInterface.StationList;
import jp.belviren.ralbezo.JNIInterface.Wlan;

public class RalbeZoClient {
	
	private static final String TAG = "RalbeZoClient";
    
	/**
	 * The one Bufpkt2 behind every request in this class. Its timeout is shared state, so each
	 * method sets it immediately before calling into it.
	 */
	final Bufpkt2 mBufpkt2 = new Bufpkt2();
	/**
	 * Timeout given to Bufpkt2 by the methods that take no timeout argument. It stays 0 until
	 * setTimeout is called, and the explicit-timeout overloads never change it.
	 */
	private int mTimeout = 0;
	
	/**
	 * Nothing to set up here: the field initializers already create the Bufpkt2 and leave the
	 * stored timeout at 0, so requests made before setTimeout pass 0.
	 */
	public RalbeZoClient() {
    }
	
	/**
	 * Discovery through the proxy. rbName and rbNameSize are forwarded separately and are not
	 * compared, so keeping the size consistent with the array is up to the caller and Bufpkt2.
	 * apinfo is the list handed to Bufpkt2 for the reply entries.
	 */
	public EBufpkt2Error GetDiscoverReplyProxy(int seqNum, int mode, byte[] napRoutermac, byte[] pid, String appToken, byte[] rbName, int rbNameSize, byte[] rbID, List<APInfo> apinfo) {
		
		EBufpkt2Error retval;
		
		// Reapplied on every call because a preceding explicit-timeout request may have left a
		// different value on the shared Bufpkt2. Without this line, this request would inherit
		// that value.
		mBufpkt2.setTimeout(mTimeout);
		
		// Eight uppercase hex digits plus a trailing space. For example, seqNum 26 gives "0000001A
		// ", and seqNum -1 gives "FFFFFFFF " because %X prints a negative int as its unsigned
		// 32-bit value.
		String tid = String.format("%08X ", seqNum);
        
		// The raw return code of the Bufpkt2 call becomes the status enum here. seqNum and mode
		// pass through untouched, so choosing and advancing sequence numbers is left to the
		// caller.
		retval = EBufpkt2Error.valueOf( mBufpkt2.getDiscoverReplyProxy(seqNum, mode, napRoutermac, pid, appToken, rbName, rbNameSize, rbID, apinfo));
		
        return retval;
	}

	/**
	 * Reads a group key into the supplied GroupKey holder. Unlike SetGroupKey and the other proxy
	 * calls, rbiv here is a String rather than a byte array.
	 */
	public EBufpkt2Error GetGroupKey(int seqNum, int mode, byte[] napRoutermac, byte[] pid, String appToken, String rbiv, GroupKey groupKey) {
		
		EBufpkt2Error retval;
		
		mBufpkt2.setTimeout(mTimeout);
		
		String tid = String.format("%08X ", seqNum);
        
		retval = EBufpkt2Error.valueOf( mBufpkt2.getGroupKey(seqNum, mode, napRoutermac, pid, appToken, rbiv, groupKey));
		
        return retval;
	}
	
	/**
	 * AOSS category of the Napicd proxy. Two holders go in: aossReply for the settings and
	 * napicdResult for the proxy's own result, and both reach Bufpkt2 exactly as given.
	 */
	public EBufpkt2Error GetNapicdProxyCategoryAOSS(int seqNum, int mode, byte[] napRoutermac, byte[] pid, String appToken, byte[] rbiv, SettingExAOSS aossReply, NapicdResult napicdResult) {
		
		EBufpkt2Error retval;
		
		mBufpkt2.setTimeout(mTimeout);
		
		String tid = String.format("%08X ", seqNum);
        
		retval = EBufpkt2Error.valueOf( mBufpkt2.getNapicdProxyCategoryAOSS(seqNum, mode, napRoutermac, pid, appToken, rbiv, aossReply, napicdResult));
		
        return retval;
	}	
	
	/**
	 * Band settings fetch for one section. The NapicdBandSectionID is reduced to an int through
	 * toInteger before the call, so a null settingCategory throws NullPointerException before any
	 * request is made.
	 */
	public EBufpkt2Error GetNapicdProxyCategoryBand(int seqNum, int mode, byte[] napRoutermac, byte[] pid, String appToken, byte[] rbiv,
			NapicdBandSectionID settingCategory, SettingExBand bandReply, NapicdResult napicdResult) {
		
		EBufpkt2Error retval;
		
		mBufpkt2.setTimeout(mTimeout);
		
		String tid = String.format("%08X ", seqNum);
        
		// Only this int form of the section reaches Bufpkt2. SetNapicdProxyCategoryBand uses the
		// same conversion, so get and set address a section by the same number.
		retval = EBufpkt2Error.valueOf( mBufpkt2.getNapicdProxyCategoryBand(seqNum, mode, napRoutermac, pid, appToken, rbiv, settingCategory.toInteger(), bandReply, napicdResult));
		
        return retval;
	}
	
	/**
	 * Wireless counterpart of GetNapicdProxyCategoryBand: a NapicdWirelessSectionID picks the
	 * section, and the reply is held in a SettingExSSID.
	 */
	public EBufpkt2Error GetNapicdProxyCategoryWireless(int seqNum, int mode, byte[] napRoutermac, byte[] pid, String appToken, byte[] rbiv,
			NapicdWirelessSectionID settingCategory, SettingExSSID wirelessReply, NapicdResult napicdResult) {
		
		EBufpkt2Error retval;
		
		mBufpkt2.setTimeout(mTimeout);
		
		String tid = String.format("%08X ", seqNum);
        
		// As with band, settingCategory must be non-null because toInteger is called on it here
		// before Bufpkt2 sees anything.
		retval = EBufpkt2Error.valueOf( mBufpkt2.getNapicdProxyCategoryWireless(seqNum, mode, napRoutermac, pid, appToken, rbiv, settingCategory.toInteger(), wirelessReply, napicdResult));
		
        return retval;
	}
	
	/**
	 * Reads the child-timer enable state into enableReply, whose type is the ChildTimerEnable
	 * imported from the jp.belviren.bufpkt2 package. napicdResult comes before the reply holder
	 * here, the reverse of the category getters.
	 */
	public EBufpkt2Error GetNapicdProxyChildTimer(int seqNum, int mode, byte[] napRoutermac, byte[] pid, String appToken, byte[] rbiv,
			NapicdResult napicdResult, ChildTimerEnable enableReply){
		
		EBufpkt2Error retval;
		
		mBufpkt2.setTimeout(mTimeout);
		
		String tid = String.format("%08X ", seqNum);
        
		retval = EBufpkt2Error.valueOf( mBufpkt2.getNapicdProxyChildTimer(seqNum, mode, napRoutermac, pid, appToken, rbiv, napicdResult, enableReply));
		
        return retval;
	}
	
	/**
	 * Fetches device and template lists in one round trip. Both Lists go to Bufpkt2 as given,
	 * while the matching setter takes arrays instead.
	 */
	public EBufpkt2Error GetNapicdProxyDevicesAndTemplate(int seqNum, int mode, byte[] napRoutermac, byte[] pid, String appToken, byte[] rbiv,
			NapicdResult napicdResult, List<DevctlDevice> deviceListReply, List<ChildTimerTemplate> templateListReply){
		
		EBufpkt2Error retval;
		
		Bufpkt2 bufpkt2 = new Bufpkt2();
		
		mBufpkt2.setTimeout(mTimeout);
		
		String tid = String.format("%08X ", seqNum);
        
		// The request goes through the shared mBufpkt2, so the timeout applied just above is the
		// one in effect for it.
		retval = EBufpkt2Error.valueOf( mBufpkt2.getNapicdProxyDevicesAndTemplate(seqNum, mode, napRoutermac, pid, appToken, rbiv, napicdResult, deviceListReply, templateListReply));
		
        return retval;
	}
	
	/**
	 * Station list through the proxy. appMode and deviceID are forwarded as extra request fields,
	 * and two lists are passed: napStationList for StationList entries and rbDeviceList for
	 * DeviceList entries.
	 */
	public EBufpkt2Error GetStationListProxy(int seqNum, int mode, byte[] napRoutermac, byte[] pid, String appToken, byte[] rbiv, int appMode, byte[] deviceID,
			List<StationList> napStationList, List<DeviceList> rbDeviceList){
		
		EBufpkt2Error retval;
		
		mBufpkt2.setTimeout(mTimeout);
		
		String tid = String.format("%08X ", seqNum);
        
		retval = EBufpkt2Error.valueOf( mBufpkt2.getStationListProxy(seqNum, mode, napRoutermac, pid, appToken, rbiv, appMode, deviceID, napStationList, rbDeviceList));
		
        return retval;
	}
	
	/**
	 * Asks the proxy for a mesh rebuild. Only the common fields are sent, and napicdResult is the
	 * only holder passed for the reply.
	 */
	public EBufpkt2Error RequestNapicdProxyMeshRebuild(int seqNum, int mode, byte[] napRoutermac, byte[] pid, String appToken, byte[] rbiv, NapicdResult napicdResult){
		
		EBufpkt2Error retval;
		
		mBufpkt2.setTimeout(mTimeout);
		
		String tid = String.format("%08X ", seqNum);
        
		retval = EBufpkt2Error.valueOf(mBufpkt2.requestNapicdProxyMeshRebuild(seqNum, mode, napRoutermac, pid, appToken, rbiv, napicdResult));
		
        return retval;
	}
	
	/**
	 * Writes a group key. rbiv is a byte array here, unlike the String form GetGroupKey takes.
	 */
	public EBufpkt2Error SetGroupKey(int seqNum, int mode, byte[] napRoutermac, byte[] pid, String appToken, byte[] rbiv, GroupKey groupKey){

		EBufpkt2Error retval;
		
		mBufpkt2.setTimeout(mTimeout);
		
		String tid = String.format("%08X ", seqNum);
        
		retval = EBufpkt2Error.valueOf( mBufpkt2.setGroupKey(seqNum, mode, napRoutermac, pid, appToken, rbiv, groupKey));
		
        return retval;
	}

	/**
	 * Band settings write. bandReply keeps the name the getter uses and is passed to Bufpkt2's set
	 * call, and the section id is converted with toInteger exactly as in
	 * GetNapicdProxyCategoryBand.
	 */
	public EBufpkt2Error SetNapicdProxyCategoryBand(int seqNum, int mode, byte[] napRoutermac, byte[] pid, String appToken, byte[] rbiv,
			NapicdBandSectionID settingCategory, SettingExBand bandReply, NapicdResult napicdResult){
		
		EBufpkt2Error retval;
		
		mBufpkt2.setTimeout(mTimeout);
		
		String tid = String.format("%08X ", seqNum);
        
		retval = EBufpkt2Error.valueOf( mBufpkt2.setNapicdProxyCategoryBand(seqNum, mode, napRoutermac, pid, appToken, rbiv, settingCategory.toInteger(), bandReply, napicdResult));
		
        return retval;
	}
	
	/**
	 * Wireless settings write. A null settingCategory fails at toInteger before Bufpkt2 is
	 * reached, the same as in the getter.
	 */
	public EBufpkt2Error SetNapicdProxyCategoryWireless(int seqNum, int mode, byte[] napRoutermac, byte[] pid, String appToken, byte[] rbiv,
			NapicdWirelessSectionID settingCategory, SettingExSSID wirelessReply, NapicdResult napicdResult){
		
		EBufpkt2Error retval;
		
		mBufpkt2.setTimeout(mTimeout);
		
		String tid = String.format("%08X ", seqNum);
        
		retval = EBufpkt2Error.valueOf( mBufpkt2.setNapicdProxyCategoryWireless(seqNum, mode, napRoutermac, pid, appToken, rbiv, settingCategory.toInteger(), wirelessReply, napicdResult));
		
        return retval;
	}
	
	/**
	 * Here enableReply is a plain boolean value, whereas GetNapicdProxyChildTimer passes a
	 * ChildTimerEnable object.
	 */
	public EBufpkt2Error SetNapicdProxyChildTimer(int seqNum, int mode, byte[] napRoutermac, byte[] pid, String appToken, byte[] rbiv,
			NapicdResult napicdResult, boolean enableReply){
		
		EBufpkt2Error retval;
		
		mBufpkt2.setTimeout(mTimeout);
		
		String tid = String.format("%08X ", seqNum);
        
		retval = EBufpkt2Error.valueOf( mBufpkt2.setNapicdProxyChildTimer(seqNum, mode, napRoutermac, pid, appToken, rbiv, napicdResult, enableReply));
		
        return retval;
	}
	
	/**
	 * Takes arrays rather than the Lists used by GetNapicdProxyDevicesAndTemplate. Nothing here
	 * inspects their length, so an empty array is forwarded as is.
	 */
	public EBufpkt2Error SetNapicdProxyDevicesAndTemplate(int seqNum, int mode, byte[] napRoutermac, byte[] pid, String appToken, byte[] rbiv,
			NapicdResult napicdResult, DevctlDevice[] deviceListReply, ChildTimerTemplate[] templateListReply){
		
		EBufpkt2Error retval;
		
		mBufpkt2.setTimeout(mTimeout);
		
		String tid = String.format("%08X ", seqNum);
        
		retval = EBufpkt2Error.valueOf( mBufpkt2.setNapicdProxyDevicesAndTemplate(seqNum, mode, napRoutermac, pid, appToken, rbiv, napicdResult, deviceListReply, templateListReply));
		
        return retval;
	}	
	
	/**
	 * Discovery over TCP directed at addr. Unlike GetDiscoverReplyProxy, it carries no app token
	 * or router MAC, and napInfo is the list given to Bufpkt2.
	 */
	public EBufpkt2Error getdiscoverreplyTCP(int seqNum, int mode, byte[] pid, byte[] addr, List<APInfo> napInfo){
		
		EBufpkt2Error retval;
		
		mBufpkt2.setTimeout(mTimeout);
		
		String tid = String.format("%08X ", seqNum);
        
		retval = EBufpkt2Error.valueOf( mBufpkt2.getdiscoverreplyTCP(seqNum, mode, pid, addr, napInfo));
		
        return retval;
	}
	
	/**
	 * addrHint takes the place of the routerip argument used by most query methods, and
	 * apSimpleInfo is the list handed over for the result.
	 */
	public EBufpkt2Error queryRequestAPSimpleInfoList(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] addrHint, List<APSimpleInfo> apSimpleInfo){
		
		EBufpkt2Error retval;
		
		mBufpkt2.setTimeout(mTimeout);
		
		String tid = String.format("%08X ", seqNum);
        
		retval = EBufpkt2Error.valueOf( mBufpkt2.queryRequestAPSimpleInfoList(seqNum, mode, pid, addr, appToken, addrHint, apSimpleInfo));
		
        return retval;
	}
	
	/**
	 * requestID is a Java char, an unsigned 16-bit value, passed as is. changeJson is raw bytes,
	 * so no encoding or JSON check happens at this layer.
	 */
	public EBufpkt2Error queryRequestActionConfigureDevicetype(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, byte[] changeJson, char requestID, ReplyAction changeJsonReplyAction) {
	
		EBufpkt2Error retval;
		
		mBufpkt2.setTimeout(mTimeout);
		
		String tid = String.format("%08X ", seqNum);
	     
		retval = EBufpkt2Error.valueOf(mBufpkt2.queryRequestActionConfigureDevicetype(seqNum, mode, pid, addr, appToken, routerip, changeJson, requestID, changeJsonReplyAction));
		
		return retval;
	}
	/**
	 * Same argument shape as queryRequestActionConfigureDevicetype, but it is forwarded to
	 * Bufpkt2's StaBand request instead.
	 */
	public EBufpkt2Error queryRequestActionConfigureStaBand(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, byte[] changeJson, char requestID, ReplyAction changeJsonReplyAction) {
		
		EBufpkt2Error retval;
		
		mBufpkt2.setTimeout(mTimeout);
		
		String tid = String.format("%08X ", seqNum);
		
		retval = EBufpkt2Error.valueOf(mBufpkt2.queryRequestActionConfigureStaBand(seqNum, mode, pid, addr, appToken, routerip, changeJson, requestID, changeJsonReplyAction));
		
		return retval;
	}
	
	/**
	 * idleSec is forwarded unchanged, and no range check is done here. This action has no
	 * explicit-timeout overload, so it always runs with the stored timeout.
	 */
	public EBufpkt2Error queryRequestActionExecutePBC(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, int idleSec, ReplyAction executePBCReplyAction){

		EBufpkt2Error retval;
		
		mBufpkt2.setTimeout(mTimeout);
		
		String tid = String.format("%08X ", seqNum);
        
		retval = EBufpkt2Error.valueOf(mBufpkt2.queryRequestActionExecutePBC(seqNum, mode, pid, addr, appToken, routerip, idleSec, executePBCReplyAction));
		
		return retval;
	}

	/**
	 * Short form that supplies the stored timeout, so calling it matches calling the long form
	 * with timeout equal to mTimeout.
	 */
	public EBufpkt2Error queryRequestActionFirmwareCheckNewVersion(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, int timeout2, ReplyAction newVersionReplyAction){
		return queryRequestActionFirmwareCheckNewVersion(seqNum, mode, pid, addr, appToken, routerip, timeout2, newVersionReplyAction, mTimeout);
	}
	/**
	 * Two timeouts meet here: timeout is applied to the shared Bufpkt2 before the request, while
	 * timeout2 travels inside the request as an ordinary argument. For example, after
	 * setTimeout(10), a call with timeout 60 runs with 60, and the next call without an explicit
	 * timeout goes back to 10 because it reapplies mTimeout.
	 */
	public EBufpkt2Error queryRequestActionFirmwareCheckNewVersion(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, int timeout2, ReplyAction newVersionReplyAction, int timeout){
		EBufpkt2Error retval;
		
		// The explicit value replaces mTimeout for this request only; the field itself is left
		// unchanged.
		mBufpkt2.setTimeout(timeout);
		
		String tid = String.format("%08X ", seqNum);
		
		retval = EBufpkt2Error.valueOf(mBufpkt2.queryRequestActionFirmwareCheckNewVersion(seqNum, mode, pid, addr, appToken, routerip, timeout2, newVersionReplyAction));
		
		return retval;
	}
	
	/**
	 * Short form that forwards the stored timeout to the overload below.
	 */
	public EBufpkt2Error queryRequestActionFirmwareOnlineUpdate(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, ReplyAction onlineUpdateReplyAction){
		return queryRequestActionFirmwareOnlineUpdate(seqNum, mode, pid, addr, appToken, routerip, onlineUpdateReplyAction, mTimeout);
	}
	/**
	 * Same timeout handling as the firmware check above, but with no second timeout carried inside
	 * the request.
	 */
	public EBufpkt2Error queryRequestActionFirmwareOnlineUpdate(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, ReplyAction onlineUpdateReplyAction, int timeout){
		EBufpkt2Error retval;
		
		mBufpkt2.setTimeout(timeout);
		
		String tid = String.format("%08X ", seqNum);
		
		retval = EBufpkt2Error.valueOf(mBufpkt2.queryRequestActionFirmwareOnlineUpdate(seqNum, mode, pid, addr, appToken, routerip, onlineUpdateReplyAction));
		
		return retval;
	}
	
	/**
	 * time is raw bytes forwarded unchanged; this short form fills in mTimeout.
	 */
	public EBufpkt2Error queryRequestActionInternetDetectionSetMethod(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, byte[] time, ReplyAction setMethodReplyAction){
		return queryRequestActionInternetDetectionSetMethod(seqNum, mode, pid, addr, appToken, routerip, time, setMethodReplyAction, mTimeout);
	}
	/**
	 * The timeout is applied to the shared Bufpkt2 before the set-method request and does not
	 * alter the stored value.
	 */
	public EBufpkt2Error queryRequestActionInternetDetectionSetMethod(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, byte[] time, ReplyAction setMethodReplyAction, int timeout){
		EBufpkt2Error retval;
		
		mBufpkt2.setTimeout(timeout);
		
		String tid = String.format("%08X ", seqNum);
		
		retval = EBufpkt2Error.valueOf(mBufpkt2.queryRequestActionInternetDetectionSetMethod(seqNum, mode, pid, addr, appToken, routerip, time, setMethodReplyAction));
		
		return retval;
	}
	
	/**
	 * result is an int sent as part of the start request; this short form supplies mTimeout.
	 */
	public EBufpkt2Error queryRequestActionInternetDetectionStart(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, int result, ReplyAction startReplyAction){
		return queryRequestActionInternetDetectionStart(seqNum, mode, pid, addr, appToken, routerip, result, startReplyAction, mTimeout);
	}
	/**
	 * Long form. Its status can be followed up with queryRequestInternetDetectionStatus, which
	 * uses the stored timeout.
	 */
	public EBufpkt2Error queryRequestActionInternetDetectionStart(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, int result, ReplyAction startReplyAction, int timeout){
		EBufpkt2Error retval;
		
		mBufpkt2.setTimeout(timeout);
		
		String tid = String.format("%08X ", seqNum);
		
		retval = EBufpkt2Error.valueOf(mBufpkt2.queryRequestActionInternetDetectionStart(seqNum, mode, pid, addr, appToken, routerip, result, startReplyAction));
		
		return retval;
	}
	
	/**
	 * Short form forwarding mTimeout. Both movingServiceData and servicetoken are passed to
	 * Bufpkt2 with the reply holder.
	 */
	public EBufpkt2Error queryRequestActionMovingServiceSetCommonData(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, MovingServiceData movingServiceData, ServiceToken servicetoken, ReplyAction setCommonDataReplyAction){
		return queryRequestActionMovingServiceSetCommonData(seqNum, mode, pid, addr, appToken, routerip, movingServiceData, servicetoken, setCommonDataReplyAction, mTimeout);
	}
	public EBufpkt2Error queryRequestActionMovingServiceSetCommonData(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, MovingServiceData movingServiceData, ServiceToken servicetoken, ReplyAction setCommonDataReplyAction, int timeout){
		EBufpkt2Error retval;
		
		mBufpkt2.setTimeout(timeout);
		
		String tid = String.format("%08X ", seqNum);
		
		retval = EBufpkt2Error.valueOf(mBufpkt2.queryRequestActionMovingServiceSetCommonData(seqNum, mode, pid, addr, appToken, routerip, movingServiceData, servicetoken, setCommonDataReplyAction));
		
		return retval;
	}
	
	/**
	 * Specific-data counterpart of the common-data call: it takes the same arguments but goes to a
	 * different Bufpkt2 method.
	 */
	public EBufpkt2Error queryRequestActionMovingServiceSetSpecificData(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, MovingServiceData movingServiceData, ServiceToken servicetoken, ReplyAction setSpecificDataReplyAction){
		return queryRequestActionMovingServiceSetSpecificData(seqNum, mode, pid, addr, appToken, routerip, movingServiceData, servicetoken, setSpecificDataReplyAction, mTimeout);
	}
	public EBufpkt2Error queryRequestActionMovingServiceSetSpecificData(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, MovingServiceData movingServiceData, ServiceToken servicetoken, ReplyAction setSpecificDataReplyAction, int timeout){
		EBufpkt2Error retval;
		
		mBufpkt2.setTimeout(timeout);
		
		String tid = String.format("%08X ", seqNum);
		
		retval = EBufpkt2Error.valueOf(mBufpkt2.queryRequestActionMovingServiceSetSpecificData(seqNum, mode, pid, addr, appToken, routerip, movingServiceData, servicetoken, setSpecificDataReplyAction));
		
		return retval;
	}
	
	/**
	 * Reboot request carrying only the common fields; this short form supplies mTimeout.
	 */
	public EBufpkt2Error queryRequestActionReboot(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, ReplyAction rebootReplyAction){
		return queryRequestActionReboot(seqNum, mode, pid, addr, appToken, routerip, rebootReplyAction, mTimeout);
	}
	/**
	 * Lets a caller give a reboot its own timeout without changing what later calls use, since
	 * mTimeout is not written here.
	 */
	public EBufpkt2Error queryRequestActionReboot(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, ReplyAction rebootReplyAction, int timeout){
		EBufpkt2Error retval;
		
		mBufpkt2.setTimeout(timeout);
		
		String tid = String.format("%08X ", seqNum);
		
		retval = EBufpkt2Error.valueOf(mBufpkt2.queryRequestActionReboot(seqNum, mode, pid, addr, appToken, routerip, rebootReplyAction));
		
		return retval;
	}
	
	/**
	 * Has no explicit-timeout overload, so it always uses mTimeout. addrHint stands in for
	 * routerip, as in queryRequestAPSimpleInfoList.
	 */
	public EBufpkt2Error queryRequestActionReservedAction(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] addrHint, ReplyAction reservedActionReplyAction){
		EBufpkt2Error retval;
		
		mBufpkt2.setTimeout(mTimeout);
		
		String tid = String.format("%08X ", seqNum);
		
		retval = EBufpkt2Error.valueOf(mBufpkt2.queryRequestActionReservedAction(seqNum, mode, pid, addr, appToken, addrHint, reservedActionReplyAction));
		
		return retval;
	}

	/**
	 * The SecurityBlockDevice array is forwarded unchanged. Its type is the one imported from
	 * jp.belviren.bufpkt2, the same element type queryRequestSecurityBlockDeviceList uses in its
	 * List.
	 */
	public EBufpkt2Error queryRequestActionSecurityAddBlockDevice(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, SecurityBlockDevice[] securityBlockDevices, ReplyAction secAddBlockDeviceReplyAction){
		
		EBufpkt2Error retval;
		
		mBufpkt2.setTimeout(mTimeout);
		
		String tid = String.format("%08X ", seqNum);
		
		retval = EBufpkt2Error.valueOf(mBufpkt2.queryRequestActionSecurityAddBlockDevice(seqNum, mode, pid, addr, appToken, routerip, securityBlockDevices, secAddBlockDeviceReplyAction));
		
		return retval;
	}
	
	/**
	 * syncId is forwarded alongside a single URL detail. The add, update and delete calls for
	 * block URLs all carry a syncId.
	 */
	public EBufpkt2Error queryRequestActionSecurityAddBlockUrl(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, int syncId, SecurityBlockURLDetail url, ReplyAction secAddBlockUrlReplyAction){
		
		EBufpkt2Error retval;
		
		mBufpkt2.setTimeout(mTimeout);
		
		String tid = String.format("%08X ", seqNum);
		
		retval = EBufpkt2Error.valueOf(mBufpkt2.queryRequestActionSecurityAddBlockUrl(seqNum, mode, pid, addr, appToken, routerip, syncId, url, secAddBlockUrlReplyAction));
		
		return retval;
	}
	
	/**
	 * Adds content-filter device settings given as an array. The update and delete calls take the
	 * same array type.
	 */
	public EBufpkt2Error queryRequestActionSecurityAddFilter(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, SecurityContentFilterDeviceSetting[] securityContentFilterDeviceSetting , ReplyAction secAddFilterReplyAction){
		
		EBufpkt2Error retval;
		
		mBufpkt2.setTimeout(mTimeout);
		
		String tid = String.format("%08X ", seqNum);
		
		retval = EBufpkt2Error.valueOf(mBufpkt2.queryRequestActionSecurityAddFilter(seqNum, mode, pid, addr, appToken, routerip, securityContentFilterDeviceSetting, secAddFilterReplyAction));
		
		return retval;
	}
	
	/**
	 * Adds UPnP block devices given as an array. The delete call takes the same type, and the
	 * query call fills a List of it.
	 */
	public EBufpkt2Error queryRequestActionSecurityAddUPnPBlockDevice(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, SecurityUPnPBlockDevice[] securityUPnPBlockDevices, ReplyAction secAddUPnPBlockDevReplyAction){
		
		EBufpkt2Error retval;
		
		mBufpkt2.setTimeout(mTimeout);
		
		String tid = String.format("%08X ", seqNum);
		
		retval = EBufpkt2Error.valueOf(mBufpkt2.queryRequestActionSecurityAddUPnPBlockDevice(seqNum, mode, pid, addr, appToken, routerip, securityUPnPBlockDevices, secAddUPnPBlockDevReplyAction));
		
		return retval;
	}
	
	/**
	 * Deletion names URLs by int ids rather than by SecurityBlockURLDetail objects. An empty
	 * urlIds array is forwarded as is, since its length is not checked here.
	 */
	public EBufpkt2Error queryRequestActionSecurityDelBlockUrl(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, int syncId, int[] urlIds, ReplyAction secDelBlockUrlReplyAction){
		
		EBufpkt2Error retval;
		
		mBufpkt2.setTimeout(mTimeout);
		
		String tid = String.format("%08X ", seqNum);
		
		retval = EBufpkt2Error.valueOf(mBufpkt2.queryRequestActionSecurityDelBlockUrl(seqNum, mode, pid, addr, appToken, routerip, syncId, urlIds, secDelBlockUrlReplyAction));
		
		return retval;
	}
	
	/**
	 * Delete counterpart of queryRequestActionSecurityAddBlockDevice, taking the same array type.
	 */
	public EBufpkt2Error queryRequestActionSecurityDeleteBlockDevice(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, SecurityBlockDevice[] securityBlockDevices, ReplyAction secDelBlockDevReplyAction){
		
		EBufpkt2Error retval;
		
		mBufpkt2.setTimeout(mTimeout);
		
		String tid = String.format("%08X ", seqNum);
		
		retval = EBufpkt2Error.valueOf(mBufpkt2.queryRequestActionSecurityDeleteBlockDevice(seqNum, mode, pid, addr, appToken, routerip, securityBlockDevices, secDelBlockDevReplyAction));
		
		return retval;
	}
	
	/**
	 * Delete counterpart of queryRequestActionSecurityAddFilter, with the same
	 * SecurityContentFilterDeviceSetting array argument.
	 */
	public EBufpkt2Error queryRequestActionSecurityDeleteFilter(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, SecurityContentFilterDeviceSetting[] securityContentFilterDeviceSetting, ReplyAction secDelFilterReplyAction){
		
		EBufpkt2Error retval;
		
		mBufpkt2.setTimeout(mTimeout);
		
		String tid = String.format("%08X ", seqNum);
		
		retval = EBufpkt2Error.valueOf(mBufpkt2.queryRequestActionSecurityDeleteFilter(seqNum, mode, pid, addr, appToken, routerip, securityContentFilterDeviceSetting, secDelFilterReplyAction));
		
		return retval;
	}
	
	/**
	 * Delete counterpart of queryRequestActionSecurityAddUPnPBlockDevice.
	 */
	public EBufpkt2Error queryRequestActionSecurityDeleteUPnPBlockDevice(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, SecurityUPnPBlockDevice[] securityUPnPBlockDevices, ReplyAction secDelUPnPBlockDevReplyAction){
		
		EBufpkt2Error retval;
		
		mBufpkt2.setTimeout(mTimeout);
		
		String tid = String.format("%08X ", seqNum);
		
		retval = EBufpkt2Error.valueOf(mBufpkt2.queryRequestActionSecurityDeleteUPnPBlockDevice(seqNum, mode, pid, addr, appToken, routerip, securityUPnPBlockDevices, secDelUPnPBlockDevReplyAction));
		
		return retval;
	}
	
	/**
	 * Sends three independent switches in one request: overall security, content filter and UPnP
	 * block. No ordering between them is imposed here.
	 */
	public EBufpkt2Error queryRequestActionSecurityEnable(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, boolean securityEnable, boolean contentFilterEnable, boolean UPnPBlockEnable, ReplyAction secEnableReplyAction){
		
		EBufpkt2Error retval;
		
		mBufpkt2.setTimeout(mTimeout);
		
		String tid = String.format("%08X ", seqNum);
		
		retval = EBufpkt2Error.valueOf(mBufpkt2.queryRequestActionSecurityEnable(seqNum, mode, pid, addr, appToken, routerip, securityEnable, contentFilterEnable, UPnPBlockEnable, secEnableReplyAction));
		
		return retval;
	}
	
	/**
	 * pairingValue bytes and a short flags value (signed 16-bit in Java) are forwarded without
	 * change.
	 */
	public EBufpkt2Error queryRequestActionSecurityPairing(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, byte[] pairingValue, short flags, ReplyAction secPairingReplyAction){
		
		EBufpkt2Error retval;
		
		mBufpkt2.setTimeout(mTimeout);
		
		String tid = String.format("%08X ", seqNum);
		
		retval = EBufpkt2Error.valueOf(mBufpkt2.queryRequestActionSecurityPairing(seqNum, mode, pid, addr, appToken, routerip, pairingValue, flags, secPairingReplyAction));
		
		return retval;
	}
	
	/**
	 * This is the set action and is forwarded to Bufpkt2's
	 * queryRequestActionSecurityUPnPBlockSetSetting. It is distinct from
	 * queryRequestSecurityUPnPBlockSetting further down, which uses Bufpkt2's plain query.
	 */
	public EBufpkt2Error queryRequestActionSecurityUPnPBlockSetting(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, SecurityUPnPBlockSetting securityUPnPBlockSetting, ReplyAction secUPnPSettingReplyAction){
		
		EBufpkt2Error retval;
		
		mBufpkt2.setTimeout(mTimeout);
		
		String tid = String.format("%08X ", seqNum);
		
		retval = EBufpkt2Error.valueOf(mBufpkt2.queryRequestActionSecurityUPnPBlockSetSetting(seqNum, mode, pid, addr, appToken, routerip, securityUPnPBlockSetting, secUPnPSettingReplyAction));
		
		return retval;
	}
	
	/**
	 * Unpairing takes the pairingValue but no flags, unlike queryRequestActionSecurityPairing.
	 */
	public EBufpkt2Error queryRequestActionSecurityUnpairing(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, byte[] pairingValue, ReplyAction secUnPairingReplyAction){
		
		EBufpkt2Error retval;
		
		mBufpkt2.setTimeout(mTimeout);
		
		String tid = String.format("%08X ", seqNum);
		
		retval = EBufpkt2Error.valueOf(mBufpkt2.queryRequestActionSecurityUnpairing(seqNum, mode, pid, addr, appToken, routerip, pairingValue, secUnPairingReplyAction));
		
		return retval;
	}
	
	/**
	 * Same arguments as the add call: a syncId plus one SecurityBlockURLDetail.
	 */
	public EBufpkt2Error queryRequestActionSecurityUpdateBlockUrl(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, int syncId, SecurityBlockURLDetail securityBlockURLDetail, ReplyAction secUpdateBlockUrlReplyAction){
		
		EBufpkt2Error retval;
		
		mBufpkt2.setTimeout(mTimeout);
		
		String tid = String.format("%08X ", seqNum);
		
		retval = EBufpkt2Error.valueOf(mBufpkt2.queryRequestActionSecurityUpdateBlockUrl(seqNum, mode, pid, addr, appToken, routerip, syncId, securityBlockURLDetail, secUpdateBlockUrlReplyAction));
		
		return retval;
	}
	
	/**
	 * Update counterpart of the add and delete filter calls, with the same array type.
	 */
	public EBufpkt2Error queryRequestActionSecurityUpdateFilter(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, SecurityContentFilterDeviceSetting[] securityContentFilterDeviceSetting, ReplyAction secUpdateFilterReplyAction){
		
		EBufpkt2Error retval;
		
		mBufpkt2.setTimeout(mTimeout);
		
		String tid = String.format("%08X ", seqNum);
		
		retval = EBufpkt2Error.valueOf(mBufpkt2.queryRequestActionSecurityUpdateFilter(seqNum, mode, pid, addr, appToken, routerip, securityContentFilterDeviceSetting, secUpdateFilterReplyAction));
		
		return retval;
	}
	
	/**
	 * Short form that forwards mTimeout to the long form below.
	 */
	public EBufpkt2Error queryRequestActionServiceTokenDelete(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, ServiceToken serviceToken, ReplyAction setTokenReplyAction){
		return queryRequestActionServiceTokenDelete(seqNum, mode, pid, addr, appToken, routerip, serviceToken, setTokenReplyAction, mTimeout);
	}
	/**
	 * Applies the given timeout, then sends the token delete with serviceToken and the reply
	 * holder.
	 */
	public EBufpkt2Error queryRequestActionServiceTokenDelete(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, ServiceToken serviceToken, ReplyAction setTokenReplyAction, int timeout){
		EBufpkt2Error retval;
		
		mBufpkt2.setTimeout(timeout);
		
		String tid = String.format("%08X ", seqNum);
		
		retval = EBufpkt2Error.valueOf(mBufpkt2.queryRequestActionServiceTokenDelete(seqNum, mode, pid, addr, appToken, routerip, serviceToken, setTokenReplyAction));
		
		return retval;
	}
	
	/**
	 * Short form that forwards mTimeout for the token set.
	 */
	public EBufpkt2Error queryRequestActionServiceTokenSet(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, ServiceToken serviceToken, ReplyAction setTokenReplyAction){
		return queryRequestActionServiceTokenSet(seqNum, mode, pid, addr, appToken, routerip, serviceToken, setTokenReplyAction, mTimeout);
	}
	/**
	 * Same shape as the delete overload, but routed to Bufpkt2's set request.
	 */
	public EBufpkt2Error queryRequestActionServiceTokenSet(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, ServiceToken serviceToken, ReplyAction setTokenReplyAction, int timeout){
		EBufpkt2Error retval;
		
		mBufpkt2.setTimeout(timeout);
		
		String tid = String.format("%08X ", seqNum);
		
		retval = EBufpkt2Error.valueOf(mBufpkt2.queryRequestActionServiceTokenSet(seqNum, mode, pid, addr, appToken, routerip, serviceToken, setTokenReplyAction));
		
		return retval;
	}
	
	/**
	 * Short form that forwards mTimeout for the settings update.
	 */
	public EBufpkt2Error queryRequestActionSettingsUpdate(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, SettingsUpdate settingsUpdate, ReplyAction settingsUpdateReplyAction){
		return queryRequestActionSettingsUpdate(seqNum, mode, pid, addr, appToken, routerip, settingsUpdate, settingsUpdateReplyAction, mTimeout);
	}
	/**
	 * The timeout is applied first; settingsUpdate and its reply holder are then handed to Bufpkt2
	 * as given.
	 */
	public EBufpkt2Error queryRequestActionSettingsUpdate(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, SettingsUpdate settingsUpdate, ReplyAction settingsUpdateReplyAction, int timeout){
		EBufpkt2Error retval;
		
		mBufpkt2.setTimeout(timeout);
		
		String tid = String.format("%08X ", seqNum);
		
		retval = EBufpkt2Error.valueOf(mBufpkt2.queryRequestActionSettingsUpdate(seqNum, mode, pid, addr, appToken, routerip, settingsUpdate, settingsUpdateReplyAction));
		
		return retval;
	}
	
	/**
	 * Short form that forwards mTimeout. Its reply holder is named reservedActionReplyAction, but
	 * it is a separate argument from the one in queryRequestActionReservedAction.
	 */
	public EBufpkt2Error queryRequestActionWebuiLoginTokenRequest(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, ReplyAction reservedActionReplyAction){
		return queryRequestActionWebuiLoginTokenRequest(seqNum, mode, pid, addr, appToken, routerip, reservedActionReplyAction, mTimeout);
	}
	/**
	 * Long form of the WebUI login token request with its own timeout.
	 */
	public EBufpkt2Error queryRequestActionWebuiLoginTokenRequest(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, ReplyAction reservedActionReplyAction, int timeout){
		EBufpkt2Error retval;
		
		mBufpkt2.setTimeout(timeout);
		
		String tid = String.format("%08X ", seqNum);
		
		retval = EBufpkt2Error.valueOf(mBufpkt2.queryRequestActionWebuiLoginTokenRequest(seqNum, mode, pid, addr, appToken, routerip, reservedActionReplyAction));
		
		return retval;
	}
	
	/**
	 * Queries into the supplied GenerationId holder using the stored timeout.
	 */
	public EBufpkt2Error queryRequestGenerationId(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, GenerationId generationId){
		
		EBufpkt2Error retval;
		
		mBufpkt2.setTimeout(mTimeout);
		
		String tid = String.format("%08X ", seqNum);
		
		retval = EBufpkt2Error.valueOf(mBufpkt2.queryRequestGenerationId(seqNum, mode, pid, addr, appToken, routerip, generationId));
		
		return retval;
	}
	
	/**
	 * Queries into the supplied Internet holder.
	 */
	public EBufpkt2Error queryRequestInternet(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, Internet internet){
	
		EBufpkt2Error retval;
		
		mBufpkt2.setTimeout(mTimeout);
		
		String tid = String.format("%08X ", seqNum);
		
		retval = EBufpkt2Error.valueOf(mBufpkt2.queryRequestInternet(seqNum, mode, pid, addr, appToken, routerip, internet));
		
		return retval;
	}
	
	/**
	 * Reads the detection status into internetStatus. The start and set-method actions above are
	 * the calls that act on detection.
	 */
	public EBufpkt2Error queryRequestInternetDetectionStatus(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, InternetDetectionStatus internetStatus){
		
		EBufpkt2Error retval;
		
		mBufpkt2.setTimeout(mTimeout);
		
		String tid = String.format("%08X ", seqNum);
		
		retval = EBufpkt2Error.valueOf(mBufpkt2.queryRequestInternetDetectionStatus(seqNum, mode, pid, addr, appToken, routerip, internetStatus));
		
		return retval;
	}
	
	/**
	 * Reads into a MovingServiceAccessToken holder; it has no explicit-timeout overload, unlike
	 * the moving-service set actions.
	 */
	public EBufpkt2Error queryRequestMovingServiceAccessToken(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, MovingServiceAccessToken accessToken){
		
		EBufpkt2Error retval;
		
		mBufpkt2.setTimeout(mTimeout);
		
		String tid = String.format("%08X ", seqNum);
		
		retval = EBufpkt2Error.valueOf(mBufpkt2.queryRequestMovingServiceAccessToken(seqNum, mode, pid, addr, appToken, routerip, accessToken));
		
		return retval;
	}

	/**
	 * Reads into a MovingServiceCapability holder.
	 */
	public EBufpkt2Error queryRequestMovingServiceCapability(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, MovingServiceCapability capability){
		
		EBufpkt2Error retval;
		
		mBufpkt2.setTimeout(mTimeout);
		
		String tid = String.format("%08X ", seqNum);
		
		retval = EBufpkt2Error.valueOf(mBufpkt2.queryRequestMovingServiceCapability(seqNum, mode, pid, addr, appToken, routerip, capability));
		
		return retval;
	}
	
	/**
	 * The list element type is the SecurityBlockDevice imported from jp.belviren.bufpkt2, matching
	 * the add and delete actions.
	 */
	public EBufpkt2Error queryRequestSecurityBlockDeviceList(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, List<SecurityBlockDevice> securityBlockDeviceList){
		
		EBufpkt2Error retval;
		
		mBufpkt2.setTimeout(mTimeout);
		
		String tid = String.format("%08X ", seqNum);
		
		retval = EBufpkt2Error.valueOf(mBufpkt2.queryRequestSecurityBlockDeviceList(seqNum, mode, pid, addr, appToken, routerip, securityBlockDeviceList));
		
		return retval;
	}
	
	/**
	 * Primary block URL list. The secondary list below uses the same element type but a different
	 * Bufpkt2 method.
	 */
	public EBufpkt2Error queryRequestSecurityBlockURLList(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, List<SecurityBlockURLDetail> blockURLList){
		
		EBufpkt2Error retval;
		
		mBufpkt2.setTimeout(mTimeout);
		
		String tid = String.format("%08X ", seqNum);
		
		retval = EBufpkt2Error.valueOf(mBufpkt2.queryRequestSecurityBlockURLList(seqNum, mode, pid, addr, appToken, routerip, blockURLList));
		
		return retval;
	}
	
	/**
	 * Secondary block URL list, filled through its own Bufpkt2 request.
	 */
	public EBufpkt2Error queryRequestSecurityBlockURLSecondaryList(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, List<SecurityBlockURLDetail> blockURLSecondaryList){
		
		EBufpkt2Error retval;
		
		mBufpkt2.setTimeout(mTimeout);
		
		String tid = String.format("%08X ", seqNum);
		
		retval = EBufpkt2Error.valueOf(mBufpkt2.queryRequestSecurityBlockURLSecondaryList(seqNum, mode, pid, addr, appToken, routerip, blockURLSecondaryList));
		
		return retval;
	}
	
	/**
	 * List form of the settings that the filter actions send as arrays.
	 */
	public EBufpkt2Error queryRequestSecurityContentFilterSettingList(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, List<SecurityContentFilterDeviceSetting> securityConFilterDevSettingList){
		
		EBufpkt2Error retval;
		
		mBufpkt2.setTimeout(mTimeout);
		
		String tid = String.format("%08X ", seqNum);
		
		retval = EBufpkt2Error.valueOf(mBufpkt2.queryRequestSecurityContentFilterSettingList(seqNum, mode, pid, addr, appToken, routerip, securityConFilterDevSettingList));
		
		return retval;
	}

	/**
	 * Reads into a SecurityDbStatus holder.
	 */
	public EBufpkt2Error queryRequestSecurityDbStatus(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, SecurityDbStatus securityDbStatus){
		
		EBufpkt2Error retval;
		
		mBufpkt2.setTimeout(mTimeout);
		
		String tid = String.format("%08X ", seqNum);
		
		retval = EBufpkt2Error.valueOf(mBufpkt2.queryRequestSecurityDbStatus(seqNum, mode, pid, addr, appToken, routerip, securityDbStatus));
		
		return retval;
	}

	/**
	 * Passes the notification list to Bufpkt2 for SecurityNotificationDetail entries.
	 */
	public EBufpkt2Error queryRequestSecurityNotificationList(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, List<SecurityNotificationDetail> securityNotificationList){
		
		EBufpkt2Error retval;
		
		mBufpkt2.setTimeout(mTimeout);
		
		String tid = String.format("%08X ", seqNum);
		
		retval = EBufpkt2Error.valueOf(mBufpkt2.queryRequestSecurityNotificationList(seqNum, mode, pid, addr, appToken, routerip, securityNotificationList));
		
		return retval;
	}
	
	/**
	 * Reads three status parts in one request: pairing, license and enable. Each part also has its
	 * own single-part query below.
	 */
	public EBufpkt2Error queryRequestSecurityStatus (int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, SecurityStatusPairing securityStatusPairing, SecurityStatusLicense securityStatusLicense, SecurityStatusEnable securityStatusEnable){
		
		EBufpkt2Error retval;
		
		mBufpkt2.setTimeout(mTimeout);
		
		String tid = String.format("%08X ", seqNum);
		
		retval = EBufpkt2Error.valueOf(mBufpkt2.queryRequestSecurityStatus(seqNum, mode, pid, addr, appToken, routerip, securityStatusPairing, securityStatusLicense, securityStatusEnable));
		
		return retval;
	}
	
	/**
	 * Single-part query for the enable status.
	 */
	public EBufpkt2Error queryRequestSecurityStatusEnable (int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, SecurityStatusEnable securityStatusEnable){
		
		EBufpkt2Error retval;
		
		mBufpkt2.setTimeout(mTimeout);
		
		String tid = String.format("%08X ", seqNum);
		
		retval = EBufpkt2Error.valueOf(mBufpkt2.queryRequestSecurityStatusEnable(seqNum, mode, pid, addr, appToken, routerip, securityStatusEnable));
		
		return retval;
	}
	
	/**
	 * Single-part query for the license status.
	 */
	public EBufpkt2Error queryRequestSecurityStatusLicense (int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, SecurityStatusLicense securityStatusLicense){
		
		EBufpkt2Error retval;
		
		mBufpkt2.setTimeout(mTimeout);
		
		String tid = String.format("%08X ", seqNum);
		
		retval = EBufpkt2Error.valueOf(mBufpkt2.queryRequestSecurityStatusLicense(seqNum, mode, pid, addr, appToken, routerip, securityStatusLicense));
		
		return retval;
	}
	
	/**
	 * Single-part query for the pairing status.
	 */
	public EBufpkt2Error queryRequestSecurityStatusPairing (int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, SecurityStatusPairing securityStatusPairing){
		
		EBufpkt2Error retval;
		
		mBufpkt2.setTimeout(mTimeout);
		
		String tid = String.format("%08X ", seqNum);
		
		retval = EBufpkt2Error.valueOf(mBufpkt2.queryRequestSecurityStatusPairing(seqNum, mode, pid, addr, appToken, routerip, securityStatusPairing));
		
		return retval;
	}
	
	/**
	 * The router ID status is read only by this method; the combined status query does not include
	 * it.
	 */
	public EBufpkt2Error queryRequestSecurityStatusRouterID (int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, SecurityStatusRouterID securityStatusRouterID){
		
		EBufpkt2Error retval;
		
		mBufpkt2.setTimeout(mTimeout);
		
		String tid = String.format("%08X ", seqNum);
		
		retval = EBufpkt2Error.valueOf(mBufpkt2.queryRequestSecurityStatusRouterID(seqNum, mode, pid, addr, appToken, routerip, securityStatusRouterID));
		
		return retval;
	}
	
	/**
	 * The running status is likewise read only by this method.
	 */
	public EBufpkt2Error queryRequestSecurityStatusRunning (int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, SecurityStatusRunning securityStatusRunning){
		
		EBufpkt2Error retval;
		
		mBufpkt2.setTimeout(mTimeout);
		
		String tid = String.format("%08X ", seqNum);
		
		retval = EBufpkt2Error.valueOf(mBufpkt2.queryRequestSecurityStatusRunning(seqNum, mode, pid, addr, appToken, routerip, securityStatusRunning));
		
		return retval;
	}
	
	/**
	 * The List form is used here, while the UPnP block device actions take arrays.
	 */
	public EBufpkt2Error queryRequestSecurityUPnPBlockDeviceSettingList(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, List<SecurityUPnPBlockDevice> securityUPnPBlockDeviceList){
		
		EBufpkt2Error retval;
		
		mBufpkt2.setTimeout(mTimeout);
		
		String tid = String.format("%08X ", seqNum);
		
		retval = EBufpkt2Error.valueOf(mBufpkt2.queryRequestSecurityUPnPBlockDeviceSettingList(seqNum, mode, pid, addr, appToken, routerip, securityUPnPBlockDeviceList));
		
		return retval;
	}
	
	/**
	 * Read side of the UPnP block setting. It goes to Bufpkt2's
	 * queryRequestSecurityUPnPBlockSetting, not the SetSetting action used above.
	 */
	public EBufpkt2Error queryRequestSecurityUPnPBlockSetting(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, SecurityUPnPBlockSetting securityUPnPBlockSetting){
		
		EBufpkt2Error retval;
		
		mBufpkt2.setTimeout(mTimeout);
		
		String tid = String.format("%08X ", seqNum);
		
		retval = EBufpkt2Error.valueOf(mBufpkt2.queryRequestSecurityUPnPBlockSetting(seqNum, mode, pid, addr, appToken, routerip, securityUPnPBlockSetting));
		
		return retval;
	}
	
	/**
	 * Same two list types as GetStationListProxy, but it is addressed by addr and routerip and has
	 * no router MAC, appMode or deviceID.
	 */
	public EBufpkt2Error queryRequestStationDeviceList(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, List<StationList> stationList, List<DeviceList> deviceList){
		
		EBufpkt2Error retval;
		
		mBufpkt2.setTimeout(mTimeout);
		
		String tid = String.format("%08X ", seqNum);
		
		retval = EBufpkt2Error.valueOf(mBufpkt2.queryRequestStationDeviceList(seqNum, mode, pid, addr, appToken, routerip, stationList, deviceList));
		
		return retval;
	}
	
	/**
	 * The name lacks "Security", but it forwards to Bufpkt2's queryRequestSecurityStatisticsDay.
	 * dayAgoSec is forwarded unchanged.
	 */
	public EBufpkt2Error queryRequestStatisticsDay(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, int dayAgoSec, SecurityStatisticsDay securityStatisticsDay){
	
		EBufpkt2Error retval;
		
		mBufpkt2.setTimeout(mTimeout);
		
		String tid = String.format("%08X ", seqNum);
		
		retval = EBufpkt2Error.valueOf(mBufpkt2.queryRequestSecurityStatisticsDay(seqNum, mode, pid, addr, appToken, routerip, dayAgoSec, securityStatisticsDay));
		
		return retval;
	}
	
	/**
	 * Reads into the supplied Wlan holder using the stored timeout.
	 */
	public EBufpkt2Error queryRequestWlan(int seqNum, int mode, byte[] pid, byte[] addr, String appToken, byte[] routerip, Wlan wlan){
		
		EBufpkt2Error retval;
		
		mBufpkt2.setTimeout(mTimeout);
		
		String tid = String.format("%08X ", seqNum);
		
		retval = EBufpkt2Error.valueOf(mBufpkt2.queryRequestWlan(seqNum, mode, pid, addr, appToken, routerip, wlan));
		
		return retval;
	}
	
    /**
     * Takes a password and a ticket in place of the appToken that the other queries pass.
     */
    public EBufpkt2Error querySetPasswordReply(int seqNum, int mode, byte[] pid, byte[] addr, String password, byte[] routerip, String ticket){
    	
    	EBufpkt2Error retval;
		
		mBufpkt2.setTimeout(mTimeout);
		
		String tid = String.format("%08X ", seqNum);
		
		retval = EBufpkt2Error.valueOf(mBufpkt2.querySetPasswordReply(seqNum, mode, pid, addr, password, routerip, ticket));
		
		return retval;
    }
    
    /**
     * Only stores the value. Bufpkt2 receives it at the start of the next request that has no
     * explicit timeout, and overloads given a timeout argument bypass it.
     */
    public void setTimeout(int sec){
        mTimeout = sec;
    }


}
