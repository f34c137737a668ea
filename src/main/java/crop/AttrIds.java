/*
 * Holds the nineteen scv_ attribute resource ids in a single array, listed in alphabetical order
 * of their names.
 */
package crop;

import jp.belviren.airstationconnect.R;

public final class AttrIds {

    /**
     * Each id's meaning comes from its position, so inserting or removing an entry shifts the
     * index of every entry after it.
     */
    public static final int[] attrIds = new int[] {
            R.attr.scv_animation_duration,
            R.attr.scv_animation_enabled,
            R.attr.scv_background_color,
            R.attr.scv_crop_enabled,
            R.attr.scv_crop_mode,
            R.attr.scv_frame_color,
            R.attr.scv_frame_stroke_weight,
            R.attr.scv_guide_color,
            R.attr.scv_guide_show_mode,
            R.attr.scv_guide_stroke_weight,
            R.attr.scv_handle_color,
            R.attr.scv_handle_shadow_enabled,
            R.attr.scv_handle_show_mode,
            R.attr.scv_handle_size,
            R.attr.scv_img_src,
            R.attr.scv_initial_frame_scale,
            R.attr.scv_min_frame_size,
            R.attr.scv_overlay_color,
            R.attr.scv_touch_padding,
    };
}
