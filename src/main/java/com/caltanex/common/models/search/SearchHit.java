/*
 * One search result whose _source is a SearchSource, with a DiffUtil callback for RecyclerView
 * updates. Rows are matched by id alone, and the content check compares id, index, type and
 * source.
 */
package com.caltanex.common.models.search;

import androidx.recyclerview.widget.DiffUtil;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SearchHit implements Serializable {

    public static DiffUtil.ItemCallback<SearchHit> DIFF_CALLBACK = new DiffUtil.ItemCallback<SearchHit>() {

        // equals compares ids only, so contents are compared field by field here.
        @Override
        public boolean areContentsTheSame(SearchHit oldItem, SearchHit newItem) {
            // SearchSource does not override equals, so the source check passes only for the same
            // instance; after a fresh parse, every row counts as changed.
            return same(oldItem.id, newItem.id) && same(oldItem.index, newItem.index)
                    && same(oldItem.type, newItem.type) && same(oldItem.source, newItem.source);
        }

        @Override
        public boolean areItemsTheSame(SearchHit oldItem, SearchHit newItem) {
            return oldItem.id.equals(newItem.id);
        }
    };

    @SerializedName("_index")
    public String index;
    @SerializedName("_type")
    public String type;
    @SerializedName("_id")
    public String id;
    @SerializedName("_source")
    public SearchSource source;

    @Override
    public boolean equals(Object o) {
        if (o == this)  return true;
        return ((SearchHit)o).id.equals(id);
    }

    private static boolean same(Object a, Object b) {
        // Null-tolerant equality: two nulls match, and a null never matches a non-null value.
        return a == null ? b == null : a.equals(b);
    }
}
