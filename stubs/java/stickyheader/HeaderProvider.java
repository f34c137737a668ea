/*
 * Stand-in for the sticky-header library's adapter contract (the library is not served by any
 * registry; see com.kodmap.library.kmrecyclerviewstickyheader.KmRecyclerView). An adapter that
 * implements it tells the list which rows are headers and how a header row looks.
 */
package stickyheader;

import android.view.View;

public interface HeaderProvider {
    /** The layout of the header row at headerPosition. */
    Integer getLayoutId(Integer headerPosition);

    /** Whether the row at position is a header. */
    Boolean isHeaderPosition(Integer position);

    /** Fills the header view drawn for the header row at headerPosition. */
    void bindHeader(View header, Integer headerPosition);

    /** The position of the header row that the row at position belongs to. */
    Integer findHeaderPosition(Integer position);
}
