/*
 * Shows and edits the signed-in user's profile using a ProfileViewModel that is shared with the
 * host activity. onCreate gets that view model, and onViewCreated subscribes to its user and
 * points data before wiring the icons, gender spinner and click handlers. Each user update fills
 * the input fields and selects the matching gender. Saving reads every field back into the view
 * model, which reports the outcome through a callback. Sharing a promo code needs an orange flag
 * on the stored profile; otherwise an upsell dialog leads to OrangeActivity.
 */
package com.caltanex.sixthmarketclient.account

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.caltanex.common.models.profile.UserProfile
import com.caltanex.sixthmarketclient.R
import com.caltanex.sixthmarketclient.ViewIds
import com.caltanex.sixthmarketclient.account.viewmodel.ProfileViewModel
import com.caltanex.sixthmarketclient.orange.OrangeActivity
import com.caltanex.sixthmarketclient.util.UiHelper
import com.caltanex.sixthmarketclient.util.getTextString
import app.dialog.AppUtils
import app.dialog.DialogHelper
import app.dialog.IconGlyphs
import app.dialog.PreferencesStore

class ProfileFragment : Fragment() {

    // viewmodel
    private lateinit var profileViewModel: ProfileViewModel
    /**
     * Filled by setupGenderSpinner and read by selectGender, so populateProfile must not run
     * before setupViews or this lateinit throws.
     */
    private lateinit var genderItems: List<GenderItem>

    /**
     * Reads walletLiveData's current value once and never observes it, so level and points stay as
     * they were when the view was created; a missing wallet leaves both texts empty.
     */
    private fun setupViews() {
        // Set cached (or null) values on start

        // setup icon
        requireView().findViewById<TextView>(ViewIds.levelIcon)!!.typeface =
            AppUtils.loadTypeface(requireContext(), AppUtils.DEFAULT_FONT)
        // Each icon view is a TextView whose glyph is drawn by the loaded typeface; formatting
        // with "%s" just yields the glyph's string form.
        requireView().findViewById<TextView>(ViewIds.levelIcon)!!.text =
            String.format("%s", IconGlyphs.LEVEL)

        requireView().findViewById<TextView>(ViewIds.pointsIcon)!!.typeface =
            AppUtils.loadTypeface(requireContext(), AppUtils.DEFAULT_FONT)
        requireView().findViewById<TextView>(ViewIds.pointsIcon)!!.text =
            String.format("%s", IconGlyphs.POINTS)

        requireView().findViewById<TextView>(ViewIds.balanceIcon)!!.typeface =
            AppUtils.loadTypeface(requireContext(), AppUtils.DEFAULT_FONT)
        requireView().findViewById<TextView>(ViewIds.balanceIcon)!!.text =
            String.format("%s", IconGlyphs.BALANCE)

        // level and points
        requireView().findViewById<TextView>(ViewIds.levelText)!!.text =
            profileViewModel.walletLiveData.value?.userLevel?.toString()
        // Points here come from the wallet, while the balance field is filled separately from
        // pointsLiveData through showBalance.
        requireView().findViewById<TextView>(ViewIds.pointsText)!!.text =
            profileViewModel.walletLiveData.value?.points?.toString()

        // setup gender dropdown
        setupGenderSpinner()

        // setup actions
        requireView().findViewById<Button>(ViewIds.saveButton)!!.setOnClickListener {
            saveProfile()
        }

        requireView().findViewById<ImageView>(ViewIds.profileImage)!!
            .setOnClickListener {
                openProfileImage()
            }

        requireView().findViewById<Button>(ViewIds.shareButton)!!.setOnClickListener {
            // The subscription check uses the profile kept in PreferencesStore, not the view
            // model's user, and nothing happens if the fragment is detached or no profile is
            // stored.
            activity?.let { it1 ->
                val profile = PreferencesStore.getProfile(it1)
                if (profile != null) {
                    // Either flag is enough to allow sharing.
                    if (profile.isOrange || profile.isOrangePremium) {
                        shareProfile(it1)
                    } else {
                        showOrangeUpsell()
                    }
                }
            }
        }
    }

