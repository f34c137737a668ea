/*
 * Holds what one discovered access point reports: addresses, device type and mode, several
 * bit-flag words, lists of wireless and extra info, firmware version and EasyMesh state. Setters
 * fill it field by field, turning raw ints into enum values and raw bytes into InetAddress
 * objects. The isSupport… predicates and the status getters decode single bits or bit fields from
 * flagssupport, flagsstatus, Flag_phySw and the first byte of Flag_setting1. merge copies one
 * instance's reported fields into another, and deepCopy clones through Java serialization. The
 * nested enums map wire integers to named values, falling back to a default, or to null for
 * DeviceType and DeviceMode.
 */
package jp.belviren.ralbezo.JNIInterface;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable is what lets deepCopy clone an instance by writing it to a byte stream and reading
 * it back.
 */
public class APInfo implements Serializable {
	@SuppressWarnings("unused")
	final String TAG = "APInfo";

	
	private long ipAddress;
	private long subnetMask;
	public static final int NACP_DISCOVER_REPLY_FLAGS_SUPPORT_SMARTPHONE_WEB_UI	= (1 << 0);
	public static final int NACP_DISCOVER_REPLY_FLAGS_SUPPORT_BTC					= (1 << 1);
	public static final int NACP_DISCOVER_REPLY_FLAGS_SUPPORT_WEB_UI				= (1 << 2);
	/**
	 * Covers bits 3 to 5, a three-bit count field with values 0 to 7, so it must be masked and
	 * shifted right by 3 before use.
	 */
	public static final int NACP_DISCOVER_REPLY_FLAGS_SUPPORT_2_4G_IF_NUM			= 0x38;		/* 0111 000	(0-7 * 1000)*/
	/**
	 * Covers bits 6 to 8, another three-bit count field, read by masking and shifting right by 6.
	 */
	public static final int NACP_DISCOVER_REPLY_FLAGS_SUPPORT_5G_IF_NUM			= 0x1c0;
	/**
	 * Covers bits 5 and 6 of flagsstatus; getInternetStatus shifts the masked value right by 5 to
	 * get a number from 0 to 3.
	 */
	public static final int NACP_DISCOVER_REPLY_FLAGS_STATUS_INTERNET_STATUS		= 0x60;	
	
	public static final int NACP_DISCOVER_REPLY_FLAGS_SUPPORT_KIDSTIMER_WIRED		= (1 <<10);
	public static final int NACP_DISCOVER_REPLY_FLAGS_SUPPORT_MOVING_FUNCTION		= (1 <<11);
	
	/**
	 * Either this bit or the V2 bit makes isSupportSecurity true; getSecurityFunctions checks this
	 * one first.
	 */
	public static final int NACP_DISCOVER_REPLY_FLAGS_SUPPORT_SECURITY_FUNCTION	= (1 << 9);
	public static final int NACP_DISCOVER_REPLY_FLAGS_SUPPORT_SECURITY_GRADE		= (1 <<13);

	public static final int NACP_DISCOVER_REPLY_FLAGS_SUPPORT_STATIONRADAR2		= (1 <<12);
	
	public static final int NACP_DISCOVER_REPLY_FLAGS_SUPPORT_USER_DEFIND_ROUTE	= (1 <<14);
	
	
	public static final int NACP_DISCOVER_REPLY_FLAGS_SUPPORT_SECURITY_V2_FUNCTION	= (1 << 18);
	/**
	 * Covers bits 15 to 17, a three-bit count field, read by masking and shifting right by 15.
	 */
	public static final int NACP_DISCOVER_REPLY_FLAGS_SUPPORT_6G_IF_NUM			= 0x38000;

