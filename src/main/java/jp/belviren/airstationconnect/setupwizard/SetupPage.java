package jp.belviren.airstationconnect.setupwizard;

/**
 * One page of the setup wizard: its texts, icon, transition, the pages its two buttons lead to and
 * an optional timed move to another page.
 */
public final class SetupPage {
    public enum PageId {
        NOT_DEFINE,
        NEXT_NONE,
        NEXT_END,
        NEXT_LOGOUT,
        SECURITY_EXPLAIN,
        SECURITY_EULA,
        SECURITY_ACTIVATION,
        SECURITY_COMPLETE,
        WIRELESS_EXPLAIN,
        WIRELESS_CHANGING,
        WIRELESS_COMPLETE,
        ERROR_PAGE
    }

    public enum PageTransition {
        NONE,
        LEFT,
        FADE
    }

    /**
     * Shows target after the given number of seconds.
     */
    public static final class AutoAdvance {
        public final PageId target;
        public final int seconds;

        public AutoAdvance(PageId target, int seconds) {
            this.target = target;
            this.seconds = seconds;
        }
    }

    public final PageId pageId;
    public final boolean showProgress;
    public final String title;
    public final String message;
    public final String body;
    public final String firstButtonText;
    public final String secondButtonText;
    public final int iconRes;
    public final PageTransition transition;
    public final PageId firstAction;
    public final PageId secondAction;
    public final AutoAdvance autoAdvance;

    public SetupPage(PageId pageId, boolean showProgress, String title, String message,
                     String firstButtonText, String secondButtonText, int iconRes,
                     PageTransition transition, PageId firstAction, PageId secondAction,
                     AutoAdvance autoAdvance) {
        this(pageId, showProgress, title, "", message, firstButtonText, secondButtonText, iconRes,
                transition, firstAction, secondAction, autoAdvance);
    }

    /**
     * Page with a body text (the EULA page: body is the line over the agreement, message the
     * agreement itself).
     */
    public SetupPage(PageId pageId, boolean showProgress, String title, String body, String message,
                     String firstButtonText, String secondButtonText, int iconRes,
                     PageTransition transition, PageId firstAction, PageId secondAction,
                     AutoAdvance autoAdvance) {
        this.pageId = pageId;
        this.showProgress = showProgress;
        this.title = title;
        this.body = body;
        this.message = message;
        this.firstButtonText = firstButtonText;
        this.secondButtonText = secondButtonText;
        this.iconRes = iconRes;
        this.transition = transition;
        this.firstAction = firstAction;
        this.secondAction = secondAction;
        this.autoAdvance = autoAdvance;
    }
}
