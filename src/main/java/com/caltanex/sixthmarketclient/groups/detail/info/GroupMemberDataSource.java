/*
 * Loads a group's members page by page for the paging library, keeping its own running offset
 * rather than using the keys from getKey. loadInitial always starts at offset 0, and loadAfter
 * continues at the current offset. Nothing is ever loaded before the first item.
 */
package com.caltanex.sixthmarketclient.groups.detail.info;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.paging.ItemKeyedDataSource;

import com.caltanex.apilibrary.CommunityApi;
import com.caltanex.common.models.w.Member;

import app.dialog.callbacks.ListResultCallback;

import java.util.ArrayList;

public class GroupMemberDataSource extends ItemKeyedDataSource<Integer, Member> {
	private final String userId;
	private final String groupId;
	/**
	 * Advanced by the requested size, not by the number of items returned. With the view model's
	 * config, the initial load asks for 20 at 0, then loadAfter asks for 20 at 20, then 20 at 40.
	 */
	private int offset;
	private Context context;
	private final CommunityApi apiClient = CommunityApi.getInstance();

	GroupMemberDataSource(Context androidContext, String userId, String groupId) {
		this.userId = userId;
		this.groupId = groupId;
		this.context = androidContext;
	}

	@Override
	public void loadBefore(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Member> callback) {
	}

	@Override
	public void loadAfter(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Member> callback) {
		ListResultCallback<Member> resultCallback = new ListResultCallback<Member>() {
			@Override
			public void onError(String errorMessage) {}

			@Override
			public void onSuccess(ArrayList<Member> items) {
				callback.onResult(items);
				offset+=params.requestedLoadSize;
			}
		};
		apiClient.getGroupMembers(context, groupId, userId, offset, params.requestedLoadSize, resultCallback);
	}

	@Override
	public void loadInitial(@NonNull LoadInitialParams<Integer> params, @NonNull LoadInitialCallback<Member> callback) {
		ListResultCallback<Member> resultCallback = new ListResultCallback<Member>() {
			@Override
			public void onError(String errorMessage) {

			}

			@Override
			public void onSuccess(ArrayList<Member> items) {
				callback.onResult(items);
				offset+=params.requestedLoadSize;
			}
		};
		apiClient.getGroupMembers(context, groupId, userId, 0, params.requestedLoadSize, resultCallback);
	}

	@NonNull
	@Override
	public Integer getKey(@NonNull Member member) {
		// userId must be numeric, or parseInt throws NumberFormatException.
		return Integer.parseInt(member.userId);
	}
}