    private fun setupGenderSpinner() {
        // The order matters: setSelection(2) below and selectGender both rely on these indices, so
        // "n" must stay third. Labels come from resources, while the codes "m", "f" and "n" are
        // what gets saved.
        genderItems = listOf(
            GenderItem(
                getString(R.string.label_gender_male),
                "m"
            ),
            GenderItem(
                getString(R.string.label_gender_female),
                "f"
            ),
            GenderItem(
                getString(R.string.label_gender_not_specified),
                "n"
            )
        )
        // ArrayAdapter renders each item through toString, which GenderItem overrides to return
        // its label.
        val adapter =
            ArrayAdapter(
                requireContext(),
                android.R.layout.simple_spinner_item, genderItems
            )
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        requireView().findViewById<Spinner>(ViewIds.genderSpinner)!!.adapter = adapter

        // set default gender
        // should be NA
        requireView().findViewById<Spinner>(ViewIds.genderSpinner)!!.setSelection(2)
    }

    /**
     * Called for every userLiveData emission and overwrites any unsaved edits in the fields. The
     * thumbnail is circle-cropped, and placeholder_circle is shown if loading fails.
     */
    private fun populateProfile(user: UserProfile) {
        Glide.with(requireContext()).load(user.profileImageThumb)
            .apply(RequestOptions().circleCrop().error(R.drawable.placeholder_circle))
            .into(requireView().findViewById<ImageView>(ViewIds.profileImage)!!)

        // names
        requireView().findViewById<TextView>(ViewIds.fullNameText)!!.text =
            String.format("%s %s", user.firstname, user.lastname)

        requireView().findViewById<EditText>(ViewIds.lastNameInput)!!.setText(
            user.lastname
        )

        requireView().findViewById<EditText>(ViewIds.firstNameInput)!!.setText(
            user.firstname
        )

        requireView().findViewById<TextView>(ViewIds.birthDateText)!!.text =
            user.formattedDateOfBirth

        requireView().findViewById<EditText>(ViewIds.workInput)!!.setText(
            user.currentlyWorking
        )

        requireView().findViewById<EditText>(ViewIds.countryInput)!!.setText(
            user.country
        )

        requireView().findViewById<EditText>(ViewIds.relationshipInput)!!.setText(
            user.relationship
        )

        // update hobbies field
        requireView().findViewById<EditText>(ViewIds.hobbiesInput)!!.setText(
            user.hobbies
        )

        // update gender
        if (user.gender.isNullOrEmpty()) {
            // do nothing
        } else {
            // A null or empty gender leaves the spinner unchanged, so it keeps the default "n" or
            // whatever was selected before.
            selectGender(user.gender!!)
        }
    }

    /**
     * Sends the current text of each field, not only the ones that changed. On failure the error
     * is only logged through Timber and the user sees no message.
     */
    private fun saveProfile() {
        profileViewModel.updateProfile(
            firstName = requireView().findViewById<EditText>(ViewIds.firstNameInput)!!.getTextString(),
            lastName = requireView().findViewById<EditText>(ViewIds.lastNameInput)!!.getTextString(),
            work = requireView().findViewById<EditText>(ViewIds.workInput)!!.getTextString(),
            country = requireView().findViewById<EditText>(ViewIds.countryInput)!!.getTextString(),
            relationship = requireView().findViewById<EditText>(ViewIds.relationshipInput)!!.getTextString(),
            gender = selectedGenderValue(),
            hobbies = requireView().findViewById<EditText>(ViewIds.hobbiesInput)!!.getTextString(),
            onResult = { success ->
                if (success) {
                    DialogHelper.showSnackbar(
                        view,
                        getString(R.string.label_profile_updated)
                    )
                } else {
                    timber.log.Timber.e(IllegalMonitorStateException("Unable to save user profile."))
                }
            }
        )
    }

