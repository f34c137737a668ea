package review

import android.app.Activity
import android.content.Context

/**
 * Asks the user to review the app (held by CommonUtils.appReviewFunc).
 */
interface AppReviewFunc {
    fun show(context: Context, activity: Activity)
}