	public static final int NACP_DISCOVER_REPLY_FLAGS_SUPPORT_FIRMWARE_UPDATE			= (1 << 20);
	/**
	 * Inverted sense: isSupportKidsTimer is true while this bit is clear, so a flags word of 0
	 * counts as supported.
	 */
	public static final int NACP_DISCOVER_REPLY_FLAGS_UNSUPPORT_KIDSTIMER				= (1 << 21);
	public static final int NACP_DISCOVER_REPLY_FLAGS_INTERNET_SETUP					= (1 << 22);
	public static final int NACP_DISCOVER_REPLY_FLAGS_SUPPORT_UPLOAD_ONLY				= (1 << 19);

	private DeviceType deviceType;
	private DeviceMode deviceMode;
	/**
	 * Capability bit word tested against the NACP_DISCOVER_REPLY_FLAGS_SUPPORT_… masks and the
	 * other capability masks.
	 */
	private long flagssupport;
	private long capabilitycipher;
	/**
	 * Status word; only the two bits under the INTERNET_STATUS mask are decoded here.
	 */
	private long flagsstatus;
	private String apName;
	private String productName;
	/**
	 * Only its low two bits are decoded, by getFlagPhySwAuto.
	 */
	private short Flag_phySw = 0;
	private InetAddress gateway;
	private InetAddress LAN_ipaddr;
	private long LAN_subnetMask;
	private byte[] LAN_macAddress;
	private byte[] WAN_macAddress;
	private byte[] gateway_macAddress;
	private int Tcp_ip_port;
	private long Flag_topology;
	private short Flag_mesh;
	private InetAddress WAN_ipaddr;
	public List<Wlinfo> wlinfos;
	public List<Exinfo> exinfos;
	private String fw_version="";
	
	
	/* EasyMesh enable status*/
	private boolean isEasyMeshEnabled = false;
	
	/* EasyMesh supported status*/
	private boolean isEasyMeshSupported = false;
	
	/* EasyMesh role*/
	private EasyMeshRole easyMeshRole = EasyMeshRole.UNKNOWN;

	/* EasyMesh info instance */
	public EasyMesh easyMeshInfo = null;
	
	/**
	 * These three bookkeeping values are set by callers and are left untouched by merge, so a
	 * merged instance keeps its own.
	 */
	private boolean isSegmentDiffered = false;
	private boolean isUpdated = false;
	
	private int updateRetryCount = 0;
	
	/**
	 * The SETTING1 masks are tested against Flag_setting1[0] only, so they must stay within the
	 * low eight bits.
	 */
	public static final int SETTING1_FLAGS_SETTING_REBOOT			= 0x00000001;
	public static final int SETTING1_FLAGS_SETTING_WEBUI_SEAMLESS_LOGIN			= 0x00000002;
	public static final int SETTING1_FLAGS_SETTING_USERPASSWD_SET			= 0x00000004;
	public static final int SETTING1_FLAGS_SETTING_SSID_KEY_GET			= 0x00000008;
	public static final int SETTING1_FLAGS_SETTING_EDIT_WLAN_SSID_KEY			= 0x00000010;
	public static final int SETTING1_FLAGS_SETTING_EDIT_WLAN_GUESTPORT			= 0x00000020;
	public static final int SETTING1_FLAGS_SETTING_EDIT_INTERNET_V4			= 0x00000040;
	public static final int SETTING1_FLAGS_SETTING_EDIT_INTERNET_V6			= 0x00000080;

	/**
	 * Role bits 1 to 4, enable-state bit 0 and support bit 15 of a container flags word.
	 */
	public static final int EASYMESH_CONTAINER_FLAGS_ROLE_MASK			= 0x1e;
	public static final int EASYMESH_CONTAINER_FLAGS_STATE_MASK			= 0x01;
	public static final int EASYMESH_CONTAINER_FLAGS_SUPPORT_MASK			= 0x8000;
	/**
	 * Low two bits of Flag_phySw. For example, 0x0006 & 0x03 = 2 gives SUPOORTED, while 3 has no
	 * matching constant and gives UNKNOWN.
	 */
	public static final int PHYSW_FLAGS_PHYSW_AUTO			= 0x03;


