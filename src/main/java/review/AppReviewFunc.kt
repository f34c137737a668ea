package review

/**
 * Asks the user to review the app (held by CommonUtils.appReviewFunc).
 */
interface AppReviewFunc
