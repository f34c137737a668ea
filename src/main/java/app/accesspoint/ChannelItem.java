/*
 * Serializable record of one Wi-Fi channel and its display text.
 */
package app.accesspoint;

import java.io.Serializable;

public final class ChannelItem implements Serializable {
    public String channel;
    public String description;
    public String band;
    public String label;
}
