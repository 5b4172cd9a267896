/*
 * A compound input view made of a multi-line text field, a friends search box, a result list and a
 * row of tagged-friend chips. Friends can be tagged in two ways. In BUTTON mode, entered through
 * toggleSearch, the picked friend is added to the chip list. In INLINE mode, the typed @query in
 * the text is replaced by the friend's name. Searches go through the TagListener, and their
 * results come back into a fresh FriendCompactAdapter. Taps in that list return through
 * onMemberSelected, and chip removals through onMemberRemoved. Every selection resets the mode to
 * NONE, so the next tag needs the mode set again.
 */
package com.caltanex.sixthmarketclient.components;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.caltanex.common.models.Friend;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.ViewIds;
import com.caltanex.sixthmarketclient.util.ExtensionsKt;

import app.dialog.ui.tagging.MemberSelectListener;
import app.dialog.ui.tagging.TagListener;

import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class TaggableEditText extends LinearLayout implements MemberSelectListener {
    /**
     * Child views keyed by id, filled lazily by findView; only views that were found are stored.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    private TagFriendsAdapter tagFriendsAdapter;
    /**
     * The same list object is handed to tagFriendsAdapter in initViews, so adds and removes made
     * here show in the chip row once the adapter is notified.
     */
    private List<Friend> taggedFriends = new ArrayList<>();
    private List<Friend> inlineTaggedFriends = new ArrayList<>();

    /**
     * The text after @ that an INLINE selection replaces. Only setQuery writes it here, and it
     * stays empty until then.
     */
    private String query = "";
    private TagMode tagMode = TagMode.NONE;
    private boolean updating;
    private TagListener tagListener;

    /**
     * Attached to the search box only when the box's focus changes, by attachQueryListener.
     */
    private final SearchView.OnQueryTextListener queryListener =
        new SearchQueryListener(this);

    /**
     * Added to the main text field in initViews through addTextWatcher.
     */
    private final TextWatcher textWatcher = new MentionTextWatcher(this);

    public enum TagMode {
        INLINE,
        BUTTON,
        NONE
    }

    /**
     * Delegates with default style 0; this is the constructor used when the view is inflated from
     * XML.
     */
    public TaggableEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaggableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // inflate attaches taggable_edittext_layout to this view. It must run before initViews and
        // applyAttributes, which both look up its children through findView.
        inflate(context, R.layout.taggable_edittext_layout, this);
        initViews();
        applyAttributes(attrs);
    }

    @SuppressLint("ResourceType")
    private void applyAttributes(AttributeSet attrs) {
        // Indexes read from typedArray follow this array's order: 0 is hint, 1 is maxLines, 2 is
        // minLines. The ids must stay in ascending order.
        int[] attrsArray = {
            android.R.attr.hint,
            android.R.attr.maxLines,
            android.R.attr.minLines
        };
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, attrsArray);
        try {
            // When an attribute is absent, the defaults are no hint, a minimum of 1 line and a
            // maximum of 10 lines.
            int editTextId = ViewIds.editText;
            ((EditText) findView(editTextId)).setHint(typedArray.getString(0));
            ((EditText) findView(editTextId)).setMinLines(typedArray.getInteger(2, 1));
            ((EditText) findView(editTextId)).setMaxLines(typedArray.getInteger(1, 10));
        } finally {
            // The TypedArray is recycled even if a setter throws, as obtainStyledAttributes
            // requires.
            typedArray.recycle();
        }
    }

    private void initViews() {
        tagFriendsAdapter = new TagFriendsAdapter(
            taggedFriends,
            this);
        RecyclerView rcvTags = (RecyclerView) findView(ViewIds.rcvTags);
        rcvTags.setAdapter(tagFriendsAdapter);
        // A tap on the collapsed search box expands it into its text field.
        findView(ViewIds.svFriends).setOnClickListener(v-> onSearchClick(v));
        ((SearchView) findView(ViewIds.svFriends)).setOnQueryTextFocusChangeListener(
            (v, hasFocus) -> attachQueryListener(TaggableEditText.this, v, hasFocus));
        addTextWatcher(textWatcher);
        // search_src_text is the SearchView's own inner text field, styled here with a light grey
        // hint and the dark primary text color.
        EditText searchText = ((EditText)((SearchView)findView(ViewIds.svFriends)).findViewById(R.id.search_src_text));
        searchText.setHintTextColor(0xFFCCCCCC);
        searchText.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimaryDark));

    }

    static private void expandSearch(View v) {
        SearchView searchView = ((SearchView)v);
        searchView.setIconified(false);
    }

    /**
     * Runs on both focus gain and focus loss and ignores both arguments; it just sets the query
     * listener again each time.
     */
    static private void attachQueryListener(
        TaggableEditText editor,
        View v,
        boolean hasFocus
    ) {
        ((SearchView) editor.findView(ViewIds.svFriends))
            .setOnQueryTextListener(editor.queryListener);
    }

    // Expands the search view, wrapped in click tracing.
    private static void onSearchClick(View v) {
        d.d.a.c.a.g(v);
        try {
            expandSearch(v);
        } finally {
            d.d.a.c.a.h();
        }
    }

    /**
     * A new adapter is built for each result set instead of the old one being updated. The raw
     * List comes from the TagListener callback.
     */
    static private void showUsers(TaggableEditText editor, List users) {
        FriendCompactAdapter friendsAdapter = new FriendCompactAdapter(editor, users);
        ListView lvFriends = (ListView)editor.findView(ViewIds.lvFriends);
        lvFriends.setAdapter(friendsAdapter);
    }

    /**
     * Shows the result list first, then starts a search that fills it when the listener answers.
     */
    public final void showFriendsFor(String query) {
        ((ListView)findView(ViewIds.lvFriends)).setVisibility(View.VISIBLE);
        this.searchFriends(query);
    }

    // Looks up a child view by id, caching found views.
    public View findView(int viewId) {
        // A miss, such as an id not in this layout, is looked up again on every call, because null
        // is never cached.
        View view = this.viewCache.get(viewId);
        if(view == null) {
            view = findViewById(viewId);
            if(view != null) this.viewCache.put(viewId, view);
        }
        return view;
    }

    public final TagMode getTagMode() {
        return this.tagMode;
    }

    public final void setTagMode(TagMode tagMode) {
        this.tagMode = tagMode;
    }

    public final String getQuery() {
        return this.query;
    }

    public final void setQuery(String query) {
        this.query = query;
    }

    public final TagListener getTagListener() {
        return this.tagListener;
    }

    /** True while the text is being changed by this view itself. */
    public final boolean isUpdating() {
        return this.updating;
    }

    public final void setUpdating(boolean updating) {
        this.updating = updating;
    }

    /** The text typed in the friends search box. */
    public final String getSearchText() {
        return ((SearchView) findView(ViewIds.svFriends)).getQuery().toString();
    }

    public final List<Friend> getInlineTaggedFriends() {
        return this.inlineTaggedFriends;
    }

    public final List<Friend> getTaggedFriends() {
        return this.taggedFriends;
    }

    public final String getText() {
        return ExtensionsKt.getTextString((EditText)findView(ViewIds.editText));
    }

    public final void addTextWatcher(TextWatcher watcher) {
        Intrinsics.checkNotNullParameter(watcher, "watcher");
        EditText text = (EditText)findView(ViewIds.editText);
        text.addTextChangedListener(watcher);
    }

    @Override
    public void onMemberSelected(Friend friend) {
        Intrinsics.checkNotNullParameter(friend, "friend");
        // In NONE mode neither branch runs and the friend is dropped; only the mode reset below
        // takes place.
        switch(this.tagMode) {
            case BUTTON:
                this.taggedFriends.add(friend);
                RecyclerView.Adapter adapter = this.tagFriendsAdapter;
                if(adapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tagFriendsAdapter");
                    adapter = null;
                }
                // The friend was just appended, so its index is size - 1; with one tagged friend,
                // the chip is inserted at 0.
                adapter.notifyItemInserted(this.taggedFriends.size() - 1);
                ((SearchView)findView(ViewIds.svFriends)).setVisibility(View.GONE);
                ((ListView)findView(ViewIds.lvFriends)).setVisibility(View.GONE);
                ((RecyclerView)findView(ViewIds.rcvTags))
                    .setVisibility(View.VISIBLE);
                break;
            case INLINE:
                // For the query jo this builds @jo, the text to be replaced.
                String atName = String.format("@%s", Arrays.copyOf(new Object[]{this.query}, 1));
                this.inlineTaggedFriends.add(friend);
                ((ListView)findView(ViewIds.lvFriends)).setVisibility(View.GONE);
                String tagPattern = String.format("%s %s", new Object[]{friend.firstName, friend.lastName});
                // This replaces every occurrence, case-sensitively. With the text hi @jo and @jo
                // again, selecting John Doe gives hi John Doe and John Doe again, and the cursor
                // then moves to the end.
                String replacedText = StringsKt.replace(
                    this.getText(),
                    atName,
                    tagPattern,
                    false);
                ((EditText)findView(ViewIds.editText))
                    .setText(replacedText);
                ((EditText)findView(ViewIds.editText))
                    .setSelection(this.getText().length());
        }

        // The mode is reset after every selection, so each tag needs the mode set anew, for
        // example by toggleSearch for BUTTON.
        this.tagMode = TagMode.NONE;
    }

    public final void searchFriends(String query) {
        TagListener tagListener = this.tagListener;
        // Without a TagListener, searches do nothing and the list keeps its old results.
        if(tagListener != null) {
           tagListener.search(query, users -> showUsers(TaggableEditText.this, users));
        }

    }

    public final void setError(CharSequence value) {
        EditText text = (EditText)findView(ViewIds.editText);
        text.setError(value);
    }

    public final void setInlineTaggedFriends(List<Friend> inlineTaggedFriends) {
            Intrinsics.checkNotNullParameter(inlineTaggedFriends, "<set-?>");
            this.inlineTaggedFriends = inlineTaggedFriends;
    }

    public final void setSelection(int index) {
            EditText text = (EditText)findView(ViewIds.editText);
            text.setSelection(index);
    }

    public final void setTagListener(TagListener tagListener) {
            Intrinsics.checkNotNullParameter(tagListener, "tagListener");
            this.tagListener = tagListener;
    }

    public final void setTaggedFriends(List<Friend> taggedFriends) {
            Intrinsics.checkNotNullParameter(taggedFriends, "<set-?>");
            this.taggedFriends = taggedFriends;
    }

    public final void setText(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        EditText text = (EditText)findView(ViewIds.editText);
        text.setText(value);
    }

    public final void toggleSearch() {
        // The search box's visibility is the toggle state: GONE means closed.
        if(((SearchView)findView(ViewIds.svFriends)).getVisibility() ==
            View.GONE) {
            // Opening sets BUTTON mode so the next pick becomes a chip; closing leaves the mode as
            // it is.
            this.tagMode = TagMode.BUTTON;

            ((SearchView)findView(ViewIds.svFriends))
                .setVisibility(View.VISIBLE);
            ((ListView)findView(ViewIds.lvFriends))
                .setVisibility(View.VISIBLE);
            ((SearchView)findView(ViewIds.svFriends))
                .requestFocus();
            // Searches with the text already in the box, so reopening lists results for the
            // previous query again.
            String query = ((SearchView)findView(ViewIds.svFriends)).getQuery().toString();
            this.searchFriends(query);
        } else {
            ((SearchView)findView(ViewIds.svFriends))
                .setVisibility(View.GONE);
            ((ListView)findView(ViewIds.lvFriends))
                .setVisibility(View.GONE);
        }
    }

    @Override
    public void onMemberRemoved(Friend friend) {
        Intrinsics.checkNotNullParameter(friend, "friend");
        int position = this.taggedFriends.indexOf(friend);
        RecyclerView.Adapter adapter = this.tagFriendsAdapter;
        if(adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tagFriendsAdapter");
            adapter = null;
        }
        adapter.notifyItemRemoved(position);
        // remove drops the first element equal to friend, and the chip row hides once the list
        // becomes empty.
        this.taggedFriends.remove(friend);
        ((RecyclerView)findView(ViewIds.rcvTags))
            .setVisibility(this.taggedFriends.isEmpty() ? View.GONE : View.VISIBLE);
    }


}
