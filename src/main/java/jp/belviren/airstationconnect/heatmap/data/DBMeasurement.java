/*
 * Keeps a list of measurement records, each with a name, a date number, a checked flag and its own
 * copies of radio maps. Load and Save persist that list to a file with Java serialization and
 * return false on any error. getDB returns the live list for editing.
 */
package jp.belviren.airstationconnect.heatmap.data;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

public class DBMeasurement implements Serializable{

	private ArrayList<DataMeasurement> mDB = new ArrayList<DataMeasurement>();
	
	public static class DataMeasurement implements Serializable {
		
		public DataMeasurement() {
			mName = "";
			mDate = 0;
			isChecked = false;
			mArrayRadioMap = new ArrayList<DataRadioMap>();
		}
	
		/**
		 * Takes a snapshot of db. Each map is rebuilt through DataRadioMap's copy constructor, so
		 * later edits to db's maps or their points do not reach this record.
		 */
		public DataMeasurement(DBDataRadioMap db) {
			mName = "";
			mDate = 0;
			isChecked = false;
			mArrayRadioMap = new ArrayList<DataRadioMap>();
			
			for(DataRadioMap data : db.getDB()) {
				mArrayRadioMap.add(new DataRadioMap(data));
			}
		}
		
		public String mName;
		public long mDate;
		public boolean isChecked;
		public ArrayList<DataRadioMap> mArrayRadioMap;
	}
	
	/**
	 * A successful read replaces mDB wholesale. On failure mDB keeps the list it had before the
	 * call, and the input stream is closed in the catch.
	 */
	public Boolean Load(String path) {
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(path);
			ObjectInputStream ois = new ObjectInputStream(fis);
			mDB = (ArrayList<DataMeasurement>) ois.readObject();
			ois.close();
		} catch (Exception e) {
			if (fis != null) {
				try { fis.close(); } catch (Exception ignored) { }
			}
			return false;
		}
		
		return true;
	}

	/**
	 * FileOutputStream truncates an existing file when it opens, so a write that fails partway
	 * leaves a partial file at path.
	 */
	public Boolean Save(String path) {

		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(path);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(mDB);
			oos.close();
		} catch (Exception e) {
			if (fos != null) {
				try { fos.close(); } catch (Exception ignored) { }
			}
			return false;
		}
		return true;
	}
	
	public ArrayList<DataMeasurement> getDB() {
		return mDB;
	}	
	
}
