/*
 * Shows a three-image animation on a guide page by chaining alpha animators on image1, image2 and
 * image3 into one AnimatorSet. setUpAnimations builds that set lazily from pageView, only once.
 * onPageShown starts it, onResume starts it only when this is the current page, and onPause
 * cancels it. A StepListener bound to this fragment is kept attached across pauses.
 */
package jp.belviren.airstationconnect.extenderinstguide;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.widget.ImageView;

import java.util.ArrayList;

import anim.StepListener;
import jp.belviren.airstationconnect.R;

/**
 * 画像を３枚重ねてAnimatorで半透明を切り替えることで、アニメーションGIFのループ再生と同等の表示を行う。
 */
public class ProgressAnimFragment extends GuidePageFragment {
    public AnimatorSet animatorSet;

    @Override
    public final void onPause() {
        super.onPause();

        if (animatorSet != null) {
            // Listeners are removed before cancel so the StepListener does not see this
            // cancellation, then one is attached again because setUpAnimations returns early for
            // an existing set and would not add it.
            animatorSet.removeAllListeners();
            animatorSet.cancel();
            animatorSet.addListener(new StepListener(this, 5));
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        if (isCurrentPage()) {
            setUpAnimations();

            if (!animatorSet.isRunning()) {
                animatorSet.start();
            }
        }
    }

    @Override
    public final void onPageShown() {
        super.onPageShown();

        setUpAnimations();

        if (!animatorSet.isRunning()) {
            animatorSet.start();
        }
    }

    public final void setUpAnimations() {
        // Built once; repeated show or resume calls reuse the same set instead of creating
        // duplicate animators.
        if (animatorSet != null)
            return;

        animatorSet = new AnimatorSet();

        ImageView image1 = pageView.findViewById(R.id.image1);
        ImageView image2 = pageView.findViewById(R.id.image2);
        ImageView image3 = pageView.findViewById(R.id.image3);

        ArrayList<Animator> animatorList = new ArrayList<>();

        // 全てのアニメーションで同じフェードアウト/フェードインを共有する
        PropertyValuesHolder fade_out = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
        PropertyValuesHolder fade_in = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);

        // 初期表示: image1のみを表示する
        {
            ObjectAnimator first = ObjectAnimator.ofPropertyValuesHolder(image1, fade_in);
            ObjectAnimator last2 = ObjectAnimator.ofPropertyValuesHolder(image3, fade_out);
            ObjectAnimator last1 = ObjectAnimator.ofPropertyValuesHolder(image2, fade_out);
            AnimatorSet secondSet = new AnimatorSet();
            secondSet.playTogether(first, last1, last2);
            secondSet.setStartDelay(0);
            // AnimatorSet.setDuration applies to every child, so duration 0 makes image1 visible
            // and image2 and image3 hidden at once when each run starts.
            secondSet.setDuration(0);

            animatorList.add(secondSet);
        }

        // image1からimage2へ切り替える
        {
            ObjectAnimator flash = ObjectAnimator.ofPropertyValuesHolder(image1, fade_out);

            ObjectAnimator flash2 = ObjectAnimator.ofPropertyValuesHolder(image2, fade_in);

            AnimatorSet screenShot = new AnimatorSet();
            screenShot.playTogether(flash2, flash);
            // In the sequential chain this delay counts from the end of the previous step: image1
            // stays 4333 ms, then crossfades to image2 over 2000 ms, ending at 6333 ms.
            screenShot.setStartDelay(4333);
            screenShot.setDuration(2000);

            animatorList.add(screenShot);
        }

        // 第1シーケンス終了タイミング(ms)
        final int firstSeqMilliSec = 7000;

        // 直前のアニメーションが完了するまでの時間
        long screenShotSetEndTime;
        {
            Animator lastAnimator = animatorList.get(animatorList.size() - 1);
            screenShotSetEndTime = lastAnimator.getStartDelay() + lastAnimator.getDuration();
        }

        // 第1シーケンス終了まで待機するだけのAnimator
        {
            ValueAnimator blanker1 = ValueAnimator.ofInt(0);
            // Pads the chain up to firstSeqMilliSec: 7000 − (4333 + 2000) = 667 ms of idle time
            // with image2 shown.
            blanker1.setDuration(firstSeqMilliSec - screenShotSetEndTime);

            animatorList.add(blanker1);
        }

        // image3を2回点滅させて500ms待機するシーケンスを4つ追加する
        {
            ObjectAnimator flash3 = ObjectAnimator.ofPropertyValuesHolder(image3, fade_in);
            flash3.setDuration(0);

            ObjectAnimator flash4 = ObjectAnimator.ofPropertyValuesHolder(image3, fade_out);
            flash4.setStartDelay(200);
            flash4.setDuration(0);

            ObjectAnimator flash5 = ObjectAnimator.ofPropertyValuesHolder(image3, fade_in);
            flash5.setStartDelay(100);
            flash5.setDuration(0);

            ObjectAnimator flash6 = ObjectAnimator.ofPropertyValuesHolder(image3, fade_out);
            flash6.setStartDelay(200);
            flash6.setDuration(0);

            ValueAnimator blanker = ValueAnimator.ofInt(0);
            blanker.setDuration(500);

            // Each round is laid out as image3 on at once, off after 200 ms, on after 100 ms, off
            // after 200 ms, then 500 ms idle, about 1000 ms; the same animator objects go into all
            // four sets.
            for (int i = 0; i < 4; ++i) {
                AnimatorSet set = new AnimatorSet();
                set.playSequentially(flash3, flash4, flash5, flash6, blanker);

                animatorList.add(set);
            }
        }

        // image2を消去する
        {
            ObjectAnimator animator;
            animator = ObjectAnimator.ofPropertyValuesHolder(image2, fade_out);
            // Last step: image2 fades out over 1000 ms, so all three images are hidden when the
            // chain ends.
            animator.setDuration(1000);

            animatorList.add(animator);
        }

        // 全体を順番に再生する
        animatorSet.playSequentially(animatorList);

        animatorSet.addListener(new StepListener(this, 5));
    }
}
