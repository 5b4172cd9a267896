package app.dialog.core;

import app.dialog.ItemType;

/**
 * The share types of a feed item, as its ItemType values.
 */
public final class ShareType {
    public static final ItemType HEADER = ItemType.HEADER;
    public static final ItemType ADVERTISING = ItemType.ADVERTISING;

    private ShareType() {
    }
}
