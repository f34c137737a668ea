package jp.belviren.airstationconnect.extenderinstguide;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

import jp.belviren.airstationconnect.R;
import jp.belviren.bufpkt2.JNIInterface.APInfo;

/**
 * State of the range-extender guide shared by its pages: the page table (one entry per PageId, in
 * PageId order, so a page's ordinal is its pager position), the access point the guide is working
 * on and the sizes the animations scale by.
 */
public final class ApSelectionState {

    /**
     * The guide's pages. The order is the pager order and GuidePagerAdapter picks the fragment of
     * each page by ordinal; END is no page, it marks the end (or the start) of the guide.
     */
    public enum PageId {
        RE1_1,          // 0  relocation: phone signal at the new place (PhotoPlugFragment)
        F1_1,           // 1  model choice (ModelSelectFragment)
        F1_2,           // 2  plug the extender in near the router
        F1_3,           // 3  wait for the extender to start
        F2_2,           // 4  press the extender's setup button (WirelessAnimationFragment)
        RE1_4,          // 5  relocation: the extender starts at the new place (ExtenderSetupAnimFragment)
        F2_1,           // 6  LAN search (DeviceSearchFragment)
        ER2_3_1,        // 7  no extender found: options (DeviceListFragment)
        ER2_4_1,        // 8  reset the extender (ProgressAnimFragment)
        RE1_5,          // 9  relocation: search for the extender (DiscoverProgressFragment)
        ER2_5_2,        // 10 no new extender answered after pairing
        F3_1,           // 11 signal check (SignalScanFragment)
        FOUND_DEVICE,   // 12 the extender is already connected
        F4_1,           // 13 location (ConnectionModeFragment)
        ER2_5_1,        // 14 pairing could not start (LedAnimationFragment)
        RESET,          // 15 start over (GuideResetFragment)
        RE1_3,          // 16 relocation: plug in at the new place (GuideAnimationFragment)
        RE1_2,          // 17 relocation: unplug the extender (ConnectionWaitFragment)
        F5_1,           // 18 set-up complete (LoadingAnimationFragment)
        F2_3,           // 19 push-button pairing (ApDiscoveryFragment)
        ER3_1_1,        // 20 weak signal
        END
    }

    /** How a page is drawn: a photo page, a video page or a list of choices. */
    public enum PageKind {
        PHOTO,
        VIDEO,
        LIST
    }

    /**
     * How a page is left: NORMAL by the Next button; NORMAL_AUTO_TRANS by the Next button or on
     * its own after 4 s; NO_TRANS only by its own task or choice (no Next button).
     */
    public enum TransitionType {
        NORMAL,
        NORMAL_AUTO_TRANS,
        NO_TRANS
    }

    /** One page of the guide. */
    public static final class GuidePage {
        public final PageId pageId;
        public final PageKind kind;
        public final TransitionType transition;
        /** Where Next (and a successful task) leads; END finishes the guide. */
        public final PageId nextPage;
        /** Where the page goes instead of nextPage when preferSecondary is set. */
        public final PageId secondaryNextPage;
        /** Where Back leads; END leaves the guide; null means no Back on this page. */
        public final PageId prevPage;
        /** Where a page's "other options" choice leads. */
        public final PageId backPage;
        /** String id of the header, 0 for none. */
        public final int headerTextId;
        /** The title's string id by model (see GuidePageFragment.resolveIconId). */
        public final HashMap<String, HashMap<String, Integer>> titleMap;
        /** The page's pictures, each by model. */
        public final ArrayList<HashMap<String, HashMap<String, Integer>>> iconMaps = new ArrayList<>();
        /** Set by GuideDialogFragment on pages with a Back target: the back key acts like Back. */
        public View.OnClickListener backHandler;

        GuidePage(PageId pageId, PageKind kind, TransitionType transition, PageId nextPage,
                  PageId secondaryNextPage, PageId prevPage, PageId backPage, int headerTextId, int titleId,
                  int... iconIds) {
            this.pageId = pageId;
            this.kind = kind;
            this.transition = transition;
            this.nextPage = nextPage;
            this.secondaryNextPage = secondaryNextPage;
            this.prevPage = prevPage;
            this.backPage = backPage;
            this.headerTextId = headerTextId;
            this.titleMap = byModel(titleId, titleId);
            // pairs: picture for the standard model, picture for the WP model
            for (int i = 0; i + 1 < iconIds.length; i += 2) {
                this.iconMaps.add(byModel(iconIds[i], iconIds[i + 1]));
            }
        }
    }

    private static HashMap<String, HashMap<String, Integer>> byModel(int standard, int wp) {
        HashMap<String, Integer> models = new HashMap<>();
        models.put("WEM-1266", standard);
        models.put("WEM-1266WP", wp);
        HashMap<String, HashMap<String, Integer>> map = new HashMap<>();
        map.put("", models);
        return map;
    }

    private static final PageKind P = PageKind.PHOTO;
    private static final PageKind L = PageKind.LIST;
    private static final TransitionType NORMAL = TransitionType.NORMAL;
    private static final TransitionType NONE = TransitionType.NO_TRANS;

    /** The page table, in PageId order. */
    public static final ArrayList<GuidePage> pages = new ArrayList<>();

