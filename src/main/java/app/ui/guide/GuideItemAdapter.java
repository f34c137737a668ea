/*
 * List adapter that builds one guide row per GuideStep: an image, a caption and an overlay button
 * sized to the step. It has no animation. The touch listener only tints the button while pressed,
 * and clicks are left to the step's own listener. The public inflater must be assigned before
 * getView runs, because the constructor does not set it.
 */
package app.ui.guide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.ShareData;
import androidx.core.content.ContextCompat;

public final class GuideItemAdapter extends ArrayAdapter<GuideStep> {
  public LayoutInflater inflater;

  public GuideItemAdapter(Context context, int layoutResource, List<GuideStep> guideItems) {
    super(context, layoutResource, guideItems);
  }

  @Override
public View getView(int position, View convertView, ViewGroup parent) {
    GuideStep item = getItem(position);
    // A null item gets an empty placeholder view rather than an inflated row.
    if (item == null) {
      return new View(ShareData.instance);
    }
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.extender_inst_guide_image_item, parent, false);
    }
    final ImageView imageView = (ImageView)convertView.findViewById(R.id.guide_item_image);
    imageView.setImageResource(item.imageRes);

    MarginLayoutParams params = (MarginLayoutParams)imageView.getLayoutParams();
    params.width = item.width;
    params.height = item.height;

    final TextView textView = (TextView)convertView.findViewById(R.id.guide_item_text);
    textView.setText(item.text);
    MarginLayoutParams tparams = (MarginLayoutParams)textView.getLayoutParams();
    // Only the caption height is set here; its width stays as the layout defines it, unlike
    // AnimatedItemAdapter.
    tparams.height = item.textHeight;
    tparams.setMargins(0, 0, 0, item.marginBottom);

    final View tv = convertView.findViewById(R.id.guide_item_button);
    ViewGroup.LayoutParams tvparams = tv.getLayoutParams();
    tvparams.width = item.width;
    tvparams.height = item.height;
    // The caption text is kept as the tag, so a shared click listener can tell rows apart.
    tv.setTag(item.text);
    tv.setOnClickListener(item.clickListener);
    tv.setOnTouchListener(new View.OnTouchListener() {
      @Override
	public boolean onTouch(View v, MotionEvent event) {
        // Action 0 is ACTION_DOWN; 1 (UP) and 3 (CANCEL) restore the normal color.
        if (event.getAction() == 0) {
          tv.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.guide_item_pressed));
        } else if ((event.getAction() == 1) || (event.getAction() == 3)) {
          tv.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.guide_item_normal));
        } else {
          return false;
        }
        // Returning false leaves the event unconsumed, so the click listener still runs.
        return false;
      }
    });
    return convertView;
  }
}
