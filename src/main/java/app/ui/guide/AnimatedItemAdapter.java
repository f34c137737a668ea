/*
 * List adapter that builds one guide row per OptionItem: a main image, an optional second image, a
 * caption and a pressable overlay button. When the item has a second image, that image blinks
 * through the adapter's single shared AnimatorSet, which a RestartAnimatorListener restarts each
 * time it ends. The public inflater and animatorSet fields are not set by the constructor, so they
 * must be assigned before getView or clear runs.
 */
package app.ui.guide;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.ShareData;
import androidx.core.content.ContextCompat;

public final class AnimatedItemAdapter extends ArrayAdapter<OptionItem> {
  /**
   * Shared by every row that has a second image; clear() stops it and drops its listeners.
   */
  public AnimatorSet animatorSet;
  public LayoutInflater inflater;

  public AnimatedItemAdapter(Context context, int layoutResource, List<OptionItem> optionItems) {
    super(context, layoutResource, optionItems);
  }

  @Override
  public void clear() {
    super.clear();
    this.animatorSet.cancel();
    this.animatorSet.removeAllListeners();
  }

  /**
   * Reports whether a RestartAnimatorListener is already attached, so repeated getView calls add
   * at most one and the set is not restarted more than once per end.
   */
  private boolean hasRestartListener() {
    List<Animator.AnimatorListener> listeners = this.animatorSet.getListeners();
    if (listeners != null) {
      for (Animator.AnimatorListener listener : listeners) {
        if (listener instanceof RestartAnimatorListener) {
          return true;
        }
      }
    }
    return false;
  }

  @Override
public View getView(int position, View convertView, ViewGroup parent) {
    OptionItem item = getItem(position);
    // A null item gets an empty placeholder view rather than an inflated row.
    if (item == null) {
      return new View(ShareData.instance);
    }

    if (convertView == null) {
      convertView = inflater.inflate(R.layout.extender_inst_guide_image_ani_item, parent, false);
    }

    final ImageView imageView = (ImageView)convertView.findViewById(R.id.guide_ani_item_image);
    imageView.setImageResource(item.imageRes);
    MarginLayoutParams params = (MarginLayoutParams)imageView.getLayoutParams();
    params.width = item.width;
    params.height = item.height;

    ImageView secondImageView = (ImageView)convertView.findViewById(R.id.guide_ani_item_secondary_image);
    // A resource id of 0 means the item has no second image.
    if (item.secondaryImageRes != 0) {
      // 0 is View.VISIBLE; a recycled row may have been hidden earlier.
      secondImageView.setVisibility(0);
      secondImageView.setImageResource(item.secondaryImageRes);
      MarginLayoutParams sparams = (MarginLayoutParams)secondImageView.getLayoutParams();
      sparams.width = item.width;
      sparams.height = item.height;

      ArrayList<Animator> animators = new ArrayList<>();

      // Alpha 1 to 0 fades the second image out, and 0 to 1 brings it back.
      PropertyValuesHolder down = PropertyValuesHolder.ofFloat("alpha", new float[]{1.0f, 0.0f});
      PropertyValuesHolder up = PropertyValuesHolder.ofFloat("alpha", new float[]{ 0.0f, 1.0f });

      // 2枚目の画像を点滅させる
      ObjectAnimator downAnimator = ObjectAnimator.ofPropertyValuesHolder(secondImageView, new PropertyValuesHolder[]{down});
      downAnimator.setStartDelay(500);
      downAnimator.setDuration(25);
      animators.add(downAnimator);

      ObjectAnimator upAnimator = ObjectAnimator.ofPropertyValuesHolder(secondImageView, new PropertyValuesHolder[]{up});
      upAnimator.setStartDelay(500);
      upAnimator.setDuration(25);
      animators.add(upAnimator);

      // One cycle is 500 ms wait, 25 ms fade out, 500 ms wait, 25 ms fade in: 1050 ms before the
      // restart listener starts it again.
      this.animatorSet.playSequentially(animators);
      if (!hasRestartListener()) {
        this.animatorSet.addListener(new RestartAnimatorListener());
      }
      this.animatorSet.start();
    } else {
    	// 8 is View.GONE, so the row takes no space for a missing second image.
    	secondImageView.setVisibility(8);
    }

    TextView textView = (TextView)convertView.findViewById(R.id.guide_ani_item_text);
    textView.setText(item.text);
    MarginLayoutParams tparams = (MarginLayoutParams)textView.getLayoutParams();
    tparams.width = item.width;
    tparams.height = item.textHeight;
    tparams.setMargins(0, 0, 0, item.marginBottom);

    final View tv = convertView.findViewById(R.id.guide_ani_item_button);
    // The caption text is kept as the tag, so the shared click listener can tell which row was
    // pressed.
    tv.setTag(item.text);
    ViewGroup.LayoutParams tvparams = tv.getLayoutParams();
    tvparams.width = item.width;
    tvparams.height = item.height;
    tv.setOnClickListener(item.clickListener);
    tv.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // Action 0 is ACTION_DOWN; 1 and 3 are ACTION_UP and ACTION_CANCEL, which restore the
        // normal color.
        if (event.getAction() == 0) {
          tv.setBackgroundColor(ContextCompat.getColor(AnimatedItemAdapter.this.getContext(), R.color.guide_item_pressed));
        } else if ((event.getAction() == 1) || (event.getAction() == 3)) {
          tv.setBackgroundColor(ContextCompat.getColor(AnimatedItemAdapter.this.getContext(), R.color.guide_item_normal));
        } else {
          return false;
        }
        // Returning false leaves the event unconsumed, so the click listener still runs after the
        // color change.
        return false;
      }
    });
    return convertView;
  }
}
