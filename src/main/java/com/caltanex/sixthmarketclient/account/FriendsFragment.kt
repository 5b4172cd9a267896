package com.caltanex.sixthmarketclient.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.listeners.FriendSelectionListener
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.caltanex.common.models.profile2.LevelRanking
import com.caltanex.sixthmarketclient.R
import com.caltanex.sixthmarketclient.account.viewmodel.ProfileViewModel

/**
 * The account screen's friends tab: the friends of the activity's ProfileViewModel, page by
 * page. A tap on a friend goes to the activity, which opens that friend's profile.
 */
class FriendsFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = RecyclerView(inflater.context)
        list.id = R.id.listFriends
        list.layoutManager = LinearLayoutManager(inflater.context)
        return list
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The activity made the view model with its factory, so this gets that same instance.
        val viewModel = ViewModelProvider(requireActivity()).get(ProfileViewModel::class.java)
        val adapter = FriendsAdapter(requireActivity() as FriendSelectionListener)
        (view as RecyclerView).adapter = adapter
        viewModel.friends.observe(viewLifecycleOwner) { adapter.submitList(it) }
    }

    /** One row per friend (list_item_friends): picture and name; a tap reports the row's position. */
    private class FriendsAdapter(private val listener: FriendSelectionListener) :
        PagedListAdapter<LevelRanking, FriendsAdapter.Holder>(LevelRanking.DIFF_CALLBACK) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_friends, parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val info = getItem(position)?.userInfo ?: return
            holder.name.text = String.format("%s %s", info.firstName, info.lastName)
            Glide.with(holder.itemView).load(info.profileImageThumb)
                .apply(RequestOptions().circleCrop()).into(holder.avatar)
        }

        inner class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val name: TextView = view.findViewById(R.id.txtFriendName)
            val avatar: ImageView = view.findViewById(R.id.imgFriendAvatar)

            init {
                view.setOnClickListener { listener.onFriendSelected(bindingAdapterPosition) }
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() = FriendsFragment()
    }
}