	/**
	 * Only byte 0 is read. When it is null or empty, every setting predicate returns false.
	 */
	private byte[] Flag_setting1;


	/**
	 * Both lists start empty so that setWlinfo and setExinfo can append without a null check.
	 */
	public APInfo() {
		wlinfos = new ArrayList<Wlinfo>();
		exinfos = new ArrayList<Exinfo>();
	}
	
	/**
	 * A serialization round trip gives a copy with its own lists and arrays. If writing or reading
	 * throws, the fallback goes through merge: that copy shares the lists, arrays and address
	 * objects with the source, and any field merge does not copy keeps its constructor default.
	 */
	public APInfo deepCopy() {
	    try {
	        ByteArrayOutputStream bos = new ByteArrayOutputStream();
	        ObjectOutputStream oos = new ObjectOutputStream(bos);
	        oos.writeObject(this);

	        ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
	        ObjectInputStream ois = new ObjectInputStream(bis);
	        return (APInfo)ois.readObject();
	    } catch (Exception e) {
	        APInfo apInfo = new APInfo();
	        apInfo.merge(this);
	        return apInfo;
	    }
	}

	public String getApName() {
		return this.apName;
	}

	public DeviceMode getDeviceMode() {
		return this.deviceMode;
	}

	public DeviceType getDeviceType() {
		return this.deviceType;
	}
	
	public EasyMesh getEasyMeshInfo() {
		return easyMeshInfo;
	}
	
	public EasyMeshRole getEasyMeshRole() {
		return easyMeshRole;
	}
	
	public List<Exinfo> getExinfos() {
		return this.exinfos;
	}
	
	public PhySwAuto getFlagPhySwAuto() {
		// The masked int is autoboxed and matched by PhySwAuto.valueOf(Integer), so values with no
		// constant give UNKNOWN.
		return PhySwAuto.valueOf(getFlag_phySw() & PHYSW_FLAGS_PHYSW_AUTO);
	}
	
	
	public short getFlag_mesh() {
		return this.Flag_mesh;
	}

	public short getFlag_phySw() {
		return this.Flag_phySw;
	}

	public byte[] getFlag_setting1() {
		return Flag_setting1;
	}

	public long getFlag_topology() {
		return this.Flag_topology;
	}

	public long getFlagsstatus() {
		return this.flagsstatus;
	}


	public long getFlagssupport() {
		return this.flagssupport;
	}


	public String getFwVersion() {
		return fw_version;
	}
	
	public String getGateway() {
		// gateway stays null until setGateway succeeds, and until then this call throws
		// NullPointerException.
		return gateway.getHostAddress();
	}
	
	public byte[] getGateway_macAddress() {
		return gateway_macAddress;
	}
	
	public String getGateway_macAddresstoString() {
		// Needs at least six bytes, or it throws. %02X on a Byte adds 256 to negative values, so a
		// byte of -1 prints as FF rather than a sign-extended string.
		return String.format("%02X:%02X:%02X:%02X:%02X:%02X",
        		gateway_macAddress[0],
        		gateway_macAddress[1],
        		gateway_macAddress[2],
        		gateway_macAddress[3],
        		gateway_macAddress[4],
        		gateway_macAddress[5]);
		
	}
	
	public InternetStatus getInternetStatus() {
		// A null deviceMode fails both comparisons, so an unset or unrecognised mode also returns
		// UNSUPPORTED.
		if(getDeviceMode() != DeviceMode.ROUTER &&
		   getDeviceMode() != DeviceMode.AUTO_ROUTER) {
			return InternetStatus.UNSUPPORTED;
		}
		
		// For example, flagsstatus 0x40 gives 0x40 & 0x60 = 0x40, and shifting right by 5 gives 2,
		// which is CONNECTED. A value of 0 maps to UNSUPPORTED as well.
		return InternetStatus.valueOf((int)((getFlagsstatus() & APInfo.NACP_DISCOVER_REPLY_FLAGS_STATUS_INTERNET_STATUS) >> 5));
	}
	
