package app.common.core;

import app.dialog.ItemType;

/**
 * The share types of a feed post, as its ItemType values.
 */
public final class ShareType {
    public static final ItemType INTERNAL_SHARE = ItemType.INTERNAL_SHARE;
    public static final ItemType EXTERNAL_SHARE = ItemType.EXTERNAL_SHARE;
    public static final ItemType TXN = ItemType.TXN;

    private ShareType() {
    }
}
