/*
 * Global layout listener that records the measured view size and a scale factor into
 * ApSelectionState once the view has been laid out.
 */
package app.ui.guide;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewTreeObserver;

import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.extenderinstguide.ApSelectionState;
import jp.belviren.airstationconnect.extenderinstguide.GuidePageFragment;

public final class LayoutSizeListener implements ViewTreeObserver.OnGlobalLayoutListener {
	
	public final GuidePageFragment fragment;
	public final View view;
	
	public LayoutSizeListener(GuidePageFragment fragment, View view) {
		this.fragment = fragment;
		this.view = view;
	}

  @Override
public void onGlobalLayout() {
	// Removes itself first so it runs only once; a zero size therefore is not retried.
	view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    int width = this.view.getWidth();
    int height = this.view.getHeight();
    if ((width == 0) || (height == 0) || 
    	(this.fragment.getActivity() == null)) {
      return;
    }
    // Scale is height divided by the dialog text size in pixels, for example 1200 / 24 = 50.
    float scale = height;
    Resources res = this.fragment.getResources();
    scale /= res.getDimension(R.dimen.extender_inst_guide_dialog_text_size);
    ApSelectionState.viewWidth = width;
    ApSelectionState.viewHeight = height;
    ApSelectionState.scaleFactor = scale;
    this.fragment.logState();
  }
}
