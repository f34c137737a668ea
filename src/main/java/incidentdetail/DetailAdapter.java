/*
 * Adapts the fragment's DetailRow list to a RecyclerView with three view kinds. getItemViewType
 * maps a row's type to 0 (header and detail rows, and any unlisted type), 1 (the device row) or 2
 * (explain rows). onCreateViewHolder builds the matching holder and onBindViewHolder fills it, so
 * the three numbers must agree across these methods. The device row ignores its DetailRow content
 * and binds the device, router and client fields, which DetailFragment.populateDetails sets before
 * calling notifyDataSetChanged.
 */
package incidentdetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.bramero.Station;
import app.device.Device;
import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.common.DeviceItemView;
import jp.belviren.airstationconnect.common.UserInfo2;

public final class DetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Owned by DetailFragment.populateDetails and refilled in place; while it is null the list
     * shows no items.
     */
    public ArrayList<DetailRow> rows;
    /**
     * Supplies the LayoutInflater, the DeviceItemView context and the header highlight color, so
     * it must be set before any view is created.
     */
    public FragmentActivity activity;

    /**
     * Bound only into the type-1 row, together with client and router.
     */
    public Device device;
    /**
     * Stays null when no user matches the notification's MAC.
     */
    public UserInfo2 client;
    public Station router;

    /**
     * Holder for view type 0; its views are looked up once in onCreateViewHolder, so binding does
     * not search the layout again.
     */
    public final class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public TextView title;
        public TextView subtitle;
        public View divider;
        public ConstraintLayout container;
    }

    /**
     * Holder for view type 1; it wraps a DeviceItemView that is created in code rather than
     * inflated.
     */
    public final class MapViewHolder extends RecyclerView.ViewHolder {
        public MapViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public DeviceItemView mapView;
    }

    /**
     * Holder for view type 2, used for explain rows; it shows only the row's value, not its title.
     */
    public final class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public TextView valueText;
    }


    @Override
    public int getItemCount() {
        if (rows == null) {
            return 0;
        }
        return rows.size();
    }

    @Override
    public long getItemId(int position) {
        if (rows == null) {
            return 0;
        }
        // The id equals the position, so an id does not stay with a row's content when
        // populateDetails rebuilds the list.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Reads rows without a null check, so it is reached only after getItemCount reported rows.
        // Because default shares the 0 branch, any other type renders as a plain item.
        switch (rows.get(position).type) {
            default:
            case header:
            case detail:
                return 0;

            case device:
                return 1;

            case explain:
                return 2;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Uses the same numbers as getItemViewType: 1 is the device, 2 is an explain row, and
        // anything else is the title/subtitle item.
        int i = getItemViewType(position);
        if (i == 1) {
            DeviceItemView deviceItemView = ((MapViewHolder) holder).mapView;
            deviceItemView.bind(device, router, client, false, true, true);
        } else if (i != 2) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            DetailRow row = rows.get(position);
            itemHolder.title.setText(row.title);
            itemHolder.subtitle.setText(row.value);
            // Header rows get the highlight color. Every other row sets color 0 (transparent)
            // explicitly, because a reused holder may still carry a header's background.
            if (row.type == DetailRow.ResultCallback.header) {
                itemHolder.container.setBackgroundColor(activity.getResources().getColor(R.color.grayHighlight, null));
            } else {
                itemHolder.container.setBackgroundColor(0);
            }
            // Divider visibility is also set in both directions, since holders are reused across
            // rows.
            if (row.divider) {
                itemHolder.divider.setVisibility(View.VISIBLE);
            } else {
                itemHolder.divider.setVisibility(View.GONE);
            }
        } else {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            DetailRow row = rows.get(position);
            headerHolder.valueText.setText(row.value);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        // Type 1 needs no inflation, because the DeviceItemView itself is the item view.
        if (viewType == 1) {
            Context context = activity;
            DeviceItemView deviceItemView = new DeviceItemView(context);
            MapViewHolder holder = new MapViewHolder(deviceItemView);
            holder.mapView = deviceItemView;
            return holder;
        } else if (viewType != 2) {
            // Inflated with attachToRoot false because RecyclerView attaches item views itself.
            View view = layoutInflater.inflate(R.layout.incidentdetail_item, parent, false);
            ItemViewHolder holder = new ItemViewHolder(view);
            holder.title = view.findViewById(R.id.text1);
            holder.subtitle = view.findViewById(R.id.text2);
            holder.divider = view.findViewById(R.id.divider);
            holder.container = view.findViewById(R.id.container);
            return holder;
        } else {
            View view = layoutInflater.inflate(R.layout.incidentdetail_header, parent, false);
            HeaderViewHolder holder = new HeaderViewHolder(view);
            // Only text2 of the header layout is used; it holds the explain text.
            holder.valueText = view.findViewById(R.id.text2);
            return holder;
        }
    }
}
