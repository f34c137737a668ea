package ui.licenses;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import jp.belviren.airstationconnect.R;

public final class LicenseListAdapter extends RecyclerView.Adapter<LicenseListAdapter.LicenseViewHolder> {
    /*
     * The list of entries.
     */
    public ArrayList<LicenseEntry> licenses;

    /*
     * The current activity context.
     */
    public FragmentActivity activity;

    /*
     * The click listener.
     */
    public EntryClickListener clickListener;

    /**
     * @inheritDoc
     */
    @Override
    public final int getItemCount() {
        // licenses must be assigned before the adapter is attached, or this throws.
        return licenses.size();
    }

    /**
     * @inheritDoc
     */
    @Override
    @NonNull
    public final LicenseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches row views itself; parent only
        // supplies layout params.
        View root = LayoutInflater.from(activity).inflate(R.layout.device_entry, parent, false);
        LicenseViewHolder holder = new LicenseViewHolder(root);
        // One listener instance serves every row, so it has to tell rows apart by the view's tag.
        root.setOnClickListener(clickListener);

        // Child views are looked up once per holder rather than on every bind.
        holder.icon = root.findViewById(R.id.device_icon);
        holder.title = root.findViewById(R.id.device_name);
        return holder;
    }

    /**
     * @inheritDoc
     */
    @Override
    public final void onBindViewHolder(@NonNull LicenseViewHolder holder, int position) {
        LicenseEntry entry = licenses.get(position);

        // A null icon clears any image left from a recycled row.
        holder.icon.setImageDrawable(entry.icon);
        holder.title.setText(entry.name);

        // Reset on every bind because recycled views would otherwise keep a previous row's
        // position.
        holder.itemView.setTag(position);
    }

    /**
     * The LicenseViewHolder custom class.
     */
    public final class LicenseViewHolder extends RecyclerView.ViewHolder {
        /*
         * The entry icon.
         */
        public ImageView icon;

        /*
         * The entry name.
         */
        public TextView title;

        /**
         * @param view The layout view.
         */
        public LicenseViewHolder(View view) {
            super(view);
        }
    }

    /**
     * An entry shown in the list.
     */
    public static final class LicenseEntry {
        /*
         * The name of the entry.
         */
        public final String name;

        /*
         * The icon of the entry.
         */
        public final Drawable icon;

        /**
         * Sets the LicenseEntry fields.
         *
         * @param name The entry name.
         * @param icon The entry icon.
         */
        public LicenseEntry(String name, Drawable icon) {
            this.name = name;
            this.icon = icon;
        }
    }
}
