package review

import android.app.Activity
import android.content.Context
import com.google.android.play.core.review.ReviewManagerFactory

/**
 * The app's review prompt: the store's in-app review flow (com.google.android.play:review). A
 * request that fails (no store on the device) shows nothing.
 */
class StoreAppReviewFunc : AppReviewFunc {
    override fun show(context: Context, activity: Activity) {
        val manager = ReviewManagerFactory.create(context)
        manager.requestReviewFlow().addOnCompleteListener { request ->
            if (request.isSuccessful) {
                manager.launchReviewFlow(activity, request.result)
            }
        }
    }
}
