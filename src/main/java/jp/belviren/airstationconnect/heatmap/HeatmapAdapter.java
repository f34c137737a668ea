/*
 * Binds a list of DataRadioMap entries to RecyclerView rows in reverse order, so row 0 shows the
 * last element of maps. Each row shows the map name and a 120 by 120 thumbnail. A checkbox overlay
 * is visible while selectionMode is on. Tapping a row either toggles its checked state, in the
 * owning fragment's selection mode, or opens that map in ActivityHeatmap's layout editor. Pressing
 * the drag handle starts a drag through the fragment's touch helper. The public fields are filled
 * in by the caller, and context must be set before rows are created or bound.
 */
package jp.belviren.airstationconnect.heatmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.heatmap.data.DBDataRadioMap;
import jp.belviren.airstationconnect.heatmap.data.DataRadioMap;

public final class HeatmapAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public ArrayList<DataRadioMap> maps;

    /**
     * onBindViewHolder unboxes this Boolean, so it must be non-null before any row is bound.
     */
    public Boolean selectionMode;
    public RadioMapListFragment.ItemClickListener clickListener;
    public RadioMapListFragment.SelectionListener touchListener;

    /**
     * onBindViewHolder()で使用するビューホルダークラス。
     */
    public final class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final ConstraintLayout root;
        public final TextView nameText;
        public final ImageView thumbnail;
        public final LinearLayout selectionOverlay;
        public final CheckBox checkBox;
        public final ImageView touchTarget;

        /**
         * コンストラクタ。
         *
         * @param itemView 項目ビュー
         */
        public ItemViewHolder(View itemView) {
            super(itemView);

            // The whole row is the click target, and the holder itself handles the click.
            itemView.setOnClickListener(this);

            root = itemView.findViewById(R.id.rootLayoutHeatmapListItem);
            nameText = itemView.findViewById(R.id.nameText);
            thumbnail = itemView.findViewById(R.id.thumbnailImage);
            selectionOverlay = itemView.findViewById(R.id.selection_overlay);
            checkBox = itemView.findViewById(R.id.imageView_check);
            touchTarget = itemView.findViewById(R.id.touch_target);
        }

        @Override
        public void onClick(final View v) {
            // The listener is read from the adapter at click time, so a listener assigned after
            // binding still takes effect.
            RadioMapListFragment.ItemClickListener listener = clickListener;
            if (listener == null) {
                return;
            }

            int position = getAdapterPosition();
            // getAdapterPosition is negative while a row is being removed or has not yet been laid
            // out; such taps are ignored.
            if (position < 0) {
                return;
            }
            RadioMapListFragment fragment = listener.fragment;

            // 選択モードではチェック状態を切り替える
            if (fragment.selectionMode) {
                // The checkbox is looked up inside the tapped row. Its new state is copied into
                // the data item so that it survives rebinding.
                CompoundButton button = (CheckBox) v.findViewById(R.id.imageView_check);
                button.setChecked(!button.isChecked());
                ((DataRadioMap) fragment.adapter.getItem(position)).setIsChecked(button.isChecked());
                RadioMapListFragment.updateTitle(fragment);
                RadioMapListFragment.updateDeleteVisibility(fragment);
                return;
            }

            // Turns the row position back into a list index, mirroring getItem. With 5 maps, row 0
            // gives index 4. This relies on fragment.radioMaps having the same size as maps.
            int index = fragment.radioMaps.size() - 1 - position;
            ActivityHeatmap activity = fragment.activity;
            ActivityHeatmap.TransitionDirection direction = ActivityHeatmap.TransitionDirection.DOWN;
            DBDataRadioMap radioMap = activity.radioMapStore;
            // The editor receives the whole store plus an index, not the single map.
            activity.layoutEditor.setRadioMap(radioMap, index);
            activity.showScreen(ActivityHeatmap.Screen.LayoutEditor, direction);
        }
    }

    /**
     * @return Integer
     */
    @Override
    public int getItemCount() {
        // A null list shows zero rows.
        if (maps == null) {
            return 0;
        }
        return maps.size();
    }

    /**
     * 位置をidとして返す。
     *
     * @param position 位置
     * @return Long
     */
    @Override
    public long getItemId(int position) {
        if (maps == null) {
            return 0;
        }
        // The id is the position itself, so a row's id changes whenever rows move.
        return position;
    }

    /**
     * @return Object
     */
    public Object getItem(final int position) {
        if (maps == null) {
            return null;
        }

        // Reversed lookup: with 3 maps, position 0 returns maps.get(2) and position 2 returns
        // maps.get(0). A position outside that range makes ArrayList throw
        // IndexOutOfBoundsException.
        return maps.get((maps.size()-1) - position);
    }

    public void removeItem(final int position) {
        if (maps == null) {
            return;
        }
        int index = (maps.size()-1) - position;
        // Positions that map outside the list are ignored. The caller must notify the RecyclerView
        // of any removal that does happen.
        if (index < 0 || index >= maps.size()) {
            return;
        }

        maps.remove((maps.size()-1) - position);
    }

    /**
     * @param parent   ビュー
     * @param viewType ビュータイプ
     * @return ItemViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing false for attach lets the RecyclerView add the row view itself.
        View view = inflater.inflate(R.layout.heatmap_list_item, parent, false);
        return new ItemViewHolder(view);
    }

    /**
     * UIの実体
     * ItemViewHolder に表示させたいデータをセットするので、
     * データをセットする際に ItemViewHolder の項目ビュー設定用メソッドを呼び出す。
     *
     * @param holder   ItemViewHolder
     * @param position 位置
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        DataRadioMap data = (DataRadioMap)this.getItem(position);

        TypedValue outValue = new TypedValue();
        // Resolves the theme's selectableItemBackground to a drawable resource, so each row gets
        // the standard pressed feedback.
        context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        itemViewHolder.root.setBackground(context.getDrawable(outValue.resourceId));

        String name = data.getName();
        itemViewHolder.nameText.setText(name);

        // The thumbnail is loaded again on every bind, at 120 by 120.
        Bitmap bmpThumbnail = HeatmapUtils.loadBackgroundBitmap(context, data, 120, 120);
        itemViewHolder.thumbnail.setImageBitmap(bmpThumbnail);


        // Set on every bind because a recycled holder still shows the previous row's check state.
        itemViewHolder.checkBox.setChecked(data.getIsChecked());

        // チェックボックス表示状態
        if (selectionMode) {
            itemViewHolder.selectionOverlay.setVisibility(View.VISIBLE);
        } else {
            itemViewHolder.selectionOverlay.setVisibility(View.GONE);
        }

        // ドラッグタッチアイコンのタッチイベント
        itemViewHolder.touchTarget.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                    if (touchListener != null && event.getAction() == MotionEvent.ACTION_DOWN) {
                        // A drag starts only on the initial ACTION_DOWN. Returning true consumes
                        // every touch on the handle.
                        touchListener.fragment.touchHelper.startDrag(holder);
                    }

                    // 常にtrue
                    return true;
            }
        });
    }
}
