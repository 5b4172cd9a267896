/*
 * Serves two roles. As a ViewModelProvider.Factory it builds GroupDetailViewModel from the stored
 * application, API client and ids. As a paging DataSource.Factory it creates the
 * GroupMemberDataSource behind the member list. Each paging create() makes a new source and posts
 * it to sourceLiveData.
 */
package com.caltanex.sixthmarketclient.groups.detail.info;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.DataSource;

import com.caltanex.apilibrary.CommunityApi;

public class GroupDetailViewModelFactory extends DataSource.Factory implements ViewModelProvider.Factory {
	private String userId;
	private String groupId;
	private Application application;
	private CommunityApi apiClient;
	private MutableLiveData<GroupMemberDataSource> sourceLiveData;

	public GroupDetailViewModelFactory(Application application,
	                                   CommunityApi apiClient,
	                                   String userId,
	                                   String groupId) {
		this.apiClient = apiClient;
		this.application = application;
		this.userId = userId;
		this.groupId = groupId;
		sourceLiveData = new MutableLiveData<>();
	}

	@NonNull
	@Override
	public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
		// The requested class is ignored; a GroupDetailViewModel is returned through an unchecked
		// cast to T.
		return (T) new GroupDetailViewModel(application, apiClient, userId, groupId);
	}

	@Override
	public DataSource create() {
		GroupMemberDataSource dataSource = new GroupMemberDataSource(application, userId, groupId);
		sourceLiveData.postValue(dataSource);
		return dataSource;
	}
}