    static {
        int ext = R.drawable.guide_img_extender;
        int extWp = R.drawable.guide_img_extender_wp;
        int router = R.drawable.guide_img_router;
        int phone = R.drawable.guide_img_phone;
        pages.add(new GuidePage(PageId.RE1_1, P, NORMAL, PageId.RE1_2, null, PageId.END, null,
                R.string.guide_header_relocate, R.string.guide_title_re1_1, phone, phone));
        pages.add(new GuidePage(PageId.F1_1, L, NONE, PageId.F1_2, null, PageId.END, null,
                R.string.guide_header_prepare, R.string.guide_title_f1_1, ext, ext, extWp, extWp));
        pages.add(new GuidePage(PageId.F1_2, P, NORMAL, PageId.F1_3, null, PageId.F1_1, null,
                R.string.guide_header_prepare, R.string.guide_title_f1_2, ext, extWp, router, router));
        pages.add(new GuidePage(PageId.F1_3, P, NORMAL, PageId.F2_1, null, PageId.F1_2, null,
                R.string.guide_header_prepare, R.string.guide_title_f1_3, ext, extWp));
        pages.add(new GuidePage(PageId.F2_2, P, NORMAL, PageId.F2_3, null, PageId.F1_3, null,
                R.string.guide_header_connect, R.string.guide_title_f2_2, ext, extWp));
        pages.add(new GuidePage(PageId.RE1_4, P, NONE, PageId.F3_1, null, PageId.RE1_3, null,
                R.string.guide_header_relocate, R.string.guide_title_re1_4, ext, extWp));
        pages.add(new GuidePage(PageId.F2_1, P, NONE, PageId.F2_2, null, PageId.F1_3, null,
                R.string.guide_header_connect, R.string.guide_title_f2_1, router, router));
        pages.add(new GuidePage(PageId.ER2_3_1, L, NONE, PageId.F2_2, null, PageId.END, PageId.RESET,
                R.string.guide_header_trouble, R.string.guide_title_er2_3_1, ext, extWp));
        pages.add(new GuidePage(PageId.ER2_4_1, P, NORMAL, PageId.F2_2, null, PageId.ER2_3_1, null,
                R.string.guide_header_trouble, R.string.guide_title_er2_4_1, ext, extWp));
        pages.add(new GuidePage(PageId.RE1_5, P, NONE, PageId.ER2_5_2, null, null, null,
                R.string.guide_header_relocate, R.string.guide_title_re1_5, router, router));
        pages.add(new GuidePage(PageId.ER2_5_2, P, NORMAL, PageId.ER2_4_1, null, PageId.F2_2, null,
                R.string.guide_header_trouble, R.string.guide_title_er2_5_2, ext, extWp));
        pages.add(new GuidePage(PageId.F3_1, P, NONE, PageId.F4_1, null, null, null,
                R.string.guide_header_signal, R.string.guide_title_f3_1, ext, extWp));
        pages.add(new GuidePage(PageId.FOUND_DEVICE, P, NORMAL, PageId.F3_1, null, PageId.F2_1, null,
                R.string.guide_header_connect, R.string.guide_title_found_device, ext, extWp));
        pages.add(new GuidePage(PageId.F4_1, L, NONE, PageId.F5_1, PageId.F5_1, null, null,
                R.string.guide_header_location, R.string.guide_title_f4_1));
        pages.add(new GuidePage(PageId.ER2_5_1, P, NORMAL, PageId.F2_2, null, PageId.F2_2, null,
                R.string.guide_header_trouble, R.string.guide_title_er2_5_1, ext, extWp));
        pages.add(new GuidePage(PageId.RESET, P, NORMAL, PageId.F1_1, null, PageId.ER2_3_1, null,
                R.string.guide_header_trouble, R.string.guide_title_reset, ext, extWp));
        pages.add(new GuidePage(PageId.RE1_3, P, NORMAL, PageId.RE1_4, null, PageId.RE1_2, null,
                R.string.guide_header_relocate, R.string.guide_title_re1_3, ext, extWp));
        pages.add(new GuidePage(PageId.RE1_2, P, NONE, PageId.RE1_3, PageId.ER2_4_1, PageId.RE1_1, null,
                R.string.guide_header_relocate, R.string.guide_title_re1_2, ext, extWp));
        pages.add(new GuidePage(PageId.F5_1, P, NORMAL, PageId.END, null, null, null,
                R.string.guide_header_done, R.string.guide_title_f5_1, ext, extWp));
        pages.add(new GuidePage(PageId.F2_3, P, NONE, PageId.F3_1, null, null, null,
                R.string.guide_header_connect, R.string.guide_title_f2_3, ext, extWp));
        pages.add(new GuidePage(PageId.ER3_1_1, P, NORMAL, PageId.F3_1, null, PageId.END, null,
                R.string.guide_header_signal, R.string.guide_title_er3_1_1, router, router));
    }

    /** The table entry of this page, null for END. */
    public static GuidePage findPage(PageId pageId) {
        for (GuidePage page : pages) {
            if (page.pageId == pageId) {
                return page;
            }
        }
        return null;
    }

    // --- the access point the guide works on

    /** The extender the guide checks: found after pairing, or found by a search. */
    public static APInfo selectedApInfo;
    /** Access points from the signal check's scans, merged by LAN MAC. */
    public static ArrayList<APInfo> apList;
    /** LAN MAC of the extender whose signal was too weak. */
    public static String selectedMac;
    /** LAN MAC of the extender being relocated (null when installing a new one). */
    public static String macAddressToRelocate;
    /** The guide was started to relocate an extender. */
    public static boolean relocationMode;
    /** The location page goes to its secondary next page. */
    public static boolean preferSecondary;
    /** In demo mode (ShareData.demoMode), pages that would search move on by themselves. */
    public static boolean autoProceed;
    /** A page kept for the next start of the guide; the reset page drops it. */
    public static GuidePage cachedGuidePage;

    // --- sizes measured from the pages, shared by the animations

    public static int viewWidth;
    public static int viewHeight;
    /** Measured height over the reference height. */
    public static float scaleFactor = 1f;
    public static float density = 1f;
    public static int baseHeight;
}
