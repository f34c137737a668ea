/*
 * Holds a view's measured height and width from before any insets, used when its height grows by
 * the inset amounts.
 */
package app.dialog

data class InitialSize(val height: Int, val width: Int)