	public byte[] getLAN_macAddress() {
		return LAN_macAddress;
	}
	
	public String getLAN_macAddresstoString() {
		return String.format("%02X:%02X:%02X:%02X:%02X:%02X",
        		LAN_macAddress[0],
        		LAN_macAddress[1],
        		LAN_macAddress[2],
        		LAN_macAddress[3],
        		LAN_macAddress[4],
        		LAN_macAddress[5]);
		
	}
	
	public long getLAN_subnetMask() {
		return LAN_subnetMask;
	}
	
	public InetAddress getLANipaddr_InetAddress() {
		return LAN_ipaddr;
	}
	
	public byte[] getLANipaddr_getAddress() {
		return LAN_ipaddr.getAddress();
	}
	
	public String getLANipaddr_getHostAddress() {
		return LAN_ipaddr.getHostAddress();
	}
	
	public String getProductName() {
		return this.productName;
	}
	
	public SecurityFunctions getSecurityFunctions() {
		// The starting value is always replaced by one of the branches below.
		SecurityFunctions securityFunctions = SecurityFunctions.WTB1;
		
		if (!isSupportSecurity()) {
			securityFunctions = SecurityFunctions.UNSUPPORTED;
		} else if ((getFlagssupport() & NACP_DISCOVER_REPLY_FLAGS_SUPPORT_SECURITY_FUNCTION) != 0) {
			securityFunctions = SecurityFunctions.WTB1;
		} else if ((getFlagssupport() & NACP_DISCOVER_REPLY_FLAGS_SUPPORT_SECURITY_V2_FUNCTION) != 0) {
			securityFunctions = SecurityFunctions.WTB2;
		} else {
			securityFunctions = SecurityFunctions.UNSUPPORTED;
		}
		
		return securityFunctions;
	}
	
	public int getTcp_ip_port() {
		return this.Tcp_ip_port;
	}
	
	public int getUpdateRetryCount() {
		return updateRetryCount;
	}

	public String getWANIpaddr_getHostAddress() {
		return WAN_ipaddr.getHostAddress();
	}
	
	public byte[] getWAN_macAddress() {
		return WAN_macAddress;
	}
	
	public String getWAN_macAddresstoString() {
		return String.format("%02X:%02X:%02X:%02X:%02X:%02X",
					WAN_macAddress[0],
					WAN_macAddress[1],
					WAN_macAddress[2],
					WAN_macAddress[3],
					WAN_macAddress[4],
					WAN_macAddress[5]);
	}
		
	public byte[] getWanipaddr_getAddress() {
		return WAN_ipaddr.getAddress();
	}


	public List<Wlinfo> getWlinfos() {
		return this.wlinfos;
	}

	public boolean isEasyMeshEnabled() {
		return isEasyMeshEnabled;
	}


	public boolean isEasyMeshSupported() {
		return isEasyMeshSupported;
	}
	
	public boolean isSegmentDiffered() {
		return isSegmentDiffered;
	}
	
	/**
	 * True as soon as any one of the four edit bits in Flag_setting1[0] is set.
	 */
	public boolean isSupportEdit(){
		if (isSupportEditWlanSsidKey() ||
			isSupportEditWlanGuestport() ||
			isSupportEditInternetV4() ||
			isSupportEditInternetV6()) {
			return true;
		} else {
			return false;
		}
	}
	
	public boolean isSupportEditInternetV4() {
		if (Flag_setting1 == null || 
		    Flag_setting1.length < 1)
			return false;

		// The byte is widened with sign extension before the AND, which does not change any of the
		// low eight bits tested.
		return (Flag_setting1[0] & SETTING1_FLAGS_SETTING_EDIT_INTERNET_V4) != 0;
	}
	
