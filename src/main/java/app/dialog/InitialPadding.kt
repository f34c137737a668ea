/*
 * Holds a view's padding as it was before any insets, used as the base for each insets pass.
 */
package app.dialog

data class InitialPadding(val left: Int, val top: Int, val right: Int, val bottom: Int)
