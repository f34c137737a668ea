/*
 * Holds an ordered list of radio maps and stores the whole list as one Java-serialized object in a
 * file. Load replaces the list with the file's contents, and Save writes the current list. Both
 * return false on any error instead of throwing. getDB hands out the live list, so callers edit it
 * in place and then call Save.
 */
package jp.belviren.airstationconnect.heatmap.data;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

public class DBDataRadioMap implements Serializable{

	private ArrayList<DataRadioMap> mArrayData = new ArrayList<DataRadioMap>();

	/**
	 * On failure the list held before the call is kept. It is swapped for a new empty list only if
	 * it was null, so a failed load leaves getDB returning a usable list.
	 */
	public Boolean Load(String path) {
		try {
			FileInputStream fis = new FileInputStream(path);
			try {
				ObjectInputStream ois = new ObjectInputStream(fis);
				// The runtime check is only that the object is an ArrayList. A file holding any
				// other type throws ClassCastException here and ends in the catch.
				mArrayData = (ArrayList<DataRadioMap>) ois.readObject();
				ois.close();
			} finally {
				fis.close();
			}
		} catch (Exception e) {
			if (mArrayData == null) {
				mArrayData = new ArrayList<DataRadioMap>();
			}
			return false;
		}
		return true;
	}

	public Boolean Save(String path) {

		try {
			FileOutputStream fos = new FileOutputStream(path);
			try {
				ObjectOutputStream oos = new ObjectOutputStream(fos);
				oos.writeObject(mArrayData);
				oos.close();
			} finally {
				fos.close();
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	@Override public boolean equals(Object o) {
		if (o == null) return false;
		
		if (!(o instanceof DBDataRadioMap)) return false;
		
		DBDataRadioMap p = (DBDataRadioMap)o;
		
		// The comparison is order-sensitive: two databases with the same maps in a different order
		// are unequal.
		if (mArrayData.size() != p.getDB().size()) return false;
		
		for (int index=0; index<mArrayData.size(); index++) {
		
			if (!mArrayData.get(index).equals(p.getDB().get(index))) return false;
		}
			
		return true;
    }

	
	public ArrayList<DataRadioMap> getDB() {
		return mArrayData;
	}

	/**
	 * Sets every point of every map back to visible, undoing any earlier setIsShow(false).
	 */
	public void setShowAllPoint() {
		for (DataRadioMap map : mArrayData) {
			
			for (DataRadioPoint point : map.getData()) {
				point.setIsShow(true);
			}
		}
	}
}
