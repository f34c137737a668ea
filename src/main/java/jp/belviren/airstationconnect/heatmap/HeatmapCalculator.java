/*
 * Holds grid and device data for a radio heatmap and supplies the numeric helpers used to build
 * it. It measures the 3D distance between radio points with the Z axis scaled. It estimates a
 * signal value and its weight at a given distance. It also finds the router that a station is
 * connected to.
 */
package jp.belviren.airstationconnect.heatmap;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.Iterator;

import app.accesspoint.ChannelItem;
import app.accesspoint.RouterSetting;
import app.bramero.Station;
import jp.belviren.airstationconnect.heatmap.data.DataRadioPoint;

public final class HeatmapCalculator {

    /**
     * A signal value paired with a weight; estimate shows how both are chosen.
     */
    public static final class WeightedRssi {
        public final int rssi;
        public final double weight;

        public WeightedRssi(int i, double d) {
            this.weight = d;
            this.rssi = i;
        }
    }

    public static final class PointLevel {
        public final Point position;
        public final int radius;

        public PointLevel(int i, int i2, int radius) {
            this.position = new Point(i, i2);
            this.radius = radius;
        }

    }

    public double gridHeight;
    public int scaleFactor;
    public ArrayList<RouterSetting> routers;
    public ArrayList stations;
    public ArrayList samples;
    public ArrayList levels;
    public double gridWidth;
    public int gridRows;
    public int gridColumns;
    public int floor;
    public int diagonalLimit;
    public int diagonalHalf;
    public ArrayList<DataRadioPoint> apPoints;
    public ArrayList<DataRadioPoint> stationPoints;

    public final double distance(DataRadioPoint a, DataRadioPoint b) {
        double x = Math.pow(a.getX() - b.getX(), 2);
        double y = Math.pow(a.getY() - b.getY(), 2);
        // The Z difference is multiplied by scaleFactor, so a Z gap of 1 with scaleFactor 50 adds
        // 2500 under the root.
        double z = Math.pow((a.getZ() - b.getZ()) * scaleFactor, 2);
        return Math.sqrt(x + y + z);
    }

    public final WeightedRssi estimate(double dist, double factor, double divisor, int prevSignal) {
        double gridWidth = this.gridWidth * 3.0f;
        double gridHeight = this.gridHeight * 3.0f;
        double gridDiagonal = Math.sqrt(gridWidth * gridWidth + gridHeight * gridHeight);
        // Points closer than the diagonal of a 3 by 3 block of grid cells get the strongest value,
        // -30, with a fixed weight of 9999.9.
        if (dist < gridDiagonal) return new WeightedRssi(-30, 9999.9);
        // A zero factor keeps the previous signal; a zero divisor gives no estimate at all, so
        // callers must handle null.
        if (factor == 0.0f) return new WeightedRssi(prevSignal, 9999.9);
        if (divisor == 0.0f) return null;
        int offset = -31;
        // The offset is the previous signal when it is below -30, otherwise -31, so the slope
        // numerator is never zero. Example: prevSignal -70, divisor 10, dist 5 gives (-40/10)*5 =
        // -20, so the rssi is -50 with weight 1/factor.
        if (prevSignal < -30) offset = prevSignal;
        double scaled = ((offset - -30.0) / divisor) * dist;
        return new WeightedRssi((int) scaled - 30, 1.0 / factor);
    }

    /**
     * Returns the first router listing a child whose description (its BSSID) equals the
     * station's connected BSSID, or null.
     * Routers without children are skipped.
     */
    public final RouterSetting findParentDevice(Station station) {
        Iterator<RouterSetting> it = this.routers.iterator();
        while (it.hasNext()) {
            RouterSetting router = it.next();
            if (router.childDevices != null) {
                Iterator<ChannelItem> it2 = router.childDevices.iterator();
                while (it2.hasNext()) {
                    if (it2.next().description.equals(station.connectBssid)) {
                        return router;
                    }
                }
            }
        }
        return null;
    }
}
