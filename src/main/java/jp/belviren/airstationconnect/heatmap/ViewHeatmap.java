/*
 * Estimates signal levels for one floor of a radio map on a 100 by 100 grid and paints them as
 * coloured cells, then overlays lines linking shown points to their parent access point.
 * buildHeatmap sorts the map's shown points into APs and stations and loads router and station
 * records from the databases. For each AP and grid cell it tries four estimates in turn: stations
 * connected to that AP, APs connected to it, the AP's own reported strength, and finally distance.
 * The strongest level per cell across all APs goes into grid. onDraw also needs enableDraw and the
 * public maps, mapIndex, devices and stations fields set by the caller. onSizeChanged rebuilds the
 * grid once the view has a size.
 */
package jp.belviren.airstationconnect.heatmap;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.accesspoint.ChannelItem;
import app.accesspoint.RouterSetting;
import app.bramero.Station;
import app.database.AccessPointDatabase;
import app.database.StationDatabase;

import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.heatmap.data.DataRadioMap;
import jp.belviren.airstationconnect.heatmap.data.DataRadioPoint;

import util.ImageUtils;

public class ViewHeatmap extends View {
    public Boolean enableDraw = false;

    /**
     * Null until a build finds at least one shown AP. Each cell's level is held in
     * PointLevel.radius.
     */
    public HeatmapCalculator.PointLevel[][] grid = null;
    /**
     * Passed to drawConnectionLine as a List of DataRadioMap and read at mapIndex without a range
     * check, so it must be non-null and mapIndex valid whenever grid is non-null.
     */
    public ArrayList maps;
    public int mapIndex;
    public DataRadioMap currentMap;
    public int floor;
    /**
     * Station records and, in devices, RouterSetting records used to resolve each point's parent
     * for connection lines.
     */
    public ArrayList stations;
    public ArrayList devices;
    /**
     * When false, connection lines join only points with the same Z.
     */
    public boolean showAllFloors = true;

    public ViewHeatmap(Context context, AttributeSet attrs) {
        super(context, attrs);

        grid = null;

        maps = null;
        mapIndex = 0;

        currentMap = null;
        floor = 0;
        stations = null;
        devices = null;
    }

    public void setEnableDraw(boolean enable) {
        enableDraw = enable;
    }

