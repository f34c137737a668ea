package app.home.ui;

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

    public RecyclerView recyclerView;
    /**
     * An empty title leaves the dialog untitled. The title must not be null, because equals is
     * called on it.
     */
    public String title = "";
    /**
     * When true, four more rows follow the five base rows, giving nine in all.
     */
    public boolean extended = false;

    /**
     * Builds a dialog whose content is a vertical list of icon and label rows. Touching outside
     * the dialog closes it.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //AlertDialogを生成
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity(), 2132017482);
        View view = getActivity().getLayoutInflater().inflate(2131492924, null);
        builder.setView(view);
        if (!title.equals("")) {
            builder.setTitle(title);
        }
        recyclerView = view.findViewById(2131296864);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false));
        //adapter
        Context context = getContext();
        ChoiceAdapter adapter = new ChoiceAdapter();
        adapter.context = context;
        adapter.items = new ArrayList<>();
        // Rows appear in the order they are added, since the adapter indexes items by position.
        adapter.items.add(new IconTextItem(2131231075, 2131952254));
        adapter.items.add(new IconTextItem(2131231001, 2131952253));
        adapter.items.add(new IconTextItem(2131231063, 2131952255));
        adapter.items.add(new IconTextItem(2131231034, 2131952261));
        adapter.items.add(new IconTextItem(2131231033, 2131952260));
        if (extended) {
            adapter.items.add(new IconTextItem(2131231071, 2131952258));
            adapter.items.add(new IconTextItem(2131231070, 2131952257));
            adapter.items.add(new IconTextItem(2131231067, 2131952259));
            adapter.items.add(new IconTextItem(2131231068, 2131952256));
        }
        recyclerView.setAdapter(adapter);
        Dialog d = builder.create();
        d.setCanceledOnTouchOutside(true);
        return d;
    }

    /**
     * Adapter over a fixed list of icon and text resource pairs. Each position maps to exactly one
     * item.
     */
    public static final class ChoiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public Context context;
        public ArrayList<IconTextItem> items;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(2131493016, parent, false);
            ChoiceViewHolder choiceViewHolder = new ChoiceViewHolder(view);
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
            // A null list counts as empty, so the adapter shows no rows until items is assigned.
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
     * Immutable pair of a drawable resource id and a string resource id for one row.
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
