package app.usermgt.ui

import androidx.recyclerview.widget.ItemTouchHelper

/**
 * ★並び替えヘルパのホルダ.
 */
class TouchHelperHolder(
    // ヘルパー本体.
    val helper: ItemTouchHelper
) {
}
