/*
 * Shows the user's vouchers in a paged list, fetched 50 at a time through the activity-scoped
 * TransactionsViewModel. onCreate gets the session user and the view model. onViewCreated
 * subscribes to the view model's transactions and errorState, requests the first page and then
 * wires the RecyclerView. Each page that arrives goes through showCards, which appends it to
 * CardsAdapter. The scroll listener asks for later pages, and coupon actions from the adapter go
 * to the nearest host that implements MyCardsAdapterInterface.
 */
package com.caltanex.sixthmarketclient.wallet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.caltanex.common.Interfaces.MyCardsAdapterInterface
import app.dialog.OfferType
import app.dialog.ProductType
import com.caltanex.common.SessionManager
import com.caltanex.common.models.profile.UserProfile
import com.caltanex.common.models.wallet3.Voucher
import app.locale.Resource
import com.caltanex.sixthmarketclient.CardsAdapter
import com.caltanex.sixthmarketclient.MediaPickerActivity
import com.caltanex.sixthmarketclient.R
import com.caltanex.sixthmarketclient.SmsVerificationHelper
import com.caltanex.sixthmarketclient.ViewIds
import com.caltanex.sixthmarketclient.util.UiHelper
import com.caltanex.sixthmarketclient.wallet.m0.TransactionsViewModel
import java.util.Date

class MyCardsFragment : Fragment() {
	private lateinit var viewModel: TransactionsViewModel
	private lateinit var user: UserProfile
	/**
	 * Start offset of the page last requested. Scrolling raises it only in steps of 50, and
	 * onViewCreated sets it back to 0.
	 */
	private var scrollOffset = 0

	private lateinit var mAdapter: CardsAdapter

	companion object {

		@JvmStatic
		fun newInstance(): MyCardsFragment = MyCardsFragment()
	}

	private fun setupRecyclerView() {
		requireView().findViewById<RecyclerView>(ViewIds.viewIdCardsList)
			.apply {
				setHasFixedSize(true)
				addOnScrollListener(object : RecyclerView.OnScrollListener() {
					override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
						// Load the next page once the last child has reached the bottom edge and the
						// page last requested has arrived
						if (mAdapter.itemCount >= scrollOffset + 50 &&
							recyclerView.getChildAt(recyclerView.childCount - 1).bottom - (recyclerView.height + recyclerView.scrollY) <= 0) {
							// Example: with scrollOffset 0 and 50 items shown, the offset becomes
							// 50 and page 50–99 is requested. No further request fires until the
							// adapter holds at least 100 items, so one page is never asked for
							// twice.
							scrollOffset += 50
							viewModel.loadTransactions(requireContext(), user, scrollOffset, 50)
						}
					}

					override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
					}
				})
				// The host is looked up on every action, in this order: parent fragment, then
				// target fragment, then activity. The first one that implements the interface
				// receives the call. If none does, the action is logged and dropped.
				this@MyCardsFragment.mAdapter =
					CardsAdapter { productType: ProductType?, offerType: OfferType?, couponLink: String, eventStartDate: Date?, eventEndDate: Date? ->
						// Forward the action to whichever host implements the interface
						(when {
							parentFragment is MyCardsAdapterInterface -> parentFragment as MyCardsAdapterInterface
							targetFragment is MyCardsAdapterInterface -> targetFragment as MyCardsAdapterInterface
							activity is MyCardsAdapterInterface -> activity as MyCardsAdapterInterface
							else -> {
								timber.log.Timber
									.e("Cannot trigger interface methods cause the caller doesn't implement the interface ${MyCardsAdapterInterface::class.java}")
								null
							}
						})?.onCouponAction(
							productType,
							offerType,
							couponLink,
							eventStartDate,
							eventEndDate
						)
					}

				adapter = this@MyCardsFragment.mAdapter
			}
	}

	private fun handleLoadingState(it: Resource<Boolean>) {
		// Runs whenever data is non-null, whatever its Boolean value. With nothing loaded yet, the
		// user is sent through phone verification, whose callback reloads the first page. Once
		// cards are present, only an error dialog is shown.
		it.data?.apply {
			if (mAdapter.itemCount == 0) {
				SmsVerificationHelper.verifyPhone(
					activity as? MediaPickerActivity,
					user.userId.toInt()
				) { reloadCards(it) }
			} else {
				UiHelper.showErrorDialog(context)
			}
		}
	}

	/**
	 * The string from the verification callback is not used. This always requests the first 50
	 * items.
	 */
	private fun reloadCards(it: String) {
		viewModel.loadTransactions(requireContext(), user, 0, 50)
	}


	private fun showCards(it: List<Voucher>) {
		// An empty page shows the empty-state text only while nothing has been loaded. Later empty
		// pages are passed to addCards and leave the list visible.
		if (mAdapter.itemCount == 0 && it.isEmpty()) {
			requireView().apply {
				findViewById<RecyclerView>(ViewIds.viewIdCardsList).visibility = View.GONE
				findViewById<TextView>(ViewIds.viewIdEmptyText).visibility = View.VISIBLE
			}
		} else {
			requireView().findViewById<TextView>(ViewIds.viewIdEmptyText).visibility = View.GONE
			mAdapter.addCards(it)
			requireView().findViewById<RecyclerView>(ViewIds.viewIdCardsList).visibility = View.VISIBLE
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		user = SessionManager.getUser(context)
		// Activity scope means any fragment of the same activity that asks for
		// TransactionsViewModel gets this same instance.
		viewModel = ViewModelProvider(requireActivity())[TransactionsViewModel::class.java]
	}

	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?,
		savedInstanceState: Bundle?
	): View =
		inflater.inflate(R.layout.fragment_my_cards, container, false)

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		viewModel.transactions.observe(viewLifecycleOwner) { showCards(it) }
		viewModel.errorState.observe(viewLifecycleOwner) { handleLoadingState(it) }

		// Resets paging for a newly created view before the first page is requested.
		scrollOffset = 0
		viewModel.loadTransactions(
			requireContext(), user, 0, 50
		)

		setupRecyclerView()
	}
}
