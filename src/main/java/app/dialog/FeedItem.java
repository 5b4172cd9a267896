package app.dialog;

import java.util.Date;

/**
 * Feed RSS Item.
 */
public class FeedItem {
    /**
     * Item title.
     */
    public final String title;

    /**
     * Item link
     */
    public final String link;

    /**
     * Item content.
     */
    public final String content;

    /**
     * Item date.
     */
    public final Date date;

    /**
     * Class constructor.
     *
     * @param title   The item's title.
     * @param link    The item's link.
     * @param content The item's content.
     * @param date    The item's date.
     */
    FeedItem(String title, String link, String content, Date date) {
        // Set once and final; any field may be null when the item lacks that tag or its date fails
        // to parse.
        this.content = content;
        this.link = link;
        this.title = title;
        this.date = date;
    }
}
