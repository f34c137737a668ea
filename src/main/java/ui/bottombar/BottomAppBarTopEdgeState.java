package ui.bottombar;

import com.google.android.material.shape.EdgeTreatment;

/**
 * Geometry values of the bar's top edge.
 */
public final class BottomAppBarTopEdgeState extends EdgeTreatment implements Cloneable {
  /*
   * The horizontal offset.
   */
  public float horizontalOffset;

  /*
   * The vertical offset.
   */
  public float verticalOffset;

  /*
   * The FAB's margin.
   */
  public float fabMargin;

  /*
   * The width of the cradle.
   */
  public float cradleWidth;

  /*
   * The depth of the cradle.
   */
  public float cradleDepth;
}
