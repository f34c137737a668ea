/*
 * Shows a legend dialog: an AlertDialog whose RecyclerView lists icon and label pairs.
 * onCreateDialog fills a ChoiceAdapter with a fixed list of IconTextItem entries: five always,
 * plus four signal-strength entries when extended is true. The adapter inflates one row per item
 * and binds its icon and text. Callers set title and extended before the dialog is created, since
 * both are read only in onCreateDialog.
 */
package app.home.ui;

import jp.belviren.airstationconnect.R;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * アイコンと説明文の一覧を表示するダイアログ
 */
public class ImageChoiceDialog extends androidx.fragment.app.DialogFragment {

    /**
     * Assigned in onCreateDialog and null before then.
     */
    public RecyclerView recyclerView;
    /**
     * An empty title leaves the dialog without a title.
     */
    public String title = "";
    /**
     * Adds the four signal-strength entries, giving nine rows instead of five.
     */
    public boolean extended = false;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //AlertDialogを生成
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity(), R.style.AlertDialogCustom);
        // Inflated with no parent because the AlertDialog provides the container once the view is
        // set on the builder.
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_image_choice, null);
        builder.setView(view);
        if (!title.equals("")) {
            builder.setTitle(title);
        }
        recyclerView = view.findViewById(2131296864);

        // A vertical, non-reversed layout lists rows top to bottom.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false));
        //adapter
        Context context = getContext();
        ChoiceAdapter adapter = new ChoiceAdapter();
        adapter.context = context;
        adapter.items = new ArrayList<>();
        // Insertion order is display order, as the adapter binds by list position.
        adapter.items.add(new IconTextItem(R.drawable.ic_device_router, R.string.home_legend_router));
        adapter.items.add(new IconTextItem(R.drawable.ic_device_extender, R.string.home_legend_extender));
        adapter.items.add(new IconTextItem(R.drawable.ic_alert_new_detect, R.string.home_legend_new_device));
        adapter.items.add(new IconTextItem(R.drawable.ic_alert_warning_rssi, R.string.home_legend_weak_signal));
        adapter.items.add(new IconTextItem(R.drawable.ic_alert_error_certification, R.string.home_legend_certification));
        if (extended) {
            adapter.items.add(new IconTextItem(R.drawable.ic_signal_strong, R.string.home_legend_signal_strong));
            adapter.items.add(new IconTextItem(R.drawable.ic_signal_good, R.string.home_legend_signal_good));
            adapter.items.add(new IconTextItem(R.drawable.ic_signal_fair, R.string.home_legend_signal_fair));
            adapter.items.add(new IconTextItem(R.drawable.ic_signal_weak, R.string.home_legend_signal_weak));
        }
        recyclerView.setAdapter(adapter);
        Dialog d = builder.create();
        // Tapping outside the dialog closes it.
        d.setCanceledOnTouchOutside(true);
        return d;
    }

    /**
     * Its context and items are public fields that must be set before the RecyclerView asks for
     * rows, since onCreateViewHolder inflates with context.
     */
    public static final class ChoiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public Context context;
        public ArrayList<IconTextItem> items;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against parent without attaching, because RecyclerView adds the row itself.
            View view = LayoutInflater.from(context).inflate(R.layout.list_item_image_choice, parent, false);
            ChoiceViewHolder choiceViewHolder = new ChoiceViewHolder(view);
            // The row's views are looked up once per holder, so binding only sets values.
            choiceViewHolder.label = view.findViewById(2131297302);
            choiceViewHolder.icon = view.findViewById(2131296762);
            return choiceViewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ChoiceViewHolder choiceViewHolder = (ChoiceViewHolder) holder;
            IconTextItem item = items.get(position);
            //一覧の画像設定
            choiceViewHolder.icon.setImageResource(item.iconRes);
            choiceViewHolder.label.setText(item.textRes);
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, so the adapter can be attached before items is set.
            return items == null ? 0 : items.size();
        }

       public final class ChoiceViewHolder extends RecyclerView.ViewHolder {
            public ImageView icon;
            public TextView label;

            public ChoiceViewHolder(View view) {
                super(view);
            }
        }
    }

    /**
     * Pairs a drawable resource id with a string resource id; nothing is loaded until binding.
     */
    public static final class IconTextItem {

        public final int iconRes;

        public final int textRes;

        public IconTextItem(int iconRes, int textRes) {
            this.iconRes = iconRes;
            this.textRes = textRes;
        }
    }
}
