/*
 * Plays a setup animation chosen by shareData.modelName while LAN discovery runs again and again
 * in the background. It moves to page F3_1 once a discovered device matches a LAN MAC address
 * saved in the database. onPageShown builds the animation on first use, starts it, loads the saved
 * addresses and starts a discovery run. Each finished run navigates, restarts discovery at once,
 * or retries after 500 ms while the guide flag is set. onPause and onPageReset stop the animation,
 * cancel the task and drop pending retries. onStop releases the views and the AnimatorSet, so the
 * next startAnimations call rebuilds them.
 */
package jp.belviren.airstationconnect.extenderinstguide;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;
import java.util.Iterator;

import app.accesspoint.RouterSetting;
import app.database.ZaldeNoDao;
import app.ui.guide.GuideUtils;
import app.ui.guide.ViewRestartListener;
import jp.belviren.airstationconnect.R;
import jp.belviren.bufpkt2.DiscoverTask;
import jp.belviren.bufpkt2.JNIInterface.APInfo;

public class ExtenderSetupAnimFragment extends GuidePageFragment implements DiscoverTask.DiscoverCallback {

    /**
     * View fields are looked up or created lazily in startAnimations. The WEM-1266WP branch uses
     * doneImage and checkImage, and other models use apLogo, statusIcon and slideImage. Both pairs
     * are read from the same apLogo and extStatus IDs.
     */
    public ConstraintLayout animContainer;
    public ImageView apLogo;
    public ImageView statusIcon;
    /**
     * Created in code rather than inflated and added to animContainer. onStop removes it from the
     * container before dropping the reference.
     */
    public ImageView slideImage;
    public ImageView doneImage;
    public ImageView checkImage;
    public DiscoverTask discoverTask;
    public ArrayList foundList;
    public ArrayList macList;
    public String ssid;
    /**
     * While non-null, startAnimations reuses this set instead of building a new one. Only onStop
     * clears it.
     */
    public AnimatorSet animatorSet;
    /**
     * Main-looper handler for the 500 ms discovery retries. removeCallbacksAndMessages(null) drops
     * all of them.
     */
    public final Handler retryHandler = new Handler(Looper.getMainLooper());

    // --- Lifecycle Methods ---
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created once here and reused by every discovery run, which clears it first.
        this.foundList = new ArrayList();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Abort any running discovery and animations before pausing.
        if (this.animatorSet != null) {
            // Listeners are removed before cancel, because AnimatorSet.cancel notifies listeners
            // of both cancel and end. The set itself is kept for onResume.
            this.animatorSet.removeAllListeners();
            this.animatorSet.cancel();
        }
        if (this.discoverTask != null) {
            this.discoverTask.cancel(true);
        }
        this.retryHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Restart animations if this fragment is currently active.
        if (this.isCurrentPage()) {
            // startAnimations builds only when animatorSet is null. After a pause this therefore
            // starts the same set again, not a new one.
            this.startAnimations();
            if (!this.animatorSet.isRunning()) {
                this.animatorSet.start();
            }
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // The slide image is removed while the container reference still exists. Afterwards every
        // view and the set are dropped, so startAnimations looks them up and builds them again
        // from pageView.
        if (this.animContainer != null) {
            this.animContainer.removeView(this.slideImage);
            this.animContainer = null;
        }
        if (this.slideImage != null) {
            this.slideImage.setImageDrawable(null);
            this.slideImage = null;
        }
        if (this.checkImage != null) {
            this.checkImage = null;
        }
        if (this.doneImage != null) {
            this.doneImage = null;
        }
        if (this.apLogo != null) {
            this.apLogo = null;
        }
        if (this.statusIcon != null) {
            this.statusIcon = null;
        }
        if (this.animatorSet != null) {
            this.animatorSet = null;
        }
    }

    // --- Scanning (postExecuteNACPdiscoverCallback / onProgress) ---
    @Override
    public final void postExecuteNACPdiscoverCallback() {
        // While the guide flag is set, results are ignored and discovery is scheduled again 500 ms
        // later on the main thread.
        if (GuideUtils.isGuideFlagSet(this.getActivity())) {
            this.retryHandler.postDelayed(this::startDiscovery, 500);
            return;
        }

        // Matches the saved LAN MAC list, this run's results and ssid. A hit records its product
        // name in shareData, stores the AP in ApSelectionState and goes to F3_1.
        APInfo fi = GuideUtils.findAccessPoint(this.macList, this.foundList, this.ssid);
        if (fi != null) {
            fi.getLAN_macAddresstoString();
            this.shareData.modelName = fi.getProductName();
            ApSelectionState.selectedApInfo = fi;
            this.navigationHost.navigateTo(ApSelectionState.PageId.F3_1, false);
            return;
        }
        // No match: another run starts at once, so discovery loops until a match, a pause or a
        // page reset.
        this.startDiscovery();
    }

    @Override
    public final void onProgress() {
        // no-op
    }

    @Override
    public final void onCancelleddiscoverCallback() {
        // no-op
    }

