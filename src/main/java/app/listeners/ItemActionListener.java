/*
 * Ten PostItem callbacks, eight of which take the PostItem while onItemUnSelect and onItemReset
 * take nothing. Because implementers must define all ten, a lambda cannot implement it.
 */
package app.listeners;

import com.caltanex.common.models.wall.PostItem;

public interface ItemActionListener {
    void onItemClose(PostItem post);
    void onItemClear(PostItem post);
    void onItemInsert(PostItem post);
    void onItemSelect(PostItem post);
    void onItemRemove(PostItem post);
    void onItemUnSelect();
    void onItemReset();
    void onItemChange(PostItem post);
    void onItemChanged(PostItem post);
    void onItemChangeFinished(PostItem post);
}