	public boolean isSupportEditInternetV6() {
		if (Flag_setting1 == null || 
		    Flag_setting1.length < 1)
			return false;

		// 0x80 still works on a signed byte: a byte of 0x80 widens to 0xFFFFFF80, and ANDing that
		// with 0x80 gives a non-zero result.
		return (Flag_setting1[0] & SETTING1_FLAGS_SETTING_EDIT_INTERNET_V6) != 0;
	}
	
	public boolean isSupportEditWlanGuestport() {
		if (Flag_setting1 == null || 
		    Flag_setting1.length < 1)
			return false;

		return (Flag_setting1[0] & SETTING1_FLAGS_SETTING_EDIT_WLAN_GUESTPORT) != 0;
	}
	
	public boolean isSupportEditWlanSsidKey() {
		if (Flag_setting1 == null || 
		    Flag_setting1.length < 1)
			return false;

		return (Flag_setting1[0] & SETTING1_FLAGS_SETTING_EDIT_WLAN_SSID_KEY) != 0;
	}	
	
	public boolean isSupportFirmwareUpdate() {
		return (getFlagssupport() & NACP_DISCOVER_REPLY_FLAGS_SUPPORT_FIRMWARE_UPDATE) != 0;
	}
	
	public boolean isSupportInternetSetup() {
		return (getFlagssupport() & NACP_DISCOVER_REPLY_FLAGS_INTERNET_SETUP) != 0;
	}
	
	public boolean isSupportKidsTimer() {
		return (getFlagssupport() & NACP_DISCOVER_REPLY_FLAGS_UNSUPPORT_KIDSTIMER) == 0;
	}
	
	public boolean isSupportReboot() {
		if (Flag_setting1 == null || 
		    Flag_setting1.length < 1)
			return false;

		return (Flag_setting1[0] & SETTING1_FLAGS_SETTING_REBOOT) != 0;
	}
	
	public boolean isSupportSecurity() {
		// An EasyMesh Agent reports no security support whatever its capability bits say, and
		// getSecurityFunctions inherits this through the check at its start.
		boolean isAgent = getEasyMeshRole() == EasyMeshRole.Agent;
		boolean supportWTBv1 = (getFlagssupport() & NACP_DISCOVER_REPLY_FLAGS_SUPPORT_SECURITY_FUNCTION) != 0;
		boolean supportWTBv2 = (getFlagssupport() & NACP_DISCOVER_REPLY_FLAGS_SUPPORT_SECURITY_V2_FUNCTION) != 0;
		
		return !isAgent && (supportWTBv1 || supportWTBv2);
	}
	
	public boolean isSupportSsidKeyGet() {
		if (Flag_setting1 == null || 
		    Flag_setting1.length < 1)
			return false;

		return (Flag_setting1[0] & SETTING1_FLAGS_SETTING_SSID_KEY_GET) != 0;
		
	}
	
	public boolean isSupportUserpasswdSet() {
		if (Flag_setting1 == null || 
		    Flag_setting1.length < 1)
			return false;

		return (Flag_setting1[0] & SETTING1_FLAGS_SETTING_USERPASSWD_SET) != 0;
	}
	
	public boolean isSupportWebuiSeamlessLogin() {
		if (Flag_setting1 == null || 
		    Flag_setting1.length < 1)
			return false;

		return (Flag_setting1[0] & SETTING1_FLAGS_SETTING_WEBUI_SEAMLESS_LOGIN) != 0;
	}

	public boolean isSupportingMovingService() {
		return (getFlagssupport() & NACP_DISCOVER_REPLY_FLAGS_SUPPORT_MOVING_FUNCTION) != 0;
	}
	
	public boolean isUpdated() {
		return this.isUpdated;
	}
	
