/*
 * Mutable list entry that pairs a name and an icon with a checked state; only the checked flag can
 * change after construction.
 */
package com.caltanex.common.models.selection;

public class SelectableItem {

    private String name;
    private String icon;
    private boolean isChecked;

    public SelectableItem(String name, String icon, boolean isChecked) {
        this.name = name;
        // the icon argument is not used; the icon always starts empty
        this.icon = "";
        this.isChecked = isChecked;
    }

    public String getIcon() { return icon; }

    public String getName() { return name; }

    public boolean isChecked() { return isChecked; }

    public void setChecked(boolean isChecked) { this.isChecked = isChecked; }
}
