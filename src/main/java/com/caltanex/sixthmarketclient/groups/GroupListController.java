/*
 * Loads group cards page by page into a grid and keeps that list in step with scrolling, search
 * and later edits. The constructor sets up the grid, registers a scroll listener and asks for the
 * first page. When the last row is reached, offset moves on by one page and the next page comes
 * from either the plain listing or the search call. Both feed one parse step that fills the shared
 * groups list and builds a fresh GroupAdapter around it. queryVersion, raised by each new query,
 * lets late replies from an older query be dropped, and removeGroup and updateGroupImages edit the
 * list in place and notify the current adapter.
 */
package com.caltanex.sixthmarketclient.groups;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.caltanex.apilibrary.CommunityApi;
import com.caltanex.common.models.w.GroupImages;
import com.caltanex.common.models.w.GroupCard;
import com.caltanex.sixthmarketclient.MediaPickerActivity;
import com.caltanex.sixthmarketclient.R;

import app.dialog.GroupFilter;
import app.dialog.callbacks.ApiCallback;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logic class for the Groups screen.
 *
 */

class GroupListController {

    private final View rootView;
    private final LinearLayoutManager layoutManager;
    private ArrayList<GroupCard> groups;
    /**
     * Index of the first item requested next; it grows by pageSize per page and a new query resets
     * it to 0.
     */
    private int offset = 0;
    private int pageSize = 20;
    private String searchQuery = "";
    private RecyclerView recyclerView;
    private GroupAdapter adapter;
    private String category;
    /**
     * Each request stores the value at send time, and its reply is ignored if the value has
     * changed since.
     */
    private int queryVersion = 0;

    /**
     * Construct the controller with the Groups which will be displayed and initialize
     * it to fetch groups page by page.
     *
     * @param rootView This controller's container view, used to retrieve the context and the list
     * @param category The category filter for the group lookup
     * @param groupFilter The filter for this controller
     */
    GroupListController(View rootView, String category, GroupFilter groupFilter) {
        this.rootView = rootView;
        this.groups = new ArrayList<>();
        this.category = category;
        // The cast requires the view to belong to a MediaPickerActivity; any other context throws
        // ClassCastException here.
        AppCompatActivity context = (MediaPickerActivity) rootView.getContext();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycrerViewClubs);
        layoutManager = new GridLayoutManager(context, context.getResources().getInteger(R.integer.columns));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (layoutManager.findLastVisibleItemPosition() == layoutManager.getItemCount() - 1) { /* last visible item hit */
                    // Stops paging once offset is past the last row, which happens after a short
                    // page. With pages of 20, 20 rows give last position 19 and offset 0, so
                    // offset becomes 20 and page two is requested. If it brings 5 rows, the last
                    // position is 24 and offset moves to 40; an empty third page leaves 24, and 40
                    // >= 24 ends paging. Since offset grows before the reply, scrolling again
                    // meanwhile sends no duplicate request.
                    if (offset >= layoutManager.findLastVisibleItemPosition()) {
                        return;
                    }
                    offset += pageSize;
                    // Queries shorter than 3 characters use the listing with the filter given to
                    // the constructor; for example "ab" lists, while "abc" searches.
                    if (searchQuery.length() < 3) {
                        loadGroups(groupFilter);
                    } else {
                        searchGroups();
                    }
                }
            }
        });
        loadGroups(groupFilter);


    }

    private void loadGroups(GroupFilter groupFilter) {
        Context context = rootView.getContext();
        final int version = queryVersion;
        CommunityApi.getInstance().getGroups(context, groupFilter, category, offset, pageSize, new ApiCallback() {
            @Override
            public void onError(String reason) {
            }

            @Override
            public void onSuccess(JSONObject result) {
                // A reply from before the latest setSearchQuery must not add its rows to the new
                // results.
                if (version != queryVersion) {
                    return;
                }
                // Offset is read when the reply arrives, so the current query's first page is
                // shown with setAdapter and later pages are appended.
                if (offset == 0) { /* first page */
                    showFirstPage(result);
                } else {
                    appendPage(result);
                }
            }
        });
    }

    private void showFirstPage(JSONObject result) {
        try {
            JSONArray json_groups = result.getJSONArray("groups");
            for (int i = 0; i < json_groups.length(); i++) {
                JSONObject item = json_groups.getJSONObject(i);
                GroupCard group = new Gson().fromJson(item.toString(), GroupCard.class);
                groups.add(group);
            }
            // The adapter wraps this same list object, so later edits to groups show through it.
            adapter = new GroupAdapter(groups);
            recyclerView.setAdapter(adapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void searchGroups() {
        final int version = queryVersion;
        CommunityApi.getInstance().searchGroups(rootView.getContext(), searchQuery, category, offset,pageSize, new ApiCallback() {
            @Override
            public void onError(String reason) {

            }

            @Override
            public void onSuccess(JSONObject result) {
                if (version != queryVersion) {
                    return;
                }
                if (offset == 0) { /* first page */
                    showFirstPage(result);
                } else {
                    appendPage(result);
                }
            }
        });
    }

    private void appendPage(JSONObject result) {
        try {
            JSONArray json_groups = result.getJSONArray("groups");
            for (int i = 0; i < json_groups.length(); i++) {
                JSONObject item = json_groups.getJSONObject(i);
                GroupCard group = new Gson().fromJson(item.toString(), GroupCard.class);
                groups.add(group);
            }
            adapter = new GroupAdapter(groups);
            // Passing false keeps the rows made by the previous adapter, and notifyDataSetChanged
            // then rebinds them all from the longer list.
            recyclerView.swapAdapter(adapter, false);
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    void removeGroup(String groupId) {
        for (GroupCard group : groups) {
            if (group.id.equals(groupId)) {
                int groupPosition = groups.indexOf(group);
                groups.remove(group);
                adapter.notifyItemRemoved(groupPosition);
                // Breaking right after the removal is also required, because the for-each iterator
                // would throw ConcurrentModificationException on its next step.
                break;
            }
        }
    }

    void updateGroupImages(GroupImages groupImages) {
        // A null argument is ignored; otherwise only the first card with the matching id gets the
        // images and is rebound.
        if (groupImages == null) {
            return;
        }
        Iterator<GroupCard> iterator = groups.iterator();
        while (iterator.hasNext()) {
            GroupCard group = iterator.next();
            if (group.id.equals(groupImages.groupId)) {
                group.groupImages = groupImages;
                int groupIndex = groups.indexOf(group);
                adapter.notifyItemChanged(groupIndex);
                break;
            }
        }
    }

    public void setSearchQuery(String searchQuery) {
        // The grid shows the new results only when the new query's first page builds a new
        // adapter.
        groups.clear();
        offset = 0;
        queryVersion++;
        this.searchQuery = searchQuery;
        // Short queries use the suggested listing here, not the filter given to the constructor.
        if (searchQuery.length() < 3) {
            loadGroups(GroupFilter.suggested);
        } else {
            searchGroups();
        }
    }
}
