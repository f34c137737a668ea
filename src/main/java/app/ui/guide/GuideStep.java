/*
 * Holds the sizes, image, caption and click handler for one row shown by GuideItemAdapter.
 */
package app.ui.guide;

import android.view.View;

public final class GuideStep {
	  public int imageRes;
	  public String text = "";
	  public View.OnClickListener clickListener;
	  public final int width;
	  public final int height;
	  public final int textHeight;
	  /**
	   * Bottom margin in pixels placed under the caption.
	   */
	  public final int marginBottom;

	  public GuideStep(int width, int height, int textHeight, int marginBottom) {
	    this.width = width;
	    this.height = height;
	    this.textHeight = textHeight;
	    this.marginBottom = marginBottom;
	  }
	}