    // --- Page life cycle (onPageReset / onPageShown) ---
    @Override
    public final void onPageReset() {
        if (this.animatorSet != null) {
            this.animatorSet.removeAllListeners();
            this.animatorSet.cancel();
        }
        if (this.discoverTask != null) {
            this.discoverTask.cancel(true);
        }
        this.retryHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public final void onPageShown() {
        super.onPageShown();
        this.startAnimations();
        if (!this.animatorSet.isRunning()) {
            this.animatorSet.start();
        }

        // Saved addresses are reloaded on every show, before the first run, because each finished
        // run matches against macList.
        ArrayList<RouterSetting> rList = (new ZaldeNoDao(this.getContext())).getExistingAccessPoints();
        this.macList = new ArrayList();
        Iterator it = rList.iterator();
        while (it.hasNext()) {
            this.macList.add(((RouterSetting) it.next()).lanMacAddress);
        }
        this.ssid = ApSelectionState.macAddressToRelocate;
        this.startDiscovery();
    }

    // --- UI: Animation Setup (startAnimations) ---
    public final void startAnimations() {
        // modelName must be non-null here, since a switch on a null String throws
        // NullPointerException. WEM-1266WP gets the done-and-check animation. Every other value,
        // WEM-1266 included, gets the slide animation.
        switch (this.shareData.modelName) {
        case "WEM-1266WP":
            if (animContainer == null) {
                animContainer = (ConstraintLayout) pageView.findViewById(R.id.layout_extender);
            }
            if (doneImage == null) {
                doneImage = (ImageView) pageView.findViewById(R.id.apLogo);
            }
            if (checkImage == null) {
                checkImage = (ImageView) pageView.findViewById(R.id.extStatus);
            }

            if (animatorSet == null) {
                animatorSet = new AnimatorSet();

                // A negative offset moves the image left, scaled by ApSelectionState.scaleFactor. For
                // example, 100 px with a scale of 1.5 gives -150.
                float slideTarget = 0f - getResources().getDimension(R.dimen.done_slide_distanceX) * ApSelectionState.scaleFactor;

                // alpha 1 to 1 here and alpha 0 to 0 below change nothing visible. They pin each
                // view's opacity for the length of the first phase.
                PropertyValuesHolder animFadeInDone = PropertyValuesHolder.ofFloat("alpha", 1f, 1f);
                ObjectAnimator oaFadeInDone = ObjectAnimator.ofPropertyValuesHolder(doneImage, animFadeInDone);
                oaFadeInDone.setDuration(1833);

                PropertyValuesHolder animSlideDone = PropertyValuesHolder.ofFloat("translationX", 0f, slideTarget);
                ObjectAnimator oaSlideDone = ObjectAnimator.ofPropertyValuesHolder(doneImage, animSlideDone);
                oaSlideDone.setDuration(1833);

                PropertyValuesHolder animFadeInCheck1 = PropertyValuesHolder.ofFloat("alpha", 0f, 0f);
                PropertyValuesHolder animFadeInCheck2 = PropertyValuesHolder.ofFloat("scaleX", 1f, 1f);
                PropertyValuesHolder animFadeInCheck3 = PropertyValuesHolder.ofFloat("scaleY", 1f, 1f);
                ObjectAnimator oaFadeInCheck = ObjectAnimator.ofPropertyValuesHolder(checkImage, animFadeInCheck1,
                        animFadeInCheck2, animFadeInCheck3);
                oaFadeInCheck.setDuration(1666);

                PropertyValuesHolder animFadeInCheck = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
                ObjectAnimator oaFadeInCheck_2 = ObjectAnimator.ofPropertyValuesHolder(checkImage, animFadeInCheck);
                oaFadeInCheck_2.setDuration(500);
                oaFadeInCheck_2.setInterpolator(new AccelerateInterpolator());

                PropertyValuesHolder animFadeOutDone = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
                ObjectAnimator oaFadeOutDone = ObjectAnimator.ofPropertyValuesHolder(doneImage, animFadeOutDone);
                oaFadeOutDone.setDuration(167);
                oaFadeOutDone.setInterpolator(new AccelerateInterpolator());

                PropertyValuesHolder animDismissCheck2 = PropertyValuesHolder.ofFloat("scaleX", 1f, 0.85f);
                PropertyValuesHolder animDismissCheck3 = PropertyValuesHolder.ofFloat("scaleY", 1f, 0.85f);
                ObjectAnimator oaDismissCheck = ObjectAnimator.ofPropertyValuesHolder(checkImage, animDismissCheck2,
                        animDismissCheck3);
                oaDismissCheck.setDuration(500);
                oaDismissCheck.setInterpolator(new AccelerateInterpolator());

                ValueAnimator vAnimator = ValueAnimator.ofInt(new int[] { 0 });
                vAnimator.setDuration(1000);

                // Timeline in ms: the done-image hold, its slide and the check hold start at 0.
                // The check fades in from 1666 to 2166, and the done image fades out from 1833 to
                // 2000. The check shrinks to 85 % from 2166 to 2666. The empty value animator then
                // adds a 1000 ms pause, so the set ends at 3666.
                animatorSet.play(oaFadeInDone);
                animatorSet.play(oaSlideDone).with(oaFadeInDone);
                animatorSet.play(oaFadeInCheck).with(oaFadeInDone);

                animatorSet.play(oaFadeInCheck_2).after(oaFadeInCheck);
                animatorSet.play(oaFadeOutDone).after(oaSlideDone);
                animatorSet.play(oaDismissCheck).after(oaFadeInCheck_2);

                animatorSet.play(vAnimator).after(oaDismissCheck);

                animatorSet.addListener(new ViewRestartListener(this, 1));
            }
            break;
        default:
            if (animContainer == null) {
                animContainer = (ConstraintLayout) pageView.findViewById(R.id.layout_extender);
            }
            if (apLogo == null) {
                apLogo = (ImageView) pageView.findViewById(R.id.apLogo);
            }
            if (statusIcon == null) {
                statusIcon = (ImageView) pageView.findViewById(R.id.extStatus);
            }
            if (slideImage == null) {
                // The slide image is created in code and sized from apLogo's layout params.
                slideImage = new ImageView(this.getContext());
                slideImage.setImageResource(R.drawable.nacp_slide_inst_anim);
                // apLogo must be looked up before this block, because its layout params are read
                // here.
                ViewGroup.LayoutParams params = apLogo.getLayoutParams();
                slideImage.setLayoutParams(new ConstraintLayout.LayoutParams(params));
                animContainer.addView(slideImage);
            }

            if (animatorSet == null) {
                animatorSet = new AnimatorSet();

                Resources r = getResources();
                float defPos = 0f;
                // Both targets are negative offsets scaled by ApSelectionState.scaleFactor, so the slide
                // image and the logo move left by different distances.
                float slideTarget = defPos - r.getDimension(R.dimen.slide_distanceX) * ApSelectionState.scaleFactor;
                float logoHideTarget = defPos - r.getDimension(R.dimen.hide_distanceX) * ApSelectionState.scaleFactor;

                // Slide image animation
                PropertyValuesHolder animSlideImage = PropertyValuesHolder.ofFloat("translationX", defPos, slideTarget);
                ObjectAnimator oaSlideImage = ObjectAnimator.ofPropertyValuesHolder(slideImage, animSlideImage);
                oaSlideImage.setDuration(2000);

                // Logo image slide animation
                PropertyValuesHolder animSlideLogo = PropertyValuesHolder.ofFloat("translationX", defPos,
                        logoHideTarget);
                PropertyValuesHolder animSlideLogoFadeIn = PropertyValuesHolder.ofFloat("alpha", 1, 1);
                ObjectAnimator oaHideLogo = ObjectAnimator.ofPropertyValuesHolder(apLogo, animSlideLogo,
                        animSlideLogoFadeIn);
                oaHideLogo.setDuration(2000);

                // Status icon fade-in animation
                PropertyValuesHolder animFadeInStatus = PropertyValuesHolder.ofFloat("alpha", 0f, 0f);
                ObjectAnimator oaFadeInStatus = ObjectAnimator.ofPropertyValuesHolder(statusIcon, animFadeInStatus);
                oaFadeInStatus.setDuration(2000);

                PropertyValuesHolder animHideLogo = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
                ObjectAnimator oaHideLogo_2 = ObjectAnimator.ofPropertyValuesHolder(apLogo, animHideLogo);
                oaHideLogo_2.setDuration(400);
                oaHideLogo_2.setInterpolator(new AccelerateInterpolator());

                PropertyValuesHolder animFadeInStatus1 = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
                ObjectAnimator oaFadeInStatus_2 = ObjectAnimator.ofPropertyValuesHolder(statusIcon, animFadeInStatus1);
                oaFadeInStatus_2.setDuration(400);
                oaFadeInStatus_2.setInterpolator(new DecelerateInterpolator());

                ValueAnimator timer = ValueAnimator.ofInt(new int[] { 0 });
                timer.setDuration(1000);

                // Timeline in ms: the slide image, the logo move and the status hold run from 0 to
                // 2000. The logo fades out and the status icon fades in from 2000 to 2400. The
                // empty timer then adds 1000 ms, so the set ends at 3400.
                animatorSet.play(oaSlideImage);
                animatorSet.play(oaHideLogo).with(oaSlideImage);
                animatorSet.play(oaFadeInStatus).with(oaSlideImage);
                
                animatorSet.play(oaHideLogo_2).after(oaSlideImage);
                animatorSet.play(oaFadeInStatus_2).after(oaSlideImage);
                
                animatorSet.play(timer).after(oaHideLogo_2);
                
				animatorSet.addListener(new ViewRestartListener(this, 0));
			}
			break;
		}
	}

	// --- LAN Discovery (startDiscovery) ---
	public final void startDiscovery() {
		// Clears the shared result list and replaces discoverTask, so the cancel calls in onPause
		// and onPageReset reach the newest run. THREAD_POOL_EXECUTOR runs it alongside other
		// AsyncTasks.
		this.foundList.clear();
		this.discoverTask = new DiscoverTask(this.getContext(), this.foundList, this,
				30, 1);
		this.discoverTask.executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR, new Integer[] { 0 });
	}
}
