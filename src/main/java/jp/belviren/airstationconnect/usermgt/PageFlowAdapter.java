package jp.belviren.airstationconnect.usermgt;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * One page per guide step, in step order; the progress step gets a ProgressPageFragment.
 */
public final class PageFlowAdapter extends FragmentStatePagerAdapter {
    @SuppressWarnings("deprecation")
    public PageFlowAdapter(FragmentManager fragmentManager) {
        // The old behaviour resumes the pages next to the shown one too, which PageFragment
        // expects.
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        GuideSettings.WizardStepInfo step = GuideSettings.steps.get(position);
        if (step.transition == GuideSettings.TransitionType.PROGRESS) {
            ProgressPageFragment fragment = new ProgressPageFragment();
            Bundle args = new Bundle();
            args.putSerializable("PAGE_ID", step.page);
            fragment.setArguments(args);
            return fragment;
        }
        return PageFragment.newInstance(step.page);
    }

    @Override
    public int getCount() {
        return GuideSettings.steps.size();
    }
}
