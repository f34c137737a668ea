/*
 * Serializable container that groups a generation id, WLAN settings and internet settings into one
 * update. The constructor sets all three to null, so a null part means its setter has not been
 * called.
 */
package jp.belviren.ralbezo.JNIInterface;

import java.io.Serializable;

public class SettingsUpdate implements Serializable {
    private GenerationId generationId;
    private Wlan wlan;
    private Internet internet;

    public SettingsUpdate() {
        this.generationId = null;
        this.wlan = null;
        this.internet = null;
    }

    public GenerationId getGenerationId() {
        return generationId;
    }

    public Internet getInternet() {
        return internet;
    }

    public Wlan getWlan() {
        return wlan;
    }

    public void setGenerationId(GenerationId generationId) {
        this.generationId = generationId;
    }

    public void setInternet(Internet internet) {
        this.internet = internet;
    }

    public void setWlan(Wlan wlan) {
        this.wlan = wlan;
    }
}
