/*
 * Hosts one guide sequence in a swipe-controlled ViewPager, with an image strip, next and jump
 * buttons, and a finish menu item. onCreateView reads the optional start page, inflates the layout
 * and installs a PageFadeTransformer. onActivityCreated wires the adapter, page-change listener,
 * strip and buttons, and sets their first state. onStart jumps once to the start page after the
 * first layout. goToPage and navigateBack move between steps, using the transformer to fade across
 * jumps of more than one page. updateNextButton and updateSwipeDirection are also called by
 * PagerPageChangeListener on every selection.
 */
package jp.belviren.airstationconnect.usermgt;

import app.gallery.ImageStripAdapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.dialog.InsetsUtilsKt;
import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.guidecommon.SwipeControllableViewPager;

/**
 * Fragment layout for each guide sequence
 */

public class PageFlowFragment extends Fragment {
    /**
     * Null means the sequence begins at the first entry of GuideSettings.steps.
     */
    public GuideSettings.GuidePage startPage;
    public PageFadeTransformer transitionState;
    public PageFlowAdapter pagerAdapter;

    /**
     * The step's swipeCounts list. updateSwipeDirection reads its first two elements, and the
     * image strip adapter is built from it.
     */
    public ArrayList<Integer> pageOrder;

    public Button primaryButton;
    public Button secondaryButton;

    public RecyclerView imageStrip;

    /**
     * Drives both the visibility of the finish menu item in onPrepareOptionsMenu and whether
     * tapping it finishes the activity.
     */
    public boolean finishEnabled;
    /**
     * False means onStart still has to jump to startPage. The jump sets it to true, so later
     * onStart calls do not jump again.
     */
    public boolean hasNoStartPage;

    /**
     * Pager position last selected. PageFragment compares it with its page ordinal to decide
     * whether it is the visible page.
     */
    public int currentPage;
    /**
     * Position of the page last reported as shown. The page-change listener uses it to tell that
     * page it is hidden.
     */
    public int previousPage;

    public SwipeControllableViewPager pager;

    public View rootView;

