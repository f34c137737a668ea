/*
 * Wireless section ids with integer codes. Codes 0 to 11 match the ordinals, but the last constant
 * has ordinal 12 and code 20, so lookups must use value or toInteger, not ordinal().
 */
package jp.belviren.bufpkt2.JNIInterface;

/**
 * 
 * NapicdWirelessSectionID
 * 
 */
public enum NapicdWirelessSectionID {
	CAT_WIRELESS_BASE_SSID1(0),
	CAT_WIRELESS_BASE_SSID2_WEP(1),				//WEP
	CAT_WIRELESS_AOSS_SSID1_AES(2),
	CAT_WIRELESS_AOSS_SSID2_WEP40(3),
	CAT_WIRELESS_AOSS_SSID2_WEP104(4),
	CAT_WIRELESS_TRANSFER_AES_24G(5),
	CAT_WIRELESS_TRANSFER_AES_5G(6),
	CAT_WIRELESS_TRANSFER_TKIP_24G(7),
	CAT_WIRELESS_TRANSFER_TKIP_5G(8),
	CAT_WIRELESS_TRANSFER_WEP40(9),
	CAT_WIRELESS_TRANSFER_WEP104(10),
	CAT_WIRELESS_TRANSFER_WEP(11),
	CAT_WIRELESS_AOSS_SSID3_TKIP(20),

	;
	
	public final int value;
	
	NapicdWirelessSectionID(int value){
		this.value = value;
	}
	
	public Integer toInteger(){
		return this.value;
	}
}
