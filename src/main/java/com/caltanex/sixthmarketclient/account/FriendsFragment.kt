package com.caltanex.sixthmarketclient.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.listeners.FriendSelectionListener
import com.caltanex.sixthmarketclient.account.viewmodel.ProfileViewModel
import com.caltanex.sixthmarketclient.messages.create.friendlist.FriendListAdapter

/**
 * The account screen's friends tab: the friends of the activity's ProfileViewModel, page by
 * page. A tap on a friend goes to the activity, which opens that friend's profile.
 */
class FriendsFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = RecyclerView(inflater.context)
        list.layoutManager = LinearLayoutManager(inflater.context)
        return list
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The activity made the view model with its factory, so this gets that same instance.
        val viewModel = ViewModelProvider(requireActivity()).get(ProfileViewModel::class.java)
        val adapter = FriendListAdapter(requireActivity() as FriendSelectionListener, ArrayList())
        (view as RecyclerView).adapter = adapter
        viewModel.friends.observe(viewLifecycleOwner) { adapter.submitList(it) }
    }

    companion object {
        @JvmStatic
        fun newInstance() = FriendsFragment()
    }
}
