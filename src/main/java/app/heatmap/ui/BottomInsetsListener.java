package app.heatmap.ui;

import android.graphics.Insets;
import android.view.View;
import android.view.WindowInsets;

import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.dialog.InitialMargin;
import app.dialog.InitialPadding;
import app.dialog.InitialSize;

import kotlin.Unit;
import kotlin.jvm.functions.Function5;

import jp.belviren.airstationconnect.heatmap.EditHeatmapFragment;

/**
 * WindowInsets listener for the bottom sheet panel.
 * Adds the bottom system bar inset to the bottom sheet peek height and moves the guideline end to it.
 */
public final class BottomInsetsListener implements Function5<View, WindowInsets, InitialPadding, InitialSize, InitialMargin, Unit> {

    public final EditHeatmapFragment  heatmapHost;
    public final Guideline            guideline;
    private Integer                   basePeekHeight;

    public BottomInsetsListener(EditHeatmapFragment heatmapHost, Guideline guideline) {
        this.heatmapHost   = heatmapHost;
        this.guideline     = guideline;
    }

    @Override
    public final Unit invoke(View view, WindowInsets insets, InitialPadding initPadding, InitialSize initSize, InitialMargin initMargin) {

        InitialPadding padding  = (InitialPadding) initPadding;
        InitialSize    size     = (InitialSize) initSize;
        InitialMargin  margin   = (InitialMargin) initMargin;

        // The bottom inset covers both the system bars and any display cutout.
        Insets bars = insets.getInsets(WindowInsets.Type.systemBars() | WindowInsets.Type.displayCutout());

        // -1 when the peek height is automatic
        BottomSheetBehavior behavior = heatmapHost.bottomSheetBehavior;
        if (basePeekHeight == null) {
            basePeekHeight = behavior.getPeekHeight();
        }
        int peekHeight = basePeekHeight;
        // The bottom inset is added to the original peek height, e.g. 200 + 48 = 248.
        if (peekHeight != BottomSheetBehavior.PEEK_HEIGHT_AUTO) {
            behavior.setPeekHeight(bars.bottom + peekHeight);
        }

        BottomSheetBehavior updated = heatmapHost.bottomSheetBehavior;
        // The behavior is read again after the update so the guideline end follows the new value,
        // or -1 in the automatic case.
        int guideEnd = updated.getPeekHeight();
        guideline.setGuidelineEnd(guideEnd);

        return Unit.INSTANCE;
    }
}
