/*
 * Shows a single refund, passed in as a RefundListModel, and walks the user through confirming it.
 * The model goes from the arguments into the fragment-scoped RefundViewModel, and bindRefund fills
 * the views from its refundModel. The refund button opens an accept dialog, which reports back
 * through onRefundConfirmed. That method then starts a check or a request, depending on the radio
 * option. A success result opens a result dialog. When that dialog is dismissed,
 * onRefundResultDismissed finishes loading on the activity-scoped TransactionsViewModel and clears
 * the back stack.
 */
package com.caltanex.sixthmarketclient.wallet

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.dialog.DialogHelper
import com.caltanex.common.SessionManager
import app.model.RefundListModel
import com.caltanex.common.models.profile.UserProfile
import com.caltanex.sixthmarketclient.R
import com.caltanex.sixthmarketclient.ViewIds
import com.caltanex.sixthmarketclient.refund.RefundAcceptDialogFragment as AcceptSxcTicketDialog
import com.caltanex.sixthmarketclient.refund.RefundAreaAdapter
import com.caltanex.sixthmarketclient.refund.IRefundAreaDialog
import com.caltanex.sixthmarketclient.refund.RefundResultDialogFragment as RefundSuccessDialog
import com.caltanex.sixthmarketclient.refund.RefundViewModel
import com.caltanex.sixthmarketclient.util.UiHelper
import com.caltanex.sixthmarketclient.util.getTextString
import com.caltanex.sixthmarketclient.util.popAllBackStack
import com.caltanex.sixthmarketclient.wallet.m0.TransactionsViewModel
import java.lang.ref.WeakReference

class RefundFragment : Fragment(), IRefundAreaDialog {

	companion object {

		fun newInstance(model: RefundListModel): RefundFragment = RefundFragment().apply {
			arguments = Bundle().apply {
				// initViews reads this same key, so the two must stay identical.
				putParcelable("refund_model_bundle_key", model)
			}
		}
	}

	private lateinit var mViewModel: RefundViewModel
	private lateinit var mParentViewModel: TransactionsViewModel
	private lateinit var mAdapter: RefundAreaAdapter
	private lateinit var mUser: UserProfile

	private fun initViews() {
		mAdapter = RefundAreaAdapter()
		requireView().findViewById<RecyclerView>(ViewIds.viewIdRefundList).adapter = mAdapter

		// Arguments without a model leave the view model empty, so bindRefund never runs and the
		// views stay unfilled.
		arguments?.let {
			val model = it.getParcelable<RefundListModel>("refund_model_bundle_key")
			model?.let { mViewModel.addRefund(it) }
		}

		requireView().findViewById<Button>(ViewIds.viewIdRefundButton).apply {
			// The button is enabled only for users whose profile allows refunds. Otherwise an
			// error dialog appears each time the view is created.
			isEnabled = mUser.isHasRefund
			if(!mUser.isHasRefund) {
				UiHelper.showErrorDialog(this@RefundFragment.context, R.string.refund_not_available)
			}

			setOnClickListener {
				// The value passed as the code is the amount text that bindRefund set from
				// formatAmount.
				val code = requireView().findViewById<TextView>(ViewIds.viewIdAmount).getTextString()
				showAcceptTicketDialog(code)
			}
		}
	}

	private fun bindRefund(model: RefundListModel) {
		val refundID = "ID: ${model.id}"
		requireView().findViewById<TextView>(ViewIds.viewIdRefundId).text = refundID
		mAdapter.setItems(model.vouchers)
		requireView().findViewById<TextView>(ViewIds.viewIdAmount).text = model.formatAmount
	}

	private fun onRefundError(error: Throwable) {
		// The throwable is not inspected, so every error shows the same general message.
		showErrorDialog()
	}

	private fun showAcceptTicketDialog(code: String) {
		val director = AcceptSxcTicketDialog.newInstance(
			code,
			requireView().findViewById<RadioButton>(ViewIds.viewIdRefundOption).isChecked
		)
		// The target is this fragment, which implements IRefundAreaDialog. Its onRefundConfirmed and
		// onRefundResultDismissed are the entry points for results.
		director.setTargetFragment(this, 0)
		director.show(parentFragmentManager, "AcceptSxcTicketDialog")
	}

	private fun showErrorDialog() {
		// The current fragment widget is dismissed first, so the dialog does not appear on top of
		// it.
		UiHelper.dismissFragmentWidget(WeakReference(activity as AppCompatActivity))
		DialogHelper.showOneButtonDialog(
			context,
			getString(R.string.error_general),
			getString(R.string.label_ok),
			R.drawable.ic_alert,
			Dialog::dismiss
		)
	}

	private fun showRefundSuccess(delayed: Boolean) {
		UiHelper.dismissFragmentWidget(WeakReference(activity as AppCompatActivity))
		val director =
			RefundSuccessDialog.newInstance(
				delayed,
				mViewModel.refundModel.value?.delayed
			)
		director.setTargetFragment(this, 0)
		director.show(parentFragmentManager, "RefundSuccessDialog")
	}

	/**
	 * Called from the result dialog, which has this fragment as its target.
	 */
	override fun onRefundResultDismissed() {
		mParentViewModel.finishLoading()
		// Clears the whole back stack rather than popping just this fragment.
		parentFragmentManager.popAllBackStack()
	}

	override fun onRefundConfirmed(accepted: Boolean) {
		if (accepted) {
			// Throws if no refund model was set. The radio option is read again here, at
			// confirmation time, to choose between a check and a real request.
			val refundId = mViewModel.refundModel.value!!.id
			if(requireView().findViewById<RadioButton>(ViewIds.viewIdRefundOption).isChecked) {
				mViewModel.checkRefund(activity as AppCompatActivity, refundId)
			} else {
				mViewModel.requestRefund(activity as AppCompatActivity, refundId)
			}
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// Fragment scope keeps this refund's state separate from other screens.
		// TransactionsViewModel comes from the activity, so finishLoading reaches the instance the
		// wallet screens share.
		mViewModel = ViewModelProvider(this)[RefundViewModel::class.java]
		mParentViewModel = ViewModelProvider(requireActivity())[TransactionsViewModel::class.java]
	}

	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?,
		savedInstanceState: Bundle?
	): View =
		inflater.inflate(R.layout.fragment_refund_area, container, false)

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		mUser = SessionManager.getUser(context)
		// Each observer is bound to the view lifecycle, so none of them fires after the view is
		// destroyed.
		mViewModel.refundModel.observe(viewLifecycleOwner, Observer { bindRefund(it) })
		mViewModel.success.observe(viewLifecycleOwner, Observer { showRefundSuccess(it) })
		mViewModel.error.observe(viewLifecycleOwner, Observer { onRefundError(it) })
		initViews()
	}
}
