/*
 * Describes one radio map: a name, a background given as a bitmap string or a resource ID, the
 * view width and height, and an ordered list of measured points. The copy constructor copies
 * deeply, and equals compares every stored field including each point in order. The map is
 * serialized with a fixed serialVersionUID. The checked flag is transient, so Save drops it and it
 * reads back false.
 */
package jp.belviren.airstationconnect.heatmap.data;

import java.io.Serializable;
import java.util.ArrayList;

public class DataRadioMap implements Serializable {

	/**
	 * シリアルバージョンIDを定義する
	 */
	private static final long serialVersionUID = 1L;
	
	public DataRadioMap() {
		name = "";
		backgroundBitmap = "";
		backgroundResID = 0;
		ViewWidth = 0;
		ViewHeight = 0;
		data = new ArrayList<DataRadioPoint>();
	}
	
	/**
	 * @note isCheckedは比較から除外する
	 */
	@Override public boolean equals(Object o) {
		// The loop below compares points pairwise through DataRadioPoint.equals, which looks only
		// at position and mac. Two maps whose points differ only in RSSI are therefore equal.
		if (o == null) return false;
		
		if (!(o instanceof DataRadioMap)) return false;
		
		DataRadioMap p = (DataRadioMap)o;
		
		if (!name.equals(p.getName())) return false;
		if (!backgroundBitmap.equals(p.getBackgroundBitmap())) return false;
		if (backgroundResID != p.getBackgroundResID()) return false;
		if (ViewWidth != p.getViewWidth()) return false;
		if (ViewHeight != p.getViewHeight()) return false;
		if (data.size() != p.data.size()) return false;
		
		for (int index=0; index<data.size(); index++) {
			
			if (!data.get(index).equals(p.data.get(index))) return false;
		}
		
		return true;
    }
	
	/**
	 * Being transient, this flag is not written by serialization. It holds the Java default false
	 * after a map is read back.
	 */
	private transient boolean isChecked = false;

	public String getBackgroundBitmap() {
		return backgroundBitmap;
	}

	public int getBackgroundResID() {
		return backgroundResID;
	}

	public ArrayList<DataRadioPoint> getData() {
		return data;
	}

    public boolean getIsChecked() {
        return this.isChecked;
    }

	public String getName() {
		return name;
	}

	public int getViewHeight() {
		return ViewHeight;
	}

	public int getViewWidth() {
		return ViewWidth;
	}

	public void setBackgroundBitmap(String backgroundBitmap) {
		this.backgroundBitmap = backgroundBitmap;
	}

	public void setBackgroundResID(int backgroundResID) {
		this.backgroundResID = backgroundResID;
	}

	/**
	 * Stores the caller's list itself, so any later change the caller makes to that list shows up
	 * in this map.
	 */
	public void setData(ArrayList<DataRadioPoint> data) {
		this.data = data;
	}

    public void setIsChecked(boolean value) {
        this.isChecked = value;
    }
    
	public void setName(String name) {
		this.name = name;
	}

	public void setViewHeight(int viewHeight) {
		ViewHeight = viewHeight;
	}

	public void setViewWidth(int viewWidth) {
		ViewWidth = viewWidth;
	}
	/**
	 * The strings are shared, which is harmless because they are immutable. The point list and
	 * every point are newly created, so editing a copy's points leaves src unchanged.
	 */
	public DataRadioMap(DataRadioMap src) {
			
		this.name = src.getName();
		this.backgroundBitmap = src.getBackgroundBitmap();
		this.backgroundResID = src.getBackgroundResID();
		this.ViewWidth = src.getViewWidth();
		this.ViewHeight = src.getViewHeight();
		this.data = new ArrayList<DataRadioPoint>();
		for (DataRadioPoint point : src.data) {
			
			DataRadioPoint set = new DataRadioPoint(point);
			this.data.add(set);
		}
	}

	@SuppressWarnings("unused")
	private String name;
	@SuppressWarnings("unused")
	private String backgroundBitmap;
	@SuppressWarnings("unused")
	private int backgroundResID;	
	@SuppressWarnings("unused")
	private int ViewWidth;
	@SuppressWarnings("unused")
	private int ViewHeight;
	
	@SuppressWarnings("unused")
	private ArrayList<DataRadioPoint> data;
}