	/**
	 * Copies by reference, so both instances afterwards share the same lists, byte arrays and
	 * InetAddress objects. Most fields are overwritten even when the source holds null.
	 * Flag_phySw, isSegmentDiffered, isUpdated and updateRetryCount are not copied.
	 */
	public void merge(APInfo device) {
		this.ipAddress = device.ipAddress;
		this.subnetMask = device.subnetMask;
		this.deviceType = device.deviceType;
		this.deviceMode = device.deviceMode;
		this.flagssupport = device.flagssupport;
		this.capabilitycipher = device.capabilitycipher;
		this.flagsstatus = device.flagsstatus;
		this.apName = device.apName;
		this.productName = device.productName;
		this.gateway = device.gateway;
		this.LAN_ipaddr = device.LAN_ipaddr;
		this.LAN_subnetMask = device.LAN_subnetMask;
		this.LAN_macAddress = device.LAN_macAddress;
		this.WAN_ipaddr = device.WAN_ipaddr;
		this.WAN_macAddress = device.WAN_macAddress;
		this.gateway_macAddress = device.gateway_macAddress;
		this.Tcp_ip_port = device.Tcp_ip_port;
		this.Flag_topology = device.Flag_topology;
		this.Flag_mesh = device.Flag_mesh;
		// The lists and easyMeshInfo are replaced only when the source has content, so a sparse
		// update does not wipe data that is already known.
		if (device.wlinfos != null && device.wlinfos.size() > 0)
			this.wlinfos = device.wlinfos;
		if (device.exinfos != null && device.exinfos.size() > 0)
			this.exinfos = device.exinfos;
		this.fw_version = device.fw_version;
		this.isEasyMeshEnabled = device.isEasyMeshEnabled();
		this.isEasyMeshSupported = device.isEasyMeshSupported();
		this.easyMeshRole = device.easyMeshRole;
		if (device.easyMeshInfo != null)
			this.easyMeshInfo = device.easyMeshInfo;
		this.Flag_setting1 = device.Flag_setting1;
	}


	public void setApName(String apName) {
		this.apName = apName;
	}

	public void setDeviceMode(int deviceMode) {
		// Any int with no DeviceMode constant (for example 2 or 6) stores null.
		this.deviceMode = DeviceMode.valueOf(deviceMode);
	}

	public void setDeviceType(int deviceType) {
		// Only 1 maps to a constant; any other value stores null.
		this.deviceType = DeviceType.valueOf(deviceType);
	}

	public void setEasyMeshEnabled(boolean isEasyMeshEnabled) {
		this.isEasyMeshEnabled = isEasyMeshEnabled;
	}

	public void setEasyMeshInfo(EasyMesh easyMeshInfo) {
		this.easyMeshInfo = easyMeshInfo;
	}

	public void setEasyMeshRole(int easyMeshRole) {
		// An unknown int becomes EasyMeshRole.UNKNOWN rather than null.
		this.easyMeshRole = EasyMeshRole.valueOf(easyMeshRole);
	}
	
	public void setEasyMeshRole(EasyMeshRole easyMeshRole) {
		this.easyMeshRole = easyMeshRole;
	}
	
	public void setEasyMeshSupported(boolean isEasyMeshSupported) {
		this.isEasyMeshSupported = isEasyMeshSupported;
	}
	
	public void setExinfo(Exinfo exinfo) {
		// Appends to the current list; a null argument is ignored.
		if (exinfo != null)
			this.exinfos.add(exinfo);
	}

	public void setExinfos(List<Exinfo> exinfos) {
		this.exinfos = exinfos;
	}

	public void setFlag_mesh(short flag_mesh) {
		this.Flag_mesh = flag_mesh;
	}	

	public void setFlag_phySw(short flag_physw) {
		this.Flag_phySw = flag_physw;
	}

	public void setFlag_setting1(byte[] flag_setting1) {
		this.Flag_setting1 = flag_setting1;
	}

	public void setFlag_topology(long flag_topology) {
		this.Flag_topology = flag_topology;
	}

	public void setFlagsstatus(long flagsstatus) {
		this.flagsstatus = flagsstatus;
	}

	public void setFlagssupport(long flagssupport) {
		this.flagssupport = flagssupport;
	}


