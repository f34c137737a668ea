/*
 * Models one measured point on a radio map: its x, y and z position, the RSSI and exRSSI readings,
 * whether it is a STATION or an AP, and three mac strings. An isShow flag controls visibility. The
 * copy constructor copies the fields one by one through the setters. Equality uses only the
 * position and mac, so readings and visibility do not affect comparisons.
 */
package jp.belviren.airstationconnect.heatmap.data;

import java.io.Serializable;

public class DataRadioPoint implements Serializable{

	/**
	 * シリアルバージョンIDを定義する
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * A fresh point is an AP at the origin with zero readings, empty macs and isShow true, so it
	 * is visible until hidden.
	 */
	public DataRadioPoint() {
		type = TYPE.AP;
		X = 0;
		Y = 0;
		RSSI = 0;
		exRSSI = 0;
		mac = "";
		connectToMac = "";
		exmac = "";
		Z = 0;
		isShow = true;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null) return false;
		
		if (!(o instanceof DataRadioPoint)) return false;
		
		DataRadioPoint p = (DataRadioPoint)o;
		
		// Floats are compared with !=, so only exactly equal coordinates match. 0.0f and -0.0f
		// count as equal, while a NaN coordinate never equals anything, itself included.
		if (X != p.getX()) return false;
		if (Y != p.getY()) return false;
		// RSSI, exRSSI, type, connectToMac, exmac and isShow are ignored. For example, a point at
		// (10, 20, 0) with mac "aa" and RSSI -40 equals one at the same spot with mac "aa" and
		// RSSI -70.
		if (!mac.equals(p.getMac())) return false;
		if (Z != p.getZ()) return false;
		
		return true;
    }	
	
	public String getConnectToMac() {
		return connectToMac;
	}

	public String getExMac() {
		return exmac;
	}

	public int getExRSSI() {
		return exRSSI;
	}

	public boolean getIsShow() {
		return isShow;
	}

	public String getMac() {
		return mac;
	}

	public int getRSSI() {
		return RSSI;
	}

	public TYPE getType() {
		return type;
	}

	public float getX() {
		return X;
	}

	public float getY() {
		return Y;
	}

	public float getZ() {
		return Z;
	}

	public void setConnectToMac(String connectToMac) {
		this.connectToMac = connectToMac;
	}

	public void setExMac(String exmac) {
		this.exmac = exmac;
	}

	public void setExRSSI(int exRSSI) {
		this.exRSSI = exRSSI;
	}

	public void setIsShow(boolean isShow) {
		this.isShow = isShow;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setRSSI(int rSSI) {
		RSSI = rSSI;
	}

	public void setType(TYPE type) {
		this.type = type;
	}

	public void setX(float x) {
		X = x;
	}

	public void setY(float y) {
		Y = y;
	}

	public void setZ(float z) {
		Z = z;
	}	
	
	/**
	 * Copies all ten fields. The string fields are shared references rather than new strings.
	 */
	public DataRadioPoint(DataRadioPoint point) {
		
        this.setX(point.getX());
        this.setY(point.getY());
        this.setZ(point.getZ());
        this.setRSSI(point.getRSSI());
        this.setExRSSI(point.getExRSSI());
        this.setType(point.getType());
        this.setMac(point.getMac());
        this.setExMac(point.getExMac());
        this.setConnectToMac(point.getConnectToMac());
        this.setIsShow(point.getIsShow());
	}

	public enum TYPE {
		STATION,
		AP,
	}
	
	@SuppressWarnings("unused")
	private TYPE type;
	@SuppressWarnings("unused")
	private float X;
    @SuppressWarnings("unused")
	private float Y;
    @SuppressWarnings("unused")
	private int	RSSI;
    @SuppressWarnings("unused")
	private int	exRSSI;
    @SuppressWarnings("unused")
	private String mac;
    @SuppressWarnings("unused")
	private String connectToMac;
    @SuppressWarnings("unused")
	private String exmac;
    @SuppressWarnings("unused")
	private float Z;
    @SuppressWarnings("unused")
	private boolean isShow;

}