    @Override
    public final void onActivityCreated(Bundle savedInstance) {
        super.onActivityCreated(savedInstance);
        PageFlowAdapter pagerAdapter = new PageFlowAdapter(getChildFragmentManager());
        this.pagerAdapter = pagerAdapter;
        this.pager.setAdapter(pagerAdapter);
        // This starting value is replaced right away by updateSwipeDirection below.
        this.pager.setAllowedSwipeDirection(SwipeControllableViewPager.SwipeDirection.NONE);

        PagerPageChangeListener pageListener = new PagerPageChangeListener(this);
        this.pager.addOnPageChangeListener(pageListener);
        ImageStripAdapter adapter = new ImageStripAdapter(this.getContext(), this.pageOrder);
        this.imageStrip.setAdapter(adapter);

        updateSwipeDirection(this.pageOrder);
        // The next button, finish flag and up arrow start from the U1_1 step. The secondary button
        // starts from the start page's step. The page-change listener refreshes all of them on
        // each selection.
        updateNextButton(GuideSettings.findStep(GuideSettings.GuidePage.U1_1));

        NextStepListener nextStepListener = new NextStepListener(this);
        this.primaryButton.setOnClickListener(nextStepListener);
        GuideSettings.WizardStepInfo stepInfo = this.startPage != null ? GuideSettings.findStep(this.startPage) : GuideSettings.steps.get(0);
        // A labelRes of 0 means the step has no secondary button, so it is removed from the layout
        // with GONE.
        if (stepInfo.labelRes == 0) {
            this.secondaryButton.setVisibility(View.GONE);
        } else {
            this.secondaryButton.setVisibility(View.VISIBLE);
            this.secondaryButton.setText(stepInfo.labelRes);
        }
        this.secondaryButton.setOnClickListener(new StepJumpListener(this));
        GuideSettings.WizardStepInfo stepInfo2 = GuideSettings.findStep(GuideSettings.GuidePage.U1_1);
        // Invalidating the options menu makes the framework call onPrepareOptionsMenu again, which
        // applies the new finishEnabled.
        if (this.getActivity() != null) {
            this.finishEnabled = stepInfo2.hasFinish;
            this.getActivity().invalidateOptionsMenu();
        }
        GuideSettings.WizardStepInfo stepInfo3 = GuideSettings.findStep(GuideSettings.GuidePage.U1_1);
        AppCompatActivity activity = (AppCompatActivity) this.getActivity();
        if (activity != null) {
            ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null) {
                // The up arrow is shown only when the step has a back page, so navigateBack is
                // reached only from such steps.
                actionBar.setDisplayHomeAsUpEnabled(stepInfo3.backPage != null);
            }
        }
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        menuInflater.inflate(R.menu.action_bar_guide, menu);
        MenuItem finishItem = menu.findItem(R.id.menu_onboard_finish);
        finishItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public final boolean onMenuItemClick(MenuItem item) {
                PageFlowFragment self = PageFlowFragment.this;
                Activity activity = self.getActivity();
                if (activity != null) {
                    // The item does nothing unless finishEnabled is true. Returning false lets the
                    // event also reach onOptionsItemSelected, which ignores this id.
                    if (self.finishEnabled) {
                        activity.finish();
                        activity.overridePendingTransition(R.anim.fragment_slide_right_enter, R.anim.fragment_slide_left_exit);
                    }
                }
                return false;
            }
        });
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // With a start page, its ordinal becomes currentPage and the jump in onStart stays
            // pending. Without one, the position is 0 and no jump happens. With no arguments at
            // all, the defaults leave hasNoStartPage false, so onStart still runs its search with
            // a null page.
            GuideSettings.GuidePage argPage = (GuideSettings.GuidePage) arguments.get("KEY_ARG_START_PAGE");
            this.startPage = argPage;
            if (argPage != null) {
                this.hasNoStartPage = false;
                this.currentPage = argPage.ordinal();
            } else {
                this.hasNoStartPage = true;
                this.currentPage = 0;
            }
        }

        View view = inflater.inflate(R.layout.screen_slide_usermgt, container, false);
        this.rootView = view;
        this.pager = view.findViewById(R.id.pager);
        // The transformer starts with no marked pair, so every tagged page is visible.
        PageFadeTransformer transition = new PageFadeTransformer();
        transition.primaryPage = null;
        transition.secondaryPage = null;
        this.transitionState = transition;
        this.pager.setPageTransformer(false, transition);
        this.imageStrip = rootView.findViewById(R.id.recycler_image_strip);
        if (this.startPage != null) {
            this.pageOrder = GuideSettings.findStep(this.startPage).swipeCounts;
        } else {
            this.pageOrder = GuideSettings.steps.get(0).swipeCounts;
        }
        this.primaryButton = this.rootView.findViewById(R.id.btn_onboard_next);
        this.secondaryButton = this.rootView.findViewById(R.id.btn_onboard_jump);
        InsetsUtilsKt.applyPaddingInsets(this.primaryButton, 13, true);
        InsetsUtilsKt.applyPaddingInsets(this.secondaryButton, 13, true);
        // Without this, the fragment's onCreateOptionsMenu and onPrepareOptionsMenu would not be
        // called.
        setHasOptionsMenu(true);
        return this.rootView;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the home button is handled here, and it goes to navigateBack. Any other item
        // returns false.
        super.onOptionsItemSelected(menuItem);
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                this.navigateBack();
                return true;
        }
        return false;
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem finishItem = menu.findItem(R.id.menu_onboard_finish);
        // The item must exist in the inflated action_bar_guide menu, or findItem returns null
        // here.
        finishItem.setVisible(this.finishEnabled);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // The jump waits for a layout pass. The listener removes itself first, so only the first
        // layout after each onStart runs this.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                PageFlowFragment self = PageFlowFragment.this;
                self.rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (!self.hasNoStartPage) {
                    PageFadeTransformer transition = self.transitionState;
                    // The marks are cleared so that the jump to the start page shows no cross-fade
                    // and hides no pages.
                    transition.primaryPage = null;
                    transition.secondaryPage = null;

                    SwipeControllableViewPager pager = self.pager;
                    GuideSettings.GuidePage start = self.startPage;
                    ArrayList<GuideSettings.WizardStepInfo> steps = GuideSettings.steps;
                    int size = steps.size();
                    int position = 0;
                    // A linear search over steps finds the start page's position. If nothing
                    // matches, position stays 0. The jump is made without animation.
                    for (int i = 0; i < size; i++) {
                        if (steps.get(i).page == start) {
                            position = i;
                            break;
                        }
                    }
                    pager.setCurrentItem(position, false);
                    self.hasNoStartPage = true;
                    return;
                }
            }
        });
    }

    /**
     * Navigation runs on the UI thread. The END target finishes the activity instead of paging,
     * and if the fragment is detached nothing happens at all.
     */
    public final void goToPage(GuideSettings.GuidePage target, final boolean animated) {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable(){
            @Override
            public final void run() {
                GuideSettings.GuidePage end = GuideSettings.GuidePage.END;
                PageFlowFragment self = PageFlowFragment.this;
                GuideSettings.GuidePage targetPage = target;
                if (targetPage != end) {
                    int currentItem = self.pager.getCurrentItem();
                    GuideSettings.WizardStepInfo step = GuideSettings.steps.get(currentItem);
                    // For example, from ordinal 5 to 3 the offset is 2, so an animated move marks
                    // 3 as primary and 5 as secondary. The pages in between are then hidden and
                    // the two cross-fade. From 5 to 4 the offset is 1, the marks are cleared, and
                    // an ordinary slide plays.
                    int offset = step.page.ordinal() - targetPage.ordinal();
                    if ((offset <= 1 && offset >= -1) || !animated) {
                        PageFadeTransformer transition = self.transitionState;
                        transition.primaryPage = null;
                        transition.secondaryPage = null;
                    } else {
                        PageFadeTransformer transition = self.transitionState;
                        transition.primaryPage = targetPage;
                        transition.secondaryPage = step.page;
                    }
                    if (animated) {
                        // The target's ordinal is used directly as the pager position.
                        self.pager.setCurrentItem(targetPage.ordinal());
                        return;
                    }
                    SwipeControllableViewPager pager = self.pager;
                    pager.setCurrentItem(targetPage.ordinal(), false);
                    return;
                }
                Activity finishedActivity = self.getActivity();
                finishedActivity.finish();
            }
        });
    }

    /**
     * Goes to the current step's back page with animation. A back page of START instead finishes
     * the activity.
     */
    public final void navigateBack() {
        ArrayList<GuideSettings.WizardStepInfo> steps = GuideSettings.steps;
        int currentItem = this.pager.getCurrentItem();
        GuideSettings.WizardStepInfo stepInfo = steps.get(currentItem);
        GuideSettings.GuidePage backPage = stepInfo.backPage;
        if (backPage == GuideSettings.GuidePage.START) {
            Activity activity = this.getActivity();
            if (activity != null) {
                activity.finish();
                return;
            }
            return;
        }
        this.goToPage(backPage, true);
    }

    public final void updateNextButton(GuideSettings.WizardStepInfo stepInfo) {
        // The choice is made by the ordinal of the transition type. Ordinals 0 and 3 show the
        // button with the step's label. Ordinals 1, 2 and 4 make it INVISIBLE, which keeps its
        // layout space. Any other ordinal leaves the button unchanged.
        switch (stepInfo.transition.ordinal()) {
            case 0:
            case 3:
                this.primaryButton.setVisibility(View.VISIBLE);
                this.primaryButton.setText(stepInfo.buttonLabel);
                break;
            case 1:
            case 2:
            case 4:
                this.primaryButton.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * The list needs at least two elements. For example, [1, x] gives NONE, [3, 1] gives RIGHT,
     * [3, 3] gives LEFT and [3, 2] gives BOTH.
     */
    public final void updateSwipeDirection(ArrayList<Integer> swipeCounts) {
        int primary = swipeCounts.get(0);
        int secondary = swipeCounts.get(1);
        if (primary <= 1) {
            this.pager.setAllowedSwipeDirection(SwipeControllableViewPager.SwipeDirection.NONE);
            return;
        }
        if (secondary == 1) {
            this.pager.setAllowedSwipeDirection(SwipeControllableViewPager.SwipeDirection.RIGHT);
            return;
        }
        if (secondary == primary) {
            this.pager.setAllowedSwipeDirection(SwipeControllableViewPager.SwipeDirection.LEFT);
            return;
        }
        this.pager.setAllowedSwipeDirection(SwipeControllableViewPager.SwipeDirection.BOTH);
    }

}