	public void setFwVersion(String fw_version) {
		this.fw_version = fw_version;
	}

	
	public void setGateway(byte[] gateway) {
		try {
			// getByAddress accepts only 4- or 16-byte arrays. Any exception is swallowed, so a bad
			// array leaves the previous address in place.
			this.gateway = InetAddress.getByAddress(gateway);
		} catch (Exception e) {
		}
	}
	
	public void setGateway_macAddress(byte[] gateway_macAddress) {
		this.gateway_macAddress = gateway_macAddress;
	}
	
	public void setLAN_ipaddr(byte[] LAN_ipaddr) {
		try {
			this.LAN_ipaddr = InetAddress.getByAddress(LAN_ipaddr);
		} catch (Exception e) {
			
		}
	}
	
	public void setLAN_macAddress(byte[] LAN_macAddress) {
		this.LAN_macAddress = LAN_macAddress;
	}
	
	public void setLAN_subnetMask(long LAN_subnetMask) {
		this.LAN_subnetMask = LAN_subnetMask;
	}
	
	public void setProductName(String productName) {
		this.productName = productName;
	}
	
	public void setSegmentDiffered(boolean isSegmentDiffered) {
		this.isSegmentDiffered = isSegmentDiffered;
	}
	
	public void setTcp_ip_port(int tcp_ip_port) {
		this.Tcp_ip_port = tcp_ip_port;
	}

	public void setUpdateRetryCount(int updateRetryCount) {
		this.updateRetryCount = updateRetryCount;
	}
	
	public void setWAN_ipaddr(byte[] WAN_ipaddr) {
		try {
			this.WAN_ipaddr = InetAddress.getByAddress(WAN_ipaddr);
		} catch (Exception e) {
			
		}
	}
	
	public void setWAN_macAddress(byte[] WAN_macAddress) {
		this.WAN_macAddress = WAN_macAddress;
	}


	public void setWlinfo(Wlinfo wlinfo) {
		if (wlinfo != null)
			this.wlinfos.add(wlinfo);
	}

	public void setWlinfos(List<Wlinfo> wlinfos) {
		this.wlinfos = wlinfos;
	}
	
	public void setisUpdated(boolean isUpdated) {
		this.isUpdated = isUpdated;
	}

	@Override
	public String toString (){
		StringBuilder builder = new StringBuilder();
		builder.append("Class: ");
		builder.append(getClass().getCanonicalName());
		builder.append("\nSettings:\n");
		// Declared fields include the static constants and TAG, and reflection returns them in no
		// guaranteed order.
		for (Field a : this.getClass().getDeclaredFields()) {

			builder.append(a.getName());
			builder.append(" = ");

			if (a.getName().equals("LAN_macAddress") ||
			    a.getName().equals("WAN_macAddress") ||
			    a.getName().equals("gateway_macAddress")) {
				StringBuilder macAddr = new StringBuilder();
				try {
					a.setAccessible(true);
					// Walks every byte, not just six, and prints each as space-separated hex; a
					// null array prints nothing after the equals sign.
					byte[] tempMac = (byte[]) a.get(this);
					if (tempMac != null)
					for (byte b : tempMac)
						macAddr.append(String.format("%02X ", b));
					builder.append(macAddr);
				} catch (IllegalAccessException e) {
					builder.append("access denied"); 
				}					
			} else if (a.getName().equals("Flag_mesh") ||
				   a.getName().equals("Flag_topology")) {
				try {
					// No setAccessible here: the reflective get is called from APInfo itself,
					// which already has access to its own private fields. A negative short prints
					// as its 16-bit unsigned hex value.
					builder.append(String.format("0x%08X", a.get(this)));
				} catch (IllegalAccessException e) {
					builder.append("access denied");
				}
			} else {
				try { 
					a.setAccessible(true);
					builder.append(a.get(this));
				} catch (IllegalAccessException e) {
					builder.append("access denied"); 
				}
			}

			builder.append("\n");
		}

		return builder.toString();
	}