    public final void buildHeatmap(DataRadioMap target, int targetFloor) {
        // Stored before the size check, so onSizeChanged can rebuild this map once the view is
        // laid out.
        currentMap = target;
        floor = targetFloor;

        if (getWidth() == 0 || getHeight() == 0) {
            // At zero size the build stops, leaving any earlier grid in place.
            return;
        }

        ArrayList<DataRadioPoint> data = target.getData();
        int viewWidth = target.getViewWidth();
        int viewHeight = target.getViewHeight();

        HeatmapCalculator calculator = new HeatmapCalculator();
        calculator.gridWidth = 0.0;
        calculator.gridHeight = 0.0;
        calculator.floor = 0;
        calculator.diagonalLimit = 0;
        calculator.diagonalHalf = 0;
        calculator.apPoints = new ArrayList<>();
        calculator.stationPoints = new ArrayList<>();
        String.format("HeatmapCalc size = (%d, %d)", viewWidth, viewHeight);

        // 表示対象の点をAPと端末に振り分ける
        for (DataRadioPoint radioPoint : data) {
            if (!radioPoint.getIsShow()) {
                radioPoint.getMac();
                continue;
            }
            // Every shown point that is not an AP is put with the stations here; the STATION type
            // is checked later, during estimation.
            if (radioPoint.getType() == DataRadioPoint.TYPE.AP) {
                calculator.apPoints.add(radioPoint);
                continue;
            }
            calculator.stationPoints.add(radioPoint);
            String.format("HeatmapCalc %s : rssi = %d", radioPoint.getMac(), radioPoint.getRSSI());
        }

        // Each grid cell is one hundredth of the map's view size; an 800 by 600 map gives cells of
        // 8.0 by 6.0.
        calculator.gridWidth = viewWidth / 100.0;
        calculator.gridHeight = viewHeight / 100.0;
        // For 800 by 600 the diagonal is 1000, giving diagonalLimit 400 and diagonalHalf 250.
        double diagonal = Math.sqrt(viewHeight * viewHeight + viewWidth * viewWidth);
        calculator.diagonalLimit = (int) (diagonal * 0.4);
        calculator.diagonalHalf = (int) (diagonal * 0.25);
        calculator.floor = targetFloor;
        String.format("HeatmapCalc gridSize = (%f, %f), mDiagonalHalf = %d", calculator.gridWidth, calculator.gridHeight, calculator.diagonalHalf);

        Context context = getContext();
        StationDatabase stationDatabase = new StationDatabase(context);
        // All router and station records are loaded again on every build.
        calculator.routers = new AccessPointDatabase(context).loadAll();
        calculator.stations = stationDatabase.loadAll();

        ArrayList<DataRadioPoint> apPoints = calculator.apPoints;
        HeatmapCalculator.PointLevel[][] result;
        // With no shown AP, grid becomes null and onDraw draws nothing, not even connection lines.
        if (apPoints.size() == 0) {
            result = null;
        } else {
            result = new HeatmapCalculator.PointLevel[100][100];
            // Keeps one estimate per AP for every cell, so the strongest can be chosen afterwards.
            HeatmapCalculator.PointLevel[][][] levels = new HeatmapCalculator.PointLevel[100][100][apPoints.size()];
            // A single point object is reused for every cell by moving it with setX, setY and
            // setZ.
            DataRadioPoint gridPoint = new DataRadioPoint();

            for (int apIndex = 0; apIndex < apPoints.size(); apIndex++) {
                DataRadioPoint ap = apPoints.get(apIndex);
                for (int x = 0; x < 100; x++) {
                    for (int y = 0; y < 100; y++) {
                        double posX = calculator.gridWidth * x;
                        double posY = calculator.gridHeight * y;
                        gridPoint.setX((float) posX);
                        gridPoint.setY((float) posY);
                        // Cells lie on the requested floor, which is also the Z that later AP
                        // estimates must match.
                        float z = calculator.floor;
                        gridPoint.setZ(z);

                        // 接続中の端末の受信強度から推定
                        ArrayList<HeatmapCalculator.WeightedRssi> estimates = new ArrayList<>();
                        ArrayList<DataRadioPoint> stationPoints = calculator.stationPoints;
                        for (int s = 0; s < stationPoints.size(); s++) {
                            DataRadioPoint station = stationPoints.get(s);
                            // Only STATION points with a nonzero RSSI and a non-null parent MAC
                            // contribute.
                            if (station.getType() == DataRadioPoint.TYPE.STATION && station.getRSSI() != 0
                                    && station.getConnectToMac() != null) {
                                String connectToMac;
                                // Null was excluded above, so the fallback runs only for an empty
                                // parent MAC. It uses the LAN MAC of the parent device found from
                                // the station database record, and stations missing from the
                                // database are skipped.
                                if (station.getConnectToMac() != null && !station.getConnectToMac().isEmpty()) {
                                    connectToMac = station.getConnectToMac();
                                } else {
                                    Station stationEntry = StationDatabase.findByMacAddress(station.getExMac(), calculator.stations);
                                    if (stationEntry == null) {
                                        continue;
                                    }
                                    connectToMac = calculator.findParentDevice(stationEntry).lanMacAddress;
                                }
                                if (connectToMac.equals(ap.getMac())) {
                                    double apDistance = calculator.distance(ap, station);
                                    double pointDistance = calculator.distance(gridPoint, station);
                                    // estimate receives the cell-to-AP, cell-to-station and
                                    // AP-to-station distances plus the station's RSSI; null
                                    // results are dropped.
                                    HeatmapCalculator.WeightedRssi estimate = calculator.estimate(calculator.distance(gridPoint, ap), pointDistance, apDistance, station.getRSSI());
                                    if (estimate != null) {
                                        estimates.add(estimate);
                                    }
                                }
                            }
                        }

                        int level;
                        // Weighted mean: estimates of -50 with weight 1 and -70 with weight 3 give
                        // a total weight of 4 and -12.5 - 52.5 = -65. Any result above -30 is
                        // clamped to -30.
                        if (estimates.size() > 0) {
                            double totalWeight = 0.0;
                            for (int k = 0; k < estimates.size(); k++) {
                                totalWeight += estimates.get(k).weight;
                            }
                            double weighted = 0.0;
                            for (int k = 0; k < estimates.size(); k++) {
                                weighted += estimates.get(k).rssi * estimates.get(k).weight / totalWeight;
                            }
                            level = (int) weighted;
                            if (level > -30) {
                                level = -30;
                            }
                        } else {
                            // A level of 0 means no estimate yet and triggers the next fallback.
                            level = 0;
                        }

                        // 接続しているAPの受信強度から推定
                        if (level == 0) {
                            String apMac = ap.getMac();
                            ArrayList<DataRadioPoint> connectedAps = new ArrayList<>();
                            // Collects APs whose own parent MAC, direct or resolved through the
                            // station database, equals this AP's MAC.
                            for (DataRadioPoint other : apPoints) {
                                String connectToMac;
                                if (other.getConnectToMac() != null && !other.getConnectToMac().isEmpty()) {
                                    connectToMac = other.getConnectToMac();
                                } else {
                                    Station stationEntry = StationDatabase.findByMacAddress(other.getExMac(), calculator.stations);
                                    if (stationEntry == null) {
                                        continue;
                                    }
                                    connectToMac = calculator.findParentDevice(stationEntry).lanMacAddress;
                                }
                                if (connectToMac.equals(apMac)) {
                                    connectedAps.add(other);
                                }
                            }

                            ArrayList<HeatmapCalculator.WeightedRssi> apEstimates = new ArrayList<>();
                            for (int k = 0; k < connectedAps.size(); k++) {
                                DataRadioPoint other = connectedAps.get(k);
                                // Only APs on this floor with a nonzero RSSI count, and the
                                // extended RSSI is used for them rather than getRSSI.
                                if (other.getType() == DataRadioPoint.TYPE.AP && other.getRSSI() != 0
                                        && other.getZ() == z) {
                                    double apDistance = calculator.distance(ap, other);
                                    double pointDistance = calculator.distance(gridPoint, other);
                                    HeatmapCalculator.WeightedRssi estimate = calculator.estimate(calculator.distance(gridPoint, ap), pointDistance, apDistance, other.getExRSSI());
                                    if (estimate != null) {
                                        apEstimates.add(estimate);
                                    }
                                }
                            }

                            if (apEstimates.size() > 0) {
                                double totalWeight = 0.0;
                                for (int k = 0; k < apEstimates.size(); k++) {
                                    totalWeight += apEstimates.get(k).weight;
                                }
                                double weighted = 0.0;
                                for (int k = 0; k < apEstimates.size(); k++) {
                                    weighted += apEstimates.get(k).rssi * apEstimates.get(k).weight / totalWeight;
                                }
                                level = (int) weighted;
                                if (level > -30) {
                                    level = -30;
                                }
                            } else {
                                level = 0;
                            }
                        }

                        // AP自身の受信強度から推定
                        if (level == 0) {
                            String apMac = ap.getMac();
                            DataRadioPoint self = null;
                            // Finds the first AP with this AP's MAC, normally ap itself, in which
                            // case the AP-to-self distance is 0.
                            for (DataRadioPoint candidate : apPoints) {
                                if (candidate.getMac().equals(apMac)) {
                                    self = candidate;
                                    break;
                                }
                            }
                            HeatmapCalculator.WeightedRssi estimate;
                            if (self != null && self.getZ() == z && (estimate = calculator.estimate(calculator.distance(self, gridPoint),
                                    calculator.distance(ap, gridPoint), calculator.distance(ap, self), ap.getExRSSI())) != null) {
                                // This result is taken unclamped, unlike the two averaged
                                // estimates.
                                level = estimate.rssi;
                            } else {
                                level = 0;
                            }
                        }

                        // 距離から推定
                        if (level == 0) {
                            double distance = calculator.distance(ap, gridPoint);
                            // Linear falloff from -30 at the AP: with diagonalHalf 250, a cell 500
                            // away gets -20 / 250 * 500 - 30 = -70.
                            level = (int) (-20.0 / calculator.diagonalHalf * distance - 30.0);
                            if (level > -30) {
                                level = -30;
                            }
                        }

                        if (level == 0) {
                            // A level still at 0 is stored as -999.
                            level = -999;
                        }
                        // The cell position is truncated to whole map units.
                        levels[x][y][apIndex] = new HeatmapCalculator.PointLevel((int) posX, (int) posY, level);
                    }
                }
            }

            // 各APの値のうち最も強いものを採用
            for (int x = 0; x < 100; x++) {
                for (int y = 0; y < 100; y++) {
                    int best = levels[x][y][0].radius;
                    for (int k = 1; k < apPoints.size(); k++) {
                        int candidate = levels[x][y][k].radius;
                        if (candidate < 0 && candidate > best) {
                            best = candidate;
                        }
                    }
                    // Cell positions do not depend on the AP, so AP 0's copy is used.
                    Point position = levels[x][y][0].position;
                    result[x][y] = new HeatmapCalculator.PointLevel(position.x, position.y, best);
                }
            }
        }
        grid = result;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (enableDraw == false || grid == null) {
            return;
        }

        // The palette is built on the first draw that needs it.
        if (HeatmapPalette.colors == null) {
            HeatmapPalette.initColors();
        }

        int width = canvas.getWidth();
        int height = canvas.getHeight();

        Paint paint = new Paint();
        // The grid is stretched over the whole canvas, whatever the map's own view size.
        float spanX = width / 100f;
        float spanY = height / 100f;
        int left = 0;
        int top = 0;
        int right = 0;
        int bottom = 0;

        for (int i = 0; i < 100; i++) {
            // Each column starts where the last one ended, and edges are truncated multiples of
            // the span, so the columns tile without gaps; a span of 10.5 gives 0 to 10, then 10 to
            // 21.
            left = right;
            right = (int)(i * spanX + spanX);

            top = 0;

            for (int j = 0; j < 100; j++) {
                HeatmapCalculator.PointLevel pl = grid[i][j];
                if (pl == null) continue;

                int color = HeatmapPalette.colorAt(pl.radius);

                paint.setColor(color);

                bottom = (int)(j * spanY + spanY);

                canvas.drawRect(new Rect(left, top, right, bottom), paint);

                top = bottom;
            }
        }

        // Drawn after the cells so the lines lie on top of the heatmap.
        ViewHeatmap.drawConnectionLine(getContext(), canvas, showAllFloors, maps, mapIndex, devices, stations);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Before the first buildHeatmap call there is no map to rebuild.
        if (currentMap == null) {
            return;
        }
        buildHeatmap(currentMap, floor);
    }

