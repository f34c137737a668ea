package jp.belviren.airstationconnect.extenderinstguide;

/**
 * Special fragment for state reset only.
 */
public class GuideResetFragment extends GuidePageFragment {
	@Override
	public final void onPageShown() {
		super.onPageShown();
		// Clears the cached guide page each time this page is shown, after the base hook runs.
		ApSelectionState.cachedGuidePage = null;
	}
}
