package jp.belviren.airstationconnect.heatmap;

import android.content.Context;
import android.os.Bundle;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

import app.accesspoint.RouterSetting;
import app.bramero.Station;
import app.database.AccessPointDatabase;
import app.database.StationDatabase;
import jp.belviren.airstationconnect.heatmap.data.DBDataRadioMap;
import jp.belviren.airstationconnect.heatmap.data.DBMeasurement;
import jp.belviren.airstationconnect.heatmap.data.DataRadioMap;
import jp.belviren.airstationconnect.heatmap.data.DataRadioPoint;

/**
 * Measurement screen: on a first start it reads each placed device's signal from the station list
 * (StationList.db), stores the floor plans with those values as one measurement in
 * measure_data.db and shows the heatmap of every floor. A stored measurement opened from the
 * history (measurementLoaded) is shown as it was, without measuring again.
 */
public class MeasurementFragment extends HeatmapFragment {
    public DBDataRadioMap radioMapDB;
    public boolean paused = false;
    public long startTime = 0;
    public boolean firstStart = false;
    public boolean measurementLoaded = false;
    public long date = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (firstStart && !paused) {
            firstStart = false;
            measurementLoaded = false;
            measure();
        }
        database = radioMapDB;
    }

    /**
     * Station points get the station's RSSI and the LAN MAC of the router it is connected to;
     * points of devices that are not in the station list keep what they had. The result is added
     * to the history and written to measure_data.db.
     */
    public final void measure() {
        Context context = getContext();
        ArrayList<Station> stations = new StationDatabase(context).loadAll();
        ArrayList<RouterSetting> routers = new AccessPointDatabase(context).loadAll();
        for (DataRadioMap map : radioMapDB.getDB()) {
            for (DataRadioPoint point : map.getData()) {
                if (point.getType() != DataRadioPoint.TYPE.STATION) {
                    continue;
                }
                Station station = StationDatabase.findByMacAddress(point.getMac(), stations);
                if (station == null) {
                    continue;
                }
                point.setRSSI(station.rssi);
                RouterSetting parent = AccessPointDatabase.findByBssid(station.connectBssid, routers);
                if (parent != null) {
                    point.setExMac(station.macAddress);
                    point.setConnectToMac(parent.lanMacAddress);
                }
            }
        }

        DBMeasurement.DataMeasurement measurement = new DBMeasurement.DataMeasurement(radioMapDB);
        measurement.mDate = startTime;
        measurement.mName = DateFormat.getDateTimeInstance().format(new Date(startTime));
        date = startTime;
        activity.measurementDB.getDB().add(measurement);
        activity.measurementDB.Save(activity.getFilePath("measure_data.db"));
        activity.refreshMeasurements();
    }
}
