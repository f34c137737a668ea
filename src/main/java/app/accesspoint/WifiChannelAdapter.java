/*
 * List adapter that shows each ChannelItem as a row with a band heading and the item's label.
 * isEnabled returns false for every position, so no row can be selected.
 */
package app.accesspoint;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.ShareData;

public final class WifiChannelAdapter extends ArrayAdapter<ChannelItem> {
    /**
     * The constructor does not set context or inflater; the caller must assign both before the
     * list draws, because getView uses them.
     */
    public Context context;
    public LayoutInflater inflater;

    @Override
    public final boolean isEnabled(int i) {
        return false;
    }

    public WifiChannelAdapter(Context context, int i, List list) {
        super(context, i, list);
    }

    @Override
    public final View getView(int i, View view, ViewGroup parent) {
        ChannelItem channelItem = getItem(i);
        if (channelItem == null) {
            // A null item gets an empty placeholder view built on ShareData.instance rather than
            // the adapter's context.
            return new View(ShareData.instance);
        }
        if (view == null) {
            view = this.inflater.inflate(R.layout.list_wifichannel_items, parent, false);
        }
        TextView textView = (TextView) view.findViewById(R.id.wifichannel_band);
        // channel must be a decimal string, or parseInt throws NumberFormatException. 1 to 14 is
        // labelled 2.4 GHz, 36 to 64 low 5 GHz and 100 to 140 high 5 GHz; for example 44 is low 5
        // GHz, while 149 sets no band text.
        int parseInt = Integer.parseInt(channelItem.channel);
        if (parseInt >= 1 && parseInt <= 14) {
            textView.setText(this.context.getString(R.string.wifi_channel_2_4ghz));
        } else if (parseInt >= 36 && parseInt <= 64) {
            textView.setText(this.context.getString(R.string.wifi_channel_5ghz_low));
        } else if (parseInt >= 100 && parseInt <= 140) {
            textView.setText(this.context.getString(R.string.wifi_channel_5ghz_high));
        }
        ((TextView) view.findViewById(R.id.wifichannel_ssid)).setText(channelItem.label);
        return view;
    }
}
