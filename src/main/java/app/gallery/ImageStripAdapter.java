/*
 * Draws a row of dots, one per item, with the selected one highlighted. Count and selection are
 * read from the shared list on every call, so updating its first two entries and notifying the
 * adapter redraws the row.
 */
package app.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import jp.belviren.airstationconnect.R;

public final class ImageStripAdapter extends RecyclerView.Adapter {

    public final LayoutInflater inflater;
    // Index 0 holds the item count, index 1 the 1-based position of the selected item.
    public ArrayList<Integer> imageList;

    /**
     * Keeps the dot image so binding needs no repeated view lookup.
     */
    public final class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public ImageViewHolder(View itemView) {
            super(itemView);
        }
    }

    public ImageStripAdapter(Context context, ArrayList<Integer> imageList) {
        this.inflater = LayoutInflater.from(context);
        this.imageList = imageList;
    }

    /**
     * Entry 0 gives the count, so the list must hold at least one entry.
     */
    @Override
    public final int getItemCount() {
        Integer num = this.imageList.get(0);
        return num.intValue();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        Integer num = this.imageList.get(1);
        // pos is 0-based and the stored selection 1-based: with selection 2, only pos 1 gets the
        // on drawable.
        if (pos + 1 == num.intValue()) {
            ((ImageViewHolder) holder).image.setImageResource(R.drawable.guide_dot_on);
        } else {
            ((ImageViewHolder) holder).image.setImageResource(R.drawable.guide_dot_off);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching, since RecyclerView attaches the view itself; the ImageView
        // is looked up once here.
        View view = this.inflater.inflate(R.layout.item_image_strip, parent, false);
        ImageViewHolder viewHolder = new ImageViewHolder(view);
        viewHolder.image = (ImageView) view.findViewById(R.id.gallery_image_strip_image);
        return viewHolder;
    }
}
