/*
 * A serializable row entry that pairs a Type, a title and a DataType. The defaults are data, an
 * empty title and none, and the constructor replaces all three.
 */
package jp.belviren.airstationconnect.heatmap.data;

import java.io.Serializable;

public class DataScene implements Serializable{
	public enum DataType {
		none,

		room_1,
		room_2,
		room_3,
		room_4,

		floor_2,
		floor_3,

		take_photo,
		choose_picture
	}

	public enum Type {
		header,
		data,

	}

	public Type type = Type.data;
	public String title = "";
	public DataType dataType = DataType.none;

	public DataScene(Type type, String title, DataType dataType) {
		this.type = type;
		this.title = title;
		this.dataType = dataType;
	}
}
