/*
 * A page transformer that, while a pair of pages is marked, cross-fades them and hides every other
 * page. It keeps the pair in place against the pager's scroll. When the primary page lands at
 * offset 0, the marks are cleared. From then on, and whenever no pair is marked, tagged pages are
 * simply made visible. Pages without a tag are always hidden.
 */
package jp.belviren.airstationconnect.usermgt;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A PageTransformer that cross-fades between two marked pages
 */

public final class PageFadeTransformer implements ViewPager.PageTransformer {
    public GuideSettings.GuidePage primaryPage;
    public GuideSettings.GuidePage secondaryPage;

    @Override
    public final void transformPage(View page, float offset) {
        GuideSettings.GuidePage tag = (GuideSettings.GuidePage) page.getTag();
        if (tag == null) {
            page.setVisibility(View.INVISIBLE);
            return;
        }

        GuideSettings.GuidePage primary = this.primaryPage;
        if (primary != null) {
            GuideSettings.GuidePage secondary = this.secondaryPage;
            if (secondary != null) {
                if (tag == primary || tag == secondary) {
                    int pageWidth = page.getWidth();

                    float alpha = 0.0f;
                    // For example, offset -0.25 gives alpha 0.75, and 0.5 gives 0.5. Offsets
                    // beyond ±1 leave alpha at 0.
                    if (-1.0f < offset && offset < 0.0f) {
                        alpha = 1.0f + offset;
                    } else if (0.0f <= offset && offset <= 1.0f) {
                        alpha = 1.0f - offset;
                    }

                    page.setAlpha(alpha);
                    // Shifting by width times minus offset cancels the pager's own scroll, so both
                    // pages stay on the same spot while fading.
                    page.setTranslationX(pageWidth * -offset);
                    // Once the target page settles fully, the marks are cleared so that later
                    // transforms fall through to plain visibility.
                    if (tag == primary && offset == 0.0f) {
                        this.primaryPage = null;
                        this.secondaryPage = null;
                    }
                    return;
                }
                page.setVisibility(View.INVISIBLE);
                return;
            }
        }
        page.setVisibility(View.VISIBLE);
    }
}
