package jp.belviren.airstationconnect.extenderinstguide;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.ui.guide.DialogCancelFlagListener;
import app.ui.guide.DialogClickFlagListener;
import app.ui.guide.DialogDismissFlagListener;
import app.ui.guide.DialogFinishListener;
import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.extenderinstguide.ApSelectionState.GuidePage;
import jp.belviren.airstationconnect.extenderinstguide.ApSelectionState.PageId;
import jp.belviren.airstationconnect.extenderinstguide.ApSelectionState.TransitionType;
import viewpager.ViewPagerKit;

/**
 * Hosts the guide's pages in a pager (position = PageId ordinal) with Back and Next buttons. Pages
 * and their background tasks move the guide with navigateTo from any thread; the page left gets
 * onPageReset and the page reached onPageShown. While the stop confirmation shows, dialogShowing
 * is set and the pages' searches wait.
 */
public class GuideDialogFragment extends Fragment {

    public ViewPagerKit pager;
    public GuidePagerAdapter adapter;
    public final PageSlideTransformer pageTransformer = new PageSlideTransformer();
    /** Pager position (PageId ordinal) of the page on screen. */
    public int currentPageIndex;
    public boolean dialogShowing;
    /** Off from a move until the page reached is shown; Back and Next are disabled meanwhile. */
    public boolean pagingEnabled;
    public Button prevButton;
    public Button nextButton;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guide_dialog, container, false);
        PageId startPage = (PageId) getArguments().getSerializable(GuideActivity.KEY_ARG_START_PAGE);
        this.currentPageIndex = startPage.ordinal();

        PrevPageClickListener prevListener = new PrevPageClickListener(this);
        View.OnClickListener stopListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmStop();
            }
        };
        // The back key acts like Back where a page has one, and asks to stop the guide elsewhere.
        for (GuidePage page : ApSelectionState.pages) {
            page.backHandler = page.prevPage != null ? prevListener : stopListener;
        }

        this.prevButton = (Button) view.findViewById(R.id.guide_prev_button);
        this.nextButton = (Button) view.findViewById(R.id.guide_next_button);
        this.prevButton.setOnClickListener(prevListener);
        this.nextButton.setOnClickListener(new NextPageClickListener(this));

        this.pager = (ViewPagerKit) view.findViewById(R.id.guide_pager);
        this.pager.setPageTransformer(false, this.pageTransformer);
        this.adapter = new GuidePagerAdapter(getChildFragmentManager());
        this.pager.setAdapter(this.adapter);
        this.pager.setCurrentItem(this.currentPageIndex, false);
        this.pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                GuidePageFragment left = findPageFragment(currentPageIndex);
                if (left != null && currentPageIndex != position) {
                    left.autoTransHandler.removeCallbacksAndMessages(null);
                    left.onPageReset();
                }
                currentPageIndex = position;
                showCurrentPage();
            }
        });
        updateButtons();
        showCurrentPage();
        return view;
    }

    /** The page fragment at this pager position, null while the pager has not made it. */
    public final GuidePageFragment findPageFragment(int position) {
        if (this.pager == null || !isAdded()) {
            return null;
        }
        // FragmentPagerAdapter's tag for the item at this position
        return (GuidePageFragment) getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + this.pager.getId() + ":" + position);
    }

    /** Tells the page on screen that it is shown, once the pager has made it. */
    public final void showCurrentPage() {
        final int position = this.currentPageIndex;
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (position != currentPageIndex || !isAdded()) {
                    return;
                }
                GuidePageFragment page = findPageFragment(position);
                if (page == null || page.getView() == null || page.parentFragment == null) {
                    mainHandler.postDelayed(this, 50L);
                    return;
                }
                updateButtons();
                page.onPageShown();
            }
        });
    }

    /**
     * Moves the guide to this page (END finishes it with result 1). Callable from any thread; the
     * move runs on the main thread. smoothScroll animates the pager.
     */
    public final void navigateTo(final PageId pageId, final boolean smoothScroll) {
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Activity activity = getActivity();
                if (activity == null || pager == null) {
                    return;
                }
                if (pageId == PageId.END) {
                    activity.setResult(1);
                    activity.finish();
                    return;
                }
                int target = pageId.ordinal();
                if (target == currentPageIndex) {
                    return;
                }
                int distance = currentPageIndex - target;
                // A jump over other pages shows only the two ends (see PageSlideTransformer).
                if (distance <= 1 && distance >= -1) {
                    pageTransformer.fromPage = null;
                    pageTransformer.toPage = null;
                } else {
                    pageTransformer.fromPage = pageId;
                    pageTransformer.toPage = ApSelectionState.pages.get(currentPageIndex).pageId;
                }
                setPagingEnabled(false);
                pager.setCurrentItem(target, smoothScroll);
            }
        });
    }

    /** The back key on a page with a backHandler. */
    public final void handleBackKey() {
        GuidePage page = ApSelectionState.pages.get(this.pager.getCurrentItem());
        if (page.backHandler != null) {
            page.backHandler.onClick(this.prevButton);
        }
    }

    public final void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
        updateButtons();
    }

    /** Back shows where the page has a Back target, Next where the page is left by Next. */
    public final void updateButtons() {
        if (this.prevButton == null) {
            return;
        }
        GuidePage page = ApSelectionState.pages.get(this.currentPageIndex);
        this.prevButton.setVisibility(page.prevPage != null ? View.VISIBLE : View.INVISIBLE);
        this.nextButton.setVisibility(page.transition != TransitionType.NO_TRANS ? View.VISIBLE : View.INVISIBLE);
        this.prevButton.setEnabled(this.pagingEnabled);
        this.nextButton.setEnabled(this.pagingEnabled);
    }

    /** Asks whether to stop the guide; while asked, the pages' searches wait. */
    public final void confirmStop() {
        if (this.dialogShowing || getActivity() == null) {
            return;
        }
        this.dialogShowing = true;
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setMessage(R.string.extender_inst_guide_dialog_stop_confirm)
                .setPositiveButton(R.string.dialog_yes, new DialogFinishListener(this))
                .setNegativeButton(R.string.dialog_no, new DialogClickFlagListener(this))
                .setOnCancelListener(new DialogCancelFlagListener(this))
                .setOnDismissListener(new DialogDismissFlagListener(this))
                .create();
        dialog.show();
    }
}
