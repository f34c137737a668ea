/*
 * Supplies the guide's ViewPager with one fragment per entry of ApSelectionState.pages, taking
 * count and titles from the same list. getItem picks the fragment class by the page's kind and
 * then by the ordinal of its PageId. PHOTO pages map thirteen ordinals and LIST pages three to
 * dedicated fragments, each given its page id under "PAGE_ID". VIDEO pages and ordinals with no
 * case get GuidePageFragment.newInstance, and any other kind gets null.
 */
package jp.belviren.airstationconnect.extenderinstguide;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import jp.belviren.airstationconnect.extenderinstguide.ApSelectionState.GuidePage;
import jp.belviren.airstationconnect.extenderinstguide.ApSelectionState.PageId;
import jp.belviren.airstationconnect.extenderinstguide.ApSelectionState.PageKind;

public final class GuidePagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

    /**
     * FragmentPagerAdapter calls getItem only when no fragment exists yet for a position, and by
     * default the position is the item id, so a fragment once created stays with its position.
     */
    public GuidePagerAdapter(androidx.fragment.app.FragmentManager manager) {
        super(manager);
    }

    @Override
    public final int getCount() {
        return ApSelectionState.pages.size();
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        // The title is the page id's toString, looked up by the same position that getItem uses.
        return ApSelectionState.pages.get(position).pageId.toString();
    }

    @Override
    public final Fragment getItem(int position) {
        // Each branch builds a fresh fragment with a new Bundle, so no arguments are shared
        // between pages.
        GuidePage page = ApSelectionState.pages.get(position);
        PageKind kind = page.kind;
        PageId pageId = page.pageId;
        Bundle bundle;
        Fragment fragment;
        if (kind == PageKind.PHOTO) {
            // Photo pages are picked by the ordinal of their page id
            switch (pageId.ordinal()) {
                // Ordinals tie this switch to the declaration order of PageId: inserting or
                // reordering constants there changes which fragment a page gets. For example, a
                // PHOTO page whose id has ordinal 17 gets a ConnectionWaitFragment.
                case 0:
                    bundle = new Bundle();
                    bundle.putSerializable("PAGE_ID", pageId);
                    fragment = new PhotoPlugFragment();
                    fragment.setArguments(bundle);
                    return fragment;
                case 11:
                    bundle = new Bundle();
                    bundle.putSerializable("PAGE_ID", pageId);
                    fragment = new SignalScanFragment();
                    fragment.setArguments(bundle);
                    return fragment;
                case 4:
                    bundle = new Bundle();
                    bundle.putSerializable("PAGE_ID", pageId);
                    fragment = new WirelessAnimationFragment();
                    fragment.setArguments(bundle);
                    return fragment;
                case 5:
                    bundle = new Bundle();
                    bundle.putSerializable("PAGE_ID", pageId);
                    fragment = new ExtenderSetupAnimFragment();
                    fragment.setArguments(bundle);
                    return fragment;
                case 6:
                    bundle = new Bundle();
                    bundle.putSerializable("PAGE_ID", pageId);
                    // Ordinals 6, 9 and 19 also pass ARGS_KEY_PULSE_TYPE, in each case
                    // WEM_1266_PULSETYPE.
                    bundle.putSerializable("ARGS_KEY_PULSE_TYPE", ProgressGuideFragment.PulseType.WEM_1266_PULSETYPE);
                    fragment = new DeviceSearchFragment();
                    fragment.setArguments(bundle);
                    return fragment;
                case 8:
                    bundle = new Bundle();
                    bundle.putSerializable("PAGE_ID", pageId);
                    fragment = new ProgressAnimFragment();
                    fragment.setArguments(bundle);
                    return fragment;
                case 9:
                    bundle = new Bundle();
                    bundle.putSerializable("PAGE_ID", pageId);
                    bundle.putSerializable("ARGS_KEY_PULSE_TYPE", ProgressGuideFragment.PulseType.WEM_1266_PULSETYPE);
                    fragment = new DiscoverProgressFragment();
                    fragment.setArguments(bundle);
                    return fragment;
                case 14:
                    bundle = new Bundle();
                    bundle.putSerializable("PAGE_ID", pageId);
                    fragment = new LedAnimationFragment();
                    fragment.setArguments(bundle);
                    return fragment;
                case 15:
                    bundle = new Bundle();
                    bundle.putSerializable("PAGE_ID", pageId);
                    fragment = new GuideResetFragment();
                    fragment.setArguments(bundle);
                    return fragment;
                case 16:
                    bundle = new Bundle();
                    bundle.putSerializable("PAGE_ID", pageId);
                    fragment = new GuideAnimationFragment();
                    fragment.setArguments(bundle);
                    return fragment;
                case 17:
                    bundle = new Bundle();
                    bundle.putSerializable("PAGE_ID", pageId);
                    fragment = new ConnectionWaitFragment();
                    fragment.setArguments(bundle);
                    return fragment;
                case 18:
                    bundle = new Bundle();
                    bundle.putSerializable("PAGE_ID", pageId);
                    fragment = new LoadingAnimationFragment();
                    fragment.setArguments(bundle);
                    return fragment;
                case 19:
                    bundle = new Bundle();
                    bundle.putSerializable("PAGE_ID", pageId);
                    bundle.putSerializable("ARGS_KEY_PULSE_TYPE", ProgressGuideFragment.PulseType.WEM_1266_PULSETYPE);
                    fragment = new ApDiscoveryFragment();
                    fragment.setArguments(bundle);
                    return fragment;
                default:
                    // A PHOTO page whose ordinal has no case, including the LIST ordinals 1, 7 and
                    // 13, falls back to the generic page.
                    return GuidePageFragment.newInstance(pageId);
            }
        } else {
            if (kind == PageKind.VIDEO) {
                // VIDEO pages have no dedicated fragment class here; every one uses the generic
                // page.
                return GuidePageFragment.newInstance(pageId);
            }

            if (kind != PageKind.LIST) {
                // Any other kind, or a null kind, yields no fragment.
                return null;
            }
            // List pages are picked by the ordinal of their page id
            switch (pageId.ordinal()) {
                // These cases match only when the kind is LIST: a LIST page with ordinal 7 gets a
                // DeviceListFragment, while a PHOTO page with ordinal 7 falls to the generic page.
                case 1:
                    bundle = new Bundle();
                    bundle.putSerializable("PAGE_ID", pageId);
                    fragment = new ModelSelectFragment();
                    fragment.setArguments(bundle);
                    return fragment;
                case 7:
                    bundle = new Bundle();
                    bundle.putSerializable("PAGE_ID", pageId);
                    fragment = new DeviceListFragment();
                    fragment.setArguments(bundle);
                    return fragment;
                case 13:
                    bundle = new Bundle();
                    bundle.putSerializable("PAGE_ID", pageId);
                    fragment = new ConnectionModeFragment();
                    fragment.setArguments(bundle);
                    return fragment;
                default:
                    // A LIST page with any other ordinal, such as 0, also gets the generic page.
                    return GuidePageFragment.newInstance(pageId);
            }
        }
    }
}