	public enum DeviceType {

		ZALDENO(1);

		private int value;

		DeviceType(int value) {
			this.value = value;
		}

		public Integer toInteger() {
			return value;
		}

		/**
		 * Overloads the String-based valueOf that every enum has; a value with no match, including
		 * null, returns null.
		 */
		public static DeviceType valueOf(Integer value) {
			DeviceType type = null;
			for (DeviceType a : DeviceType.values()) {
				if (a.toInteger().equals(value)) {
					type = a;
					break;
				}
			}
			return type;
		}
	}

	public enum DeviceMode {

		UNKNOWN(0),
		BRIDGE(1),
		ROUTER(3),
		WIRELESS_BRIDGE(4),
		AUTO_BRIDGE(5),
		AUTO_ROUTER(7),
		ETHERNET_CONVERTER(8);
			
		private int value;

		DeviceMode(int value) {
			this.value = value;
		}

		public Integer toInteger() {
			return value;
		}

		/**
		 * The codes have gaps, and any int with no constant returns null rather than UNKNOWN.
		 */
		public static DeviceMode valueOf(Integer value) {
			DeviceMode mode = null;
			for (DeviceMode a : DeviceMode.values()) {
				if (a.toInteger().equals(value)) {
					mode = a;
					break;
				}
			}
			return mode;
		}
	}
	
	public enum EasyMeshRole {
		UNKNOWN(0x0),
		Controller(0x1),
		Agent(0x2);
		
		private int value;

		EasyMeshRole(int value) {
			this.value = value;
		}

		public Integer toInteger() {
			return value;
		}

		/**
		 * Unmatched or null input falls back to UNKNOWN, so callers never receive null.
		 */
		public static EasyMeshRole valueOf (Integer value) {
			EasyMeshRole role = UNKNOWN;
			for (EasyMeshRole a : EasyMeshRole.values()) {
				if (a.toInteger().equals(value)) {
					role = a;
					break;
				}
			}
			return role;
		}		
	}
	
	public enum InternetStatus {
		UNSUPPORTED(0),
		DISCONNECTED(1),
		CONNECTED(2),
		RESERVE(3);
		
		private int value;

		InternetStatus(int value) {
			this.value = value;
		}

		public Integer toInteger() {
			return value;
		}

		/**
		 * Both an unmatched code and the code 0 come back as UNSUPPORTED.
		 */
		public static InternetStatus valueOf (Integer value) {
			InternetStatus status = UNSUPPORTED;
			for (InternetStatus a : InternetStatus.values()) {
				if (a.toInteger().equals(value)) {
					status = a;
					break;
				}
			}
			return status;
		}		
	}

	public enum SecurityFunctions {
		UNSUPPORTED(-1),
		WTB1(1),
		WTB2(2);
		
		private final int id;

		private SecurityFunctions(int id) {
			this.id = id;
		}
		
		/**
		 * Compares plain int ids, and any id other than 1 or 2 gives UNSUPPORTED.
		 */
		public static SecurityFunctions ValueOf(int id) {
			SecurityFunctions sf = UNSUPPORTED;
			for (SecurityFunctions a : SecurityFunctions.values()) {
				if (a.id == id) {
					sf = a;
					break;
				}
			}
			return sf;
		}

	}
	
	public enum PhySwAuto {
		UNKNOWN(0),
		UNSUPPORTED(1),
		SUPOORTED(2);
		
		private final int value;

		private PhySwAuto(int value) {
			this.value = value;
		}
		
		public Integer toInteger() {
			return value;
		}
		
		/**
		 * Unmatched or null input falls back to UNKNOWN.
		 */
		public static PhySwAuto valueOf(Integer value) {
			PhySwAuto auto = UNKNOWN;
			for (PhySwAuto a : PhySwAuto.values()) {
				if (a.toInteger().equals(value)) {
					auto = a;
					break;
				}
			}
			return auto;
		}
	}
}
