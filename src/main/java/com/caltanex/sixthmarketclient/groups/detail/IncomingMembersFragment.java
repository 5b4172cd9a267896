/*
 * Lists a group's pending member requests so they can be approved or rejected. It fetches the
 * GroupDetailViewModel from the host activity and observes getMemberRequests with the view
 * lifecycle, rebuilding the list on each emission. Decisions from the adapter come back through
 * RequestActionListener and go to handleRequest by position.
 */
package com.caltanex.sixthmarketclient.groups.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.caltanex.common.models.w.RequestList;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.groups.detail.info.GroupDetailViewModel;
import com.caltanex.sixthmarketclient.groups.detail.info.IncomingMemberAdapter;

import com.caltanex.sixthmarketclient.groups.detail.RequestActionListener;

public class IncomingMembersFragment extends Fragment implements RequestActionListener {
  /**
   * Set in onCreateView, so onRequestDecided can forward a decision only after the view has been
   * created.
   */
  private GroupDetailViewModel viewModel;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  /**
   * The numOfRequests counter, not the size of the list, decides visibility: 0 shows the empty
   * view and hides the list. The adapter is rebuilt on every emission either way.
   */
  private void updateViews(View emptyView, RecyclerView rvReports, RequestList incomingMembers) {
    emptyView.setVisibility(incomingMembers.numOfRequests == 0 ? View.VISIBLE : View.GONE);
    rvReports.setVisibility(incomingMembers.numOfRequests == 0 ? View.GONE : View.VISIBLE);
    IncomingMemberAdapter requestAdapter = new IncomingMemberAdapter(
        IncomingMembersFragment.this,
        incomingMembers.requests
    );
    rvReports.setAdapter(requestAdapter);
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    View view = inflater.inflate(R.layout.fragment_group_incoming_members, container, false);
    // This cast throws ClassCastException if the fragment is hosted by any other activity.
    GroupDetailActivity activity = (GroupDetailActivity) requireActivity();

    View emptyView = view.findViewById(R.id.emptyView);
    RecyclerView rvReports = view.findViewById(R.id.rvIncomingMembers);
    rvReports.setHasFixedSize(true);
    // No factory is given, so with the activity as owner this returns an existing instance, such
    // as the one GroupSettingsFragment's factory created.
    viewModel = new ViewModelProvider(activity).get(GroupDetailViewModel.class);
    viewModel.getMemberRequests().observe(
        getViewLifecycleOwner(),
        (RequestList incomingMembers) -> {
          updateViews(emptyView, rvReports, incomingMembers);
        }
    );

    return view;
  }

  @Override
  public void onRequestSelected(int pos) {
  }

  @Override
  public void onRequestDecided(int pos, boolean approve) {
    // pos is forwarded unchanged, as the adapter reported it, together with the approve flag.
    viewModel.handleRequest(pos, approve);
  }

  public static IncomingMembersFragment newInstance() {
    return new IncomingMembersFragment();
  }
}