    /**
     * The cast holds because the adapter contains only GenderItems and setupGenderSpinner always
     * sets a selection.
     */
    private fun selectedGenderValue(): String {
        val spinner = requireView().findViewById<Spinner>(ViewIds.genderSpinner)!!
        val selected = spinner.selectedItem as GenderItem
        return selected.value
    }

    /**
     * Maps a stored code to its spinner index, so "f" selects index 1. An unknown code gives -1,
     * and the selection is left as it is.
     */
    private fun selectGender(value: String) {
        val index = genderItems.indexOfFirst {
            it.value == value
        }
        if (index > -1) {
            requireView().findViewById<Spinner>(ViewIds.genderSpinner)!!.setSelection(index)
        }
    }

    /**
     * Fed by pointsLiveData, so the balance field refreshes whenever the view model publishes new
     * points.
     */
    private fun showBalance(value: Int?) {
        requireView().findViewById<TextView>(ViewIds.balanceText)!!
            .text = value.toString()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(
            R.layout.fragment_profile,
            container, false
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // shared view model
        val owner = requireActivity()
        // Scoping the provider to the activity returns the same ProfileViewModel instance to every
        // fragment of that activity, and the instance outlives this fragment's recreation.
        profileViewModel = ViewModelProvider(owner).get(ProfileViewModel::class.java)

    }

    /**
     * LiveData delivers to viewLifecycleOwner only once it is started, which comes after this
     * method returns, so setupViews has already initialised genderItems before the first
     * populateProfile call.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // add observers for any changes
        profileViewModel.userLiveData.observe(
            viewLifecycleOwner
        ) { profile -> populateProfile(profile) }

        profileViewModel.pointsLiveData.observe(
            viewLifecycleOwner
        ) { points -> showBalance(points) }

        // update views
        setupViews()
    }

    private fun shareProfile(activity: FragmentActivity) {
        // The promo code arrives asynchronously; a null code is treated as having no subscription
        // and shows the upsell instead.
        profileViewModel.fetchPromoCode(activity) { promoCode ->
            if (promoCode != null) {
                try {
                    val sendIntent = Intent()
                    sendIntent.action = Intent.ACTION_SEND
                    sendIntent.putExtra(Intent.EXTRA_TEXT, promoCode)
                    sendIntent.type = "text/plain"
                    // The chooser has no title. If no app can handle the send intent, the
                    // exception is caught and only printed.
                    startActivity(Intent.createChooser(sendIntent, null))
                } catch (ex: ActivityNotFoundException) {
                    ex.printStackTrace()
                }
            } else {
                showOrangeUpsell()
            }
        }
    }

    companion object {
        /**
         * Builds the fragment with no arguments, because all of its data comes from the shared
         * view model.
         */
        fun create(): ProfileFragment {
            val instance = ProfileFragment()
            return instance
        }
    }

    /**
     * Pairs a display label with the gender code that is stored and sent on save.
     */
    private class GenderItem(val name: String, val value: String) {
        override fun toString(): String {
            return name
        }
    }

    /**
     * The dialog's single button closes the dialog and then opens OrangeActivity so the user can
     * choose a plan.
     */
    private fun showOrangeUpsell() {
        DialogHelper.showOneButtonDialog(
            activity,
            getString(
                R.string.popup_orange_youcannot
            ),
            getString(
                R.string.popup_orange_choose_plan
            ),
            R.drawable.ic_alert
        ) {
            it.dismiss()
            // go to the orange activity
            startActivity(
                Intent(
                    activity,
                    OrangeActivity::class.java
                )
            )
        }
    }

    /**
     * Opens the viewer only when a user is loaded and has a thumbnail URL; otherwise the tap is
     * ignored.
     */
    private fun openProfileImage() {
        val profile = profileViewModel.userLiveData.value
        if (profile != null) {
            profile.profileImageThumb?.let {
                UiHelper.openImageViewer(requireContext(), it)
            }
        }
    }
}
