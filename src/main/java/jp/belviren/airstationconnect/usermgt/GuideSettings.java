package jp.belviren.airstationconnect.usermgt;

import java.util.ArrayList;
import java.util.Arrays;

import jp.belviren.airstationconnect.R;

/**
 * The pages of the setup guides that PageFlowFragment shows: the family-member guide (UR1_1,
 * U1_1, U1_2, then U2, which turns the router's kids timer on) and the heatmap guides. steps holds
 * one entry per page in the order of GuidePage, so a page's ordinal is its pager position.
 */
public final class GuideSettings {
    /**
     * Pager pages first, in pager order; START and END are the ends of a guide, not pages.
     */
    public enum GuidePage {
        UR1_1,
        U1_1,
        U1_2,
        U2,
        HEATMAP1_1,
        HEATMAP2_1,
        START,
        END
    }

    public enum PageKind {
        IMAGE,
        VIDEO
    }

    /**
     * How a page is left: NORMAL and LAST by the next button, NORMAL_AUTO_TRANS after a pause,
     * PROGRESS when its work is done (ProgressPageFragment), NONE not at all.
     */
    public enum TransitionType {
        NORMAL,
        NORMAL_AUTO_TRANS,
        PROGRESS,
        LAST,
        NONE
    }

    public static final class WizardStepInfo {
        public final GuidePage page;
        public final GuidePage nextPage;
        /** null: no up arrow; START: up leaves the guide. */
        public final GuidePage backPage;
        /** Where the jump button goes; labelRes 0 means there is none. */
        public final GuidePage jumpPage;
        public final int labelRes;
        public final int buttonLabel;
        /** Whether the finish item is offered. */
        public final boolean hasFinish;
        public final TransitionType transition;
        public final PageKind kind;
        public final int titleRes;
        public final int hintRes;
        public final int bodyRes;
        /** Three pictures for an image page, the video for a video page. */
        public final ArrayList<Integer> imageIds;
        /** Page count of the guide and this page's 1-based place in it (the strip of dots). */
        public final ArrayList<Integer> swipeCounts;

        public WizardStepInfo(GuidePage page, GuidePage nextPage, GuidePage backPage, GuidePage jumpPage, int labelRes,
                              int buttonLabel, boolean hasFinish, TransitionType transition, PageKind kind, int titleRes,
                              int hintRes, int bodyRes, ArrayList<Integer> imageIds, ArrayList<Integer> swipeCounts) {
            this.page = page;
            this.nextPage = nextPage;
            this.backPage = backPage;
            this.jumpPage = jumpPage;
            this.labelRes = labelRes;
            this.buttonLabel = buttonLabel;
            this.hasFinish = hasFinish;
            this.transition = transition;
            this.kind = kind;
            this.titleRes = titleRes;
            this.hintRes = hintRes;
            this.bodyRes = bodyRes;
            this.imageIds = imageIds;
            this.swipeCounts = swipeCounts;
        }
    }

    /** Pages that advance by themselves do so in demo mode (ShareData.demoMode) too. */
    public static boolean skipOnboarding = false;
    public static boolean adjustLayout = false;

    public static final ArrayList<WizardStepInfo> steps = new ArrayList<>(Arrays.asList(
            new WizardStepInfo(GuidePage.UR1_1, GuidePage.U1_1, GuidePage.START, GuidePage.END, 0,
                    R.string.guide_next, true, TransitionType.NORMAL, PageKind.IMAGE,
                    R.string.guide_ur1_1_title, 0, R.string.guide_ur1_1_body, pictures(), counts(4, 1)),
            new WizardStepInfo(GuidePage.U1_1, GuidePage.U1_2, GuidePage.UR1_1, GuidePage.END, 0,
                    R.string.guide_next, true, TransitionType.NORMAL, PageKind.IMAGE,
                    R.string.guide_u1_1_title, 0, R.string.guide_u1_1_body, pictures(), counts(4, 2)),
            new WizardStepInfo(GuidePage.U1_2, GuidePage.U2, GuidePage.U1_1, GuidePage.END, 0,
                    R.string.guide_turn_on, true, TransitionType.NORMAL, PageKind.IMAGE,
                    R.string.guide_u1_2_title, R.string.guide_u1_2_hint, R.string.guide_u1_2_body, pictures(), counts(4, 3)),
            new WizardStepInfo(GuidePage.U2, GuidePage.END, null, GuidePage.END, 0,
                    R.string.guide_next, false, TransitionType.PROGRESS, PageKind.IMAGE,
                    R.string.guide_u2_title, 0, R.string.guide_u2_body, pictures(), counts(4, 4)),
            new WizardStepInfo(GuidePage.HEATMAP1_1, GuidePage.END, GuidePage.START, GuidePage.END, 0,
                    R.string.guide_close, true, TransitionType.LAST, PageKind.IMAGE,
                    R.string.guide_heatmap1_1_title, 0, R.string.guide_heatmap1_1_body, pictures(), counts(1, 1)),
            new WizardStepInfo(GuidePage.HEATMAP2_1, GuidePage.END, GuidePage.START, GuidePage.END, 0,
                    R.string.guide_close, true, TransitionType.LAST, PageKind.IMAGE,
                    R.string.guide_heatmap2_1_title, 0, R.string.guide_heatmap2_1_body, pictures(), counts(1, 1))));

    private GuideSettings() {
    }

    /**
     * The step of this page, or null for START, END or null.
     */
    public static WizardStepInfo findStep(GuidePage page) {
        for (WizardStepInfo step : steps) {
            if (step.page == page) {
                return step;
            }
        }
        return null;
    }

    private static ArrayList<Integer> pictures() {
        return new ArrayList<>(Arrays.asList(R.drawable.guide_picture_1, R.drawable.guide_picture_2, R.drawable.guide_picture_3));
    }

    private static ArrayList<Integer> counts(int pages, int place) {
        return new ArrayList<>(Arrays.asList(pages, place));
    }
}
