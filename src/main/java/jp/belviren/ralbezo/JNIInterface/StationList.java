/*
 * Serializable record for one connected station. It holds the access point the station is attached
 * to, its MAC addresses, band capability and preference, link rate, RSSI and type, with plain
 * accessors and no validation. toString reads the fields by reflection, so its output picks up
 * whatever fields the class declares without further edits.
 */
package jp.belviren.ralbezo.JNIInterface;

import java.io.Serializable;
import java.lang.reflect.Field;

public class StationList implements Serializable {
    // 接続先アクセスポイントのMACアドレス
    private String connectBSSID;
    // 接続端末の対応バンド
    private int sta_band_capability;
    // STAの接続リンクレート
    private int sta_linkrate;
    // 接続端末のMACアドレス
    private String sta_macaddress;
    // 接続端末のMLD MACアドレス
    private String sta_mld_macaddress;
    // 接続端末の推奨対応バンド
    private int sta_preferredband;
    // STAのRSSI
    private int sta_rssi;
    // 端末の種別
    private int sta_type;
    public String getConnectBSSID() {
        return this.connectBSSID;
    }
    public int getSta_band_capability() {
        return this.sta_band_capability;
    }
    public int getSta_linkrate() {
        return this.sta_linkrate;
    }
    public String getSta_macaddress() {
        return this.sta_macaddress;
    }
    public String getSta_mld_macaddress() {
        return this.sta_mld_macaddress;
    }
    public int getSta_preferredband() {
        return this.sta_preferredband;
    }
    public int getSta_rssi() {
        return this.sta_rssi;
    }
    public int getSta_type() {
        return this.sta_type;
    }
    public void setConnectBSSID(String connectBSSID) {
        this.connectBSSID = connectBSSID;
    }
    public void setSta_band_capability(int sta_band_capability) {
        this.sta_band_capability = sta_band_capability;
    }
    public void setSta_linkrate(int sta_linkrate) {
        this.sta_linkrate = sta_linkrate;
    }
    public void setSta_macaddress(String sta_macaddress) {
        this.sta_macaddress = sta_macaddress;
    }
    public void setSta_mld_macaddress(String sta_mld_macaddress) {
        this.sta_mld_macaddress = sta_mld_macaddress;
    }
    public void setSta_preferredband(int sta_preferredband) {
        this.sta_preferredband = sta_preferredband;
    }
    public void setSta_rssi(int sta_rssi) {
        this.sta_rssi = sta_rssi;
    }
    public void setSta_type(int sta_type) {
        this.sta_type = sta_type;
    }
    @Override
    public String toString() {
        // Builds a multi-line dump: a header line with the canonical class name, then one "name =
        // value" line for each declared field.
        StringBuilder sb = new StringBuilder();
        sb.append("Class: " + this.getClass().getCanonicalName() + "\n");
        // getDeclaredFields returns only this class's own fields, private ones included, and the
        // platform guarantees no order, so the line order should not be relied on when reading the
        // output.
        for (Field field : getClass().getDeclaredFields()) {
            try {
                // Needed because every field is private; without it, field.get would throw
                // IllegalAccessException.
                field.setAccessible(true);
                sb.append(field.getName() + " = " + field.get(this) + "\n");
            } catch (IllegalAccessException e) {
                // A field that still cannot be read is reported on its own line, and the loop
                // carries on so the rest of the dump is still produced.
                sb.append(field.getName() + " = access denied\n");
            }
        }
        return sb.toString();
    }
}
