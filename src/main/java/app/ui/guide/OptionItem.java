/*
 * Holds the sizes, the two images, the caption and the click handler for one row shown by
 * AnimatedItemAdapter.
 */
package app.ui.guide;

import android.view.View;

public final class OptionItem {
	  public final int width;
	  public final int height;
	  public final int textHeight;
	  public final int marginBottom;
	  public int imageRes = 0;
	  /**
	   * 0 means no second image, so the row hides it and does not blink.
	   */
	  public int secondaryImageRes = 0;
	  public String text = "";
	  public View.OnClickListener clickListener;

	  public OptionItem(int width, int height, int textHeight, int marginBottom) {
	    this.width = width;
	    this.height = height;
	    this.textHeight = textHeight;
	    this.marginBottom = marginBottom;
	  }
	}
