package app.mesh;

import java.util.ArrayList;

/**
 * A group row of the settings list and the item rows under it.
 */
public final class SettingsGroup {
    public String title = "";
    public final ArrayList<SettingsItem> items = new ArrayList<>();

    public final void addItem(SettingsItem item) {
        items.add(item);
    }
}
