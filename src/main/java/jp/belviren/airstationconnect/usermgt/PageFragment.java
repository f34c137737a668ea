/*
 * One page of a guide sequence, built from the step info found by its page id. It is either an
 * image page with three images or a video page. onCreateView picks the layout by kind and tags the
 * root with the page id, which PageFadeTransformer reads. onResume fills in the texts and media
 * and starts the video if this page is current, and onStop releases them. The page-change listener
 * calls onPageShown and onPageHidden, which start and cancel a 4-second auto-advance and restart
 * the video.
 */
package jp.belviren.airstationconnect.usermgt;

import app.usermgt.ui.LayoutReadyListener;
import app.usermgt.ui.LoopPlaybackListener;
import app.support.ResultDispatchRunnable;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import java.util.Objects;

import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.ShareData;

/**
 * Fragment layout for each guide pages
 */

public class PageFragment extends Fragment {
    public GuideSettings.GuidePage pageId;
    public GuideSettings.WizardStepInfo pageInfo;

    /**
     * Both fields end up pointing at the same parent PageFlowFragment. pagerFragment is assigned
     * only when the parent is not null.
     */
    public PageFlowFragment pagerFragment;
    public PageFlowFragment parentPager;

    public ShareData shareData;

    public View rootView;
    public VideoView videoView;

    /**
     * The handler is bound to the main looper, so the auto-advance runs on the UI thread.
     */
    private final Handler autoTransHandler = new Handler(Looper.getMainLooper());
    /**
     * The pending auto-advance, or null when none is scheduled.
     */
    private Runnable autoTransRunnable;