    private static void drawConnectionLine(Context context, Canvas canvas, boolean isAllFloor, List<DataRadioMap> allMap, int selectedMapIndex, ArrayList<RouterSetting> deviceList, ArrayList<Station> stationList) {
        // 接続関係の線を描画する

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);

        // Lines start only from points of the selected map, but parents are searched for in all
        // maps.
        DataRadioMap radioMap = allMap.get(selectedMapIndex);
        int viewWidthPt = radioMap.getViewWidth();
        int viewHeightPt = radioMap.getViewHeight();

        for (DataRadioPoint stationPoint: radioMap.getData()) {
            if (!stationPoint.getIsShow()) {
                continue;
            }

            String serialNumber = null;

            // 接続先が断定出来なければ接続線を表示しない。
            if (stationPoint.getConnectToMac() != null && !stationPoint.getConnectToMac().isEmpty()) {
                // A non-empty parent MAC is used directly; otherwise the parent is found from the
                // station record matched by the point's MAC.
                serialNumber = stationPoint.getConnectToMac();
            } else {
                Station stationEntry = StationDatabase.findByMacAddress(stationPoint.getMac(), stationList);
                if (stationEntry == null) {
                    continue;
                }

                // 子APのリストから親を検索
                RouterSetting parentDevice = null;
                // The parent is the first device with a channel whose description equals the
                // station's connected BSSID; devices without a channel list are skipped.
                for (RouterSetting device : deviceList) {
                    ArrayList<ChannelItem> channels = device.channels;
                    if (channels == null) {
                        continue;
                    }
                    boolean found = false;
                    for (ChannelItem channel : channels) {
                        if (channel.description.equals(stationEntry.connectBssid)) {
                            found = true;
                            break;
                        }
                    }
                    if (found) {
                        parentDevice = device;
                        break;
                    }
                }
                if (parentDevice == null) {
                    continue;
                }

                // 接続先APのシリアルを次のループで探す
                serialNumber = parentDevice.lanMacAddress;
            }

            // 全フロアのAPから接続元のAPを検索
            DataRadioPoint parentPoint = null;
            DataRadioMap parentMap = null;

            // The first point in any map whose MAC matches becomes the parent, including points
            // that are hidden.
            for (DataRadioMap radioMapEntry : allMap) {
                for (DataRadioPoint radioPoint : radioMapEntry.getData()) {
                    if (radioPoint.getMac().equals(serialNumber) == true) {
                        parentPoint = radioPoint;
                        parentMap = radioMapEntry;
                        break;
                    }
                }
                if (parentPoint != null) {
                    break;
                }
            }

            if (parentPoint == null) {
                // 親が見つからなければとばす
                continue;
            }

            if (!isAllFloor) {
                // 全フロアでない場合は、接続線も1階層のみ表示
                if (stationPoint.getZ() != parentPoint.getZ()) {
                    continue;
                }
            }

            float radioPointX = stationPoint.getX();
            float radioPointY = stationPoint.getY();
            // Points are stored in map view units and scaled to the canvas; with a map 800 wide on
            // a 400-pixel canvas, x 200 becomes 100.
            if (canvas.getWidth() > 0) {
                radioPointX *= (float)canvas.getWidth() / viewWidthPt;
            }
            if (canvas.getHeight() > 0) {
                radioPointY *= (float)canvas.getHeight() / viewHeightPt;
            }

            float parentPointX = parentPoint.getX();
            float parentPointY = parentPoint.getY();
            if (canvas.getWidth() > 0) {
                // The parent is scaled by its own map's size, so lines to a floor of a different
                // size still land on the parent.
                parentPointX *= (float)canvas.getWidth() / parentMap.getViewWidth();
            }
            if (canvas.getHeight() > 0) {
                parentPointY *= (float)canvas.getHeight() / parentMap.getViewHeight();
            }

            String msg = String.format("drawConnectionLine  %s(%f, %f, %f) = %s to %s", stationPoint.getMac(), stationPoint.getX(), stationPoint.getY(), stationPoint.getZ(), stationPoint.getType(), parentPoint.getType());

            // Lines from AP points take their colour from the extended RSSI and are 2 dp wide;
            // lines from other points are grey and 1 dp wide.
            if (stationPoint.getType() == DataRadioPoint.TYPE.AP){
                int exRssi = stationPoint.getExRSSI();
                paint.setColor(HeatmapPalette.colorAt(stationPoint.getExRSSI()));
                // The stroke width is truncated to whole pixels.
                paint.setStrokeWidth((int)ImageUtils.dpToPx(2, context));
            } else {
                Resources resources = context.getResources();
                paint.setColor(resources.getColor(R.color.gray_out, null));
                paint.setStrokeWidth((int)ImageUtils.dpToPx(1, context));
            }
            canvas.drawLine(radioPointX, radioPointY, parentPointX, parentPointY, paint);
        }
    }

}
