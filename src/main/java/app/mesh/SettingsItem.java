package app.mesh;

import android.view.View;

/**
 * One item row of the settings list. SettingsExpandableAdapter picks the row layout by the
 * ordinal of type.
 */
public final class SettingsItem {
    public enum ItemType {
        TOGGLE,
        TITLE,
        TITLE_SUMMARY
    }

    public ItemType type = ItemType.TITLE;
    public String title = "";
    public String summary = "";
    public boolean checked;
    public boolean enabled = true;
    public View.OnClickListener clickListener;
}