    /**
     * The page id is stored under "PAGE_ID", which onCreateView reads back.
     */
    public static PageFragment newInstance(GuideSettings.GuidePage pageId) {
        Bundle args = new Bundle();
        args.putSerializable("PAGE_ID", pageId);

        PageFragment fragment = new PageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstance) {
        super.onActivityCreated(savedInstance);

        // The parent must be a PageFlowFragment, or this cast throws.
        PageFlowFragment pageFragment = (PageFlowFragment) getParentFragment();
        parentPager = pageFragment;
        if (pageFragment != null) {
            pagerFragment = parentPager;
        }
        shareData = ShareData.instance;
        // Ordinal 1 is the video page and 0 the image page, matching onCreateView. A layout
        // listener is attached to the main media view of each kind.
        switch (pageInfo.kind.ordinal()){
            case 1:
                // video page
                View view2 = rootView.findViewById(R.id.movie_playback);
                view2.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(this, view2));
                break;
            case 0:
                // image page
                View view = rootView.findViewById(R.id.img1);
                view.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(this, view));
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        Bundle args = getArguments();
        pageId = (GuideSettings.GuidePage) args.get("PAGE_ID");
        GuideSettings.WizardStepInfo stepInfo = GuideSettings.findStep(pageId);
        pageInfo = stepInfo;
        // Ordinal 0 is the image page and 1 the video page, each with its own layout.
        if (stepInfo != null && stepInfo.kind.ordinal() == 0) {
            rootView = inflater.inflate(R.layout.pagefragment_usermgt, container, false);
        } else if (stepInfo != null && stepInfo.kind.ordinal() == 1) {
            rootView = inflater.inflate(R.layout.pagefragment_usermgt_video, container, false);
        }
        // PageFadeTransformer reads this tag, and a page without a tag is hidden.
        rootView.setTag(pageId);
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Only video pages stop playback on pause. videoView is null when onResume did not set it
        // or after onStop cleared it.
        if (pageInfo.kind == GuideSettings.PageKind.VIDEO) {
            if (videoView != null) {
                videoView.stopPlayback();
            }
        }
    }

    @Override
    public void onResume() {
        Objects.toString(pageId);
        super.onResume();

        TextView titWiz = this.rootView.findViewById(R.id.lbl_title);
        titWiz.setText(this.getString(pageInfo.titleRes));
        TextView hintView = this.rootView.findViewById(R.id.lbl_hint);
        // A resource id of 0 or less clears the field, so text from an earlier page does not
        // remain.
        if (pageInfo.hintRes > 0) {
            hintView.setText(this.getString(pageInfo.hintRes));
        } else {
            hintView.setText("");
        }
        TextView bodyView = this.rootView.findViewById(R.id.lbl_desc);
        if (pageInfo.bodyRes > 0) {
            bodyView.setText(this.getString(pageInfo.bodyRes));
        } else {
            bodyView.setText("");
        }
        switch (pageInfo.kind.ordinal()){
            case 1:
                // video page
                Context pageContext = this.getContext();
                if (pageContext != null) {
                    videoView = rootView.findViewById(R.id.movie_playback);
                    // The video comes from a raw resource URI: the package name followed by the
                    // first image id.
                    videoView.setVideoPath("android.resource://" + pageContext.getPackageName() + "/" + pageInfo.imageIds.get(0));
                }
                break;
            case 0:
                // image page
                ImageView showImg1 = this.rootView.findViewById(R.id.img1);
                ImageView showImg2 = this.rootView.findViewById(R.id.img2);
                ImageView showImg3 = this.rootView.findViewById(R.id.img3);
                // An image page needs at least three entries in imageIds.
                showImg1.setImageResource(pageInfo.imageIds.get(0));
                showImg2.setImageResource(pageInfo.imageIds.get(1));
                showImg3.setImageResource(pageInfo.imageIds.get(2));
                break;
            default:
                break;
        }
        // The video starts only when this page is the pager's current one and is not already
        // playing. Other pages wait for onPageShown.
        if (this.parentPager.currentPage == pageId.ordinal()) {
            if (videoView != null && !videoView.isPlaying()) {
                videoView.setOnCompletionListener(new LoopPlaybackListener(this));
                videoView.start();
            }
        }
    }

    @Override
    public void onStop() {
        Objects.toString(pageId);
        super.onStop();
        switch (pageInfo.kind.ordinal()){
            case 1:
                // video page
                videoView = null;
                break;
            case 0:
                // image page
                ImageView showImg1 = this.rootView.findViewById(R.id.img1);
                ImageView showImg2 = this.rootView.findViewById(R.id.img2);
                ImageView showImg3 = this.rootView.findViewById(R.id.img3);
                // Both the drawable and the bitmap are cleared on all three views, and their
                // drawing caches are destroyed. onResume sets the images again.
                showImg1.setImageDrawable(null);
                showImg2.setImageDrawable(null);
                showImg3.setImageDrawable(null);
                showImg1.setImageBitmap(null);
                showImg2.setImageBitmap(null);
                showImg3.setImageBitmap(null);
                showImg1.destroyDrawingCache();
                showImg2.destroyDrawingCache();
                showImg3.destroyDrawingCache();
                break;
            default:
                break;
        }
    }

    /**
     * Cancels any pending auto-advance, so a page that is scrolled away before 4 seconds do not
     * move the pager.
     */
    public void onPageHidden() {
        if (autoTransRunnable != null) {
            autoTransHandler.removeCallbacks(autoTransRunnable);
            autoTransRunnable = null;
        }
    }

    public void onPageShown() {
        GuideSettings.WizardStepInfo stepInfo = this.pageInfo;
        if (stepInfo.transition == GuideSettings.TransitionType.NORMAL_AUTO_TRANS) {
            // Auto-advance to the next page after 4000 ms, only outside demo mode or when
            // onboarding is skipped.
            if (!shareData.demoMode || GuideSettings.skipOnboarding) {
                // A pending runnable is removed first so that showing the page twice does not
                // queue two advances.
                if (autoTransRunnable != null) {
                    autoTransHandler.removeCallbacks(autoTransRunnable);
                }
                autoTransHandler.postDelayed(autoTransRunnable = new Runnable() {
                    @Override
                    public final void run() {
                        PageFragment self = PageFragment.this;
                        self.pagerFragment.goToPage(self.pageInfo.nextPage, true);
                    }
                }, 4000);
            }
        }
        if (this.pageInfo.kind == GuideSettings.PageKind.VIDEO) {
            // This relies on onResume having set videoView. If it is still null here, the call
            // throws.
            this.videoView.setOnCompletionListener(new LoopPlaybackListener(this));
            this.videoView.start();
        }
        PageFlowFragment pagerFragment = this.parentPager;
        Activity activity = pagerFragment.getActivity();
        Context context = pagerFragment.getContext();
        // The dispatch is posted only when the parent has its button view and is attached to an
        // activity with a context.
        if (pagerFragment.primaryButton != null && activity != null && context != null) {
            activity.runOnUiThread(new ResultDispatchRunnable(7, pagerFragment, context));
        }
    }
}
