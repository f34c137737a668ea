/*
 * Holds a view's margins as they were before any insets, used as the base for each insets pass.
 */
package app.dialog

data class InitialMargin(val left: Int, val top: Int, val right: Int, val bottom: Int)
