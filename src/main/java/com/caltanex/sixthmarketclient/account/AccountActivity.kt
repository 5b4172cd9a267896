/*
 * Hosts the account screen: a three-page ViewPager of profile, friends and badges kept in step
 * with a TabLayout, plus profile-photo upload and invite sharing. OfferViewModel sends invite
 * links, ProfilePhotoViewModel saves and uploads pictures, and ProfileViewModel holds the profile
 * and friend data. Text typed in the toolbar SearchView is pushed into
 * ProfileViewModel.statusLiveData, and its observer invalidates the friend list. A picked picture
 * without a file is first saved as a bitmap, then comes back through the same handler with a file
 * and is uploaded. Back and up both finish with RESULT_OK.
 */
package com.caltanex.sixthmarketclient.account

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.caltanex.sixthmarketclient.MediaPickerActivity
import com.caltanex.sixthmarketclient.R
import com.caltanex.sixthmarketclient.ViewIds
import com.caltanex.sixthmarketclient.account.photo.ProfilePhotoViewModel
import com.caltanex.sixthmarketclient.account.viewmodel.ProfileViewModel
import com.caltanex.sixthmarketclient.account.viewmodel.ProfileViewModelFactory
import com.caltanex.sixthmarketclient.cardentry.EmailDialogFragment
import com.caltanex.sixthmarketclient.factory.ViewModelFactory
import com.caltanex.sixthmarketclient.media.PictureResult
import com.caltanex.sixthmarketclient.social.FriendActivity
import com.caltanex.sixthmarketclient.viewmodel.OfferViewModel
import app.dialog.NavigationTarget
import app.dialog.PreferencesStore
import app.locale.Resource
import app.listeners.FriendSelectionListener
import dagger.android.AndroidInjection
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import java.io.File
import java.lang.ref.WeakReference
import javax.inject.Inject
import org.json.JSONObject

class AccountActivity : MediaPickerActivity(), FriendSelectionListener, HasAndroidInjector {

    /**
     * Filled by AndroidInjection.inject in onCreate and handed out by androidInjector, so
     * injectable children of this activity are served from it.
     */
    @Inject
    lateinit var dispatching : DispatchingAndroidInjector<Any>

    /**
     * Used only to build OfferViewModel. Being lateinit, it must not be read before the inject
     * call in onCreate.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Submitting returns false, leaving the SearchView's default handling in place. Every text
     * change, including clearing to an empty string, is forwarded.
     */
    private val searchListener = object : SearchView.OnQueryTextListener {
        override fun onQueryTextSubmit(query: String): Boolean {
            return false
        }

        override fun onQueryTextChange(newText: String): Boolean {
            // profileViewModel is lateinit, but this listener is attached only in
            // onCreateOptionsMenu, which runs after onCreate has assigned it.
            profileViewModel.statusLiveData.value = newText
            return false
        }
    }

    private lateinit var profileViewModel: ProfileViewModel

    lateinit var mainViewModel: OfferViewModel

    /**
     * True only while the tab at position 1, the friends page, is selected. onCreateOptionsMenu
     * reads it to decide whether the search item is shown.
     */
    private var friendsTabSelected: Boolean = false

    private lateinit var pictureViewModel: ProfilePhotoViewModel

    private fun finishWithResult() {
        // -1 is the value of Activity.RESULT_OK. The empty Intent carries no extras back to the
        // caller.
        setResult(-1, Intent())
        finish()
    }

    private fun onShareClicked(view: View) {
        d.d.a.c.a.g(view)
        // The finally block makes the closing call run even when showInviteDialog throws.
        try {
            showInviteDialog(view)
        } finally {
            d.d.a.c.a.h()
        }
    }

    /**
     * The status text is not used. Each change triggers one invalidation, so typing "an" and then
     * "ann" invalidates twice.
     */
    private fun onProfileUpdated(status: String) {
        profileViewModel.invalidateFriends()
    }

    private fun showInviteDialog(view: View) {
        val dialog = EmailDialogFragment.newInstance()
        dialog.setListener(object : EmailDialogFragment.OnEmailsListener {
            override fun onEmailsSelected(emails: List<String>) {
                // The JSON result of sending the links is ignored.
                mainViewModel.sendAffiliationLinks(emails,
                        { result: JSONObject -> })
            }
        })
        dialog.show(supportFragmentManager, dialog.tag)
    }

    /**
     * Works in two passes. If the picture already has a file, it is uploaded. Otherwise the bitmap
     * is saved first and this method is called again with the saved file filled in. A null data
     * value does nothing.
     */
    private fun handlePictureResult(result: Resource<PictureResult>) {
        val picture = result.data
        if (picture != null) {
            val file = picture.file
            if (file != null) {
                val accessToken = PreferencesStore.getAccessToken(this)
                val profile = PreferencesStore.getProfile(this)
                // Only a weak reference to the activity is passed to the upload.
                val ref = WeakReference(this)
                val userId = profile.userId
                pictureViewModel.uploadProfilePicture(ref, file, userId, accessToken, fun(result: Boolean) {
                    if (result) {
                        // Runs only after a successful upload. Each success registers a new
                        // observer tied to this activity's lifecycle.
                        pictureViewModel.loadPhotoResult(profile.userId).observe(this, Observer({ photoResult ->
                            profileViewModel.updateProfileImage(photoResult.imageUrl)
                            // The same profile object read before the upload is changed and
                            // written back, so later PreferencesStore.getProfile reads return the
                            // new thumbnail URL.
                            profile.profileImageThumb = photoResult.imageUrl
                            PreferencesStore.setProfile(this, profile)
                        }))
                    }
                })
            } else {
                // After saving, both file and uri are set on the picture, so the recursive call
                // takes the upload branch and does not loop.
                pictureViewModel.saveBitmap(picture.bitmap, "profile_picture", fun(file:File) {
                    picture.file = file
                    picture.uri = Uri.fromFile(File(file.path))
                    handlePictureResult(Resource(picture))
                })
            }
        }
    }

    /**
     * The position indexes into ProfileViewModel's friend data. FriendActivity receives the
     * resolved user id as FRIEND_ID.
     */
    override fun onFriendSelected(position: Int) {
        val intent = Intent(this, FriendActivity::class.java)
        intent.putExtra("FRIEND_ID", profileViewModel.getUserIdAt(position))
        startActivity(intent)
    }

    fun changeAvatar(v: View) {
        showImageSourceDialog()
        v.isAttachedToWindow
    }

    override fun androidInjector(): AndroidInjector<Any> {
        return dispatching
    }


    override fun onBackPressed() {
        finishWithResult()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        d.d.a.c.a.i(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account)
        // Injection must come before the next line, because that line reads the lateinit
        // viewModelFactory.
        AndroidInjection.inject(this)

        mainViewModel = ViewModelProvider(this, viewModelFactory).get(OfferViewModel::class.java)

        val toolbar = findViewById<View>(ViewIds.toolbar) as Toolbar
        setSupportActionBar(toolbar)

        val actionbar = supportActionBar
        if (actionbar != null) {
            actionbar.setDisplayShowHomeEnabled(true)
            actionbar.setDisplayHomeAsUpEnabled(true)
        }

        // Uses the default provider factory, unlike the other two view models.
        pictureViewModel = ViewModelProvider(this).get(ProfilePhotoViewModel::class.java)

        pictureViewModel.profileResult.observe(this, Observer { profileResult ->
            handlePictureResult(profileResult)
        })

        val viewPagerAdapter = CustomPagerAdapter(supportFragmentManager)

        val viewPager = findViewById<View>(ViewIds.viewPager) as ViewPager
        viewPager.adapter = viewPagerAdapter

        // The profile and extra profile are read from PreferencesStore once, when the factory is
        // built.
        val profileFactory = ProfileViewModelFactory(PreferencesStore.getProfile(this),
                PreferencesStore.getExtraProfile(this), application)
        profileViewModel = ViewModelProvider(this, profileFactory).get(ProfileViewModel::class.java)
        profileViewModel.statusLiveData.observe(this, Observer<String> { status ->
            onProfileUpdated(status)
        })

        val tabLayout = findViewById<View>(ViewIds.tabLayout) as TabLayout
        // Swipes on the pager move the selected tab. The tab listener below moves the pager back
        // the other way, so the two stay linked both ways.
        viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))

        // Set TabSelectedListener
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {


            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                viewPager.currentItem = tab.position
                // Position 1 matches the friends title set below and FriendsFragment in
                // CustomPagerAdapter. invalidateOptionsMenu rebuilds the menu so the search item's
                // visibility follows the tab.
                friendsTabSelected = tab.position == 1
                invalidateOptionsMenu()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }
        })

        // The tab indices 0, 1 and 2 must match the page order returned by
        // CustomPagerAdapter.getItem.
        var tab: TabLayout.Tab? = tabLayout.getTabAt(0)
        tab?.setText(getString(R.string.label_profile))
        tab = tabLayout.getTabAt(1)
        tab?.setText(getString(R.string.label_friends))
        tab = tabLayout.getTabAt(2)
        tab?.setText(getString(R.string.label_badges))

        // If the extra is missing or not a NavigationTarget, the safe cast yields null and the
        // profile page is opened. For example, NAV_FRIENDS selects page 1.
        when (intent.getSerializableExtra("ACCOUNT_TAB") as? NavigationTarget) {
            NavigationTarget.NAV_BADGE -> {
                viewPager.currentItem = 2
            }
            NavigationTarget.NAV_FRIENDS -> {
                viewPager.currentItem = 1
            }
            else -> {
                viewPager.currentItem = 0
            }
        }


        // The non-null assertion throws at creation if the layout has no actionShare view.
        val btn = findViewById<ImageButton>(R.id.actionShare)!!
        btn.setOnClickListener { view -> onShareClicked(view)}
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_search, menu)
        val item = menu.findItem(R.id.action_search)
        // Search is shown only on the friends page, and the filter item is hidden on every page.
        item.isVisible = friendsTabSelected
        menu.findItem(R.id.action_filter).isVisible = false
        val searchView = item.actionView as SearchView
        searchView.setOnQueryTextListener(searchListener)
        return true
    }

    override fun onDestroy() {
        d.d.a.c.a.k(this)
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        d.d.a.c.a.r(item)
        try {
            val i = item.itemId
            // action_settings is reported as handled here. Every other item, including the home/up
            // button, goes to the superclass.
            return  if(i == R.id.action_settings)
                true
            else super.onOptionsItemSelected(item)
        } finally {
            d.d.a.c.a.s()
        }
    }

    override fun onPause() {
        d.d.a.c.a.v(this)
        super.onPause()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        d.d.a.c.a.w(this)
        super.onPostCreate(savedInstanceState)
    }

    override fun onPostResume() {
        d.d.a.c.a.x(this)
        super.onPostResume()
    }

    override fun onRestart() {
        d.d.a.c.a.A(this)
        super.onRestart()
    }

    override fun onResume() {
        d.d.a.c.a.B(this)
        super.onResume()
    }

    override fun onStart() {
        d.d.a.c.a.C(this)
        super.onStart()
    }

    override fun onStop() {
        d.d.a.c.a.D(this)
        super.onStop()
    }

    /**
     * Up behaves exactly like back, finishing with RESULT_OK.
     */
    override fun onSupportNavigateUp(): Boolean {
        finishWithResult()
        return false
    }

    companion object {

    }

    /**
     * Only the visible page's fragment is resumed. The count of 3 must match the three tab titles
     * set in onCreate, and any position outside 0..2 falls back to the profile page.
     */
    class CustomPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getCount(): Int {
            return 3
        }

        /**
         * Each call builds a fresh fragment. The pager keeps the fragments it has already created.
         */
        override fun getItem(position: Int): Fragment {
            when (position) {
                0 -> return ProfileFragment.create()

                1 -> return FriendsFragment.newInstance()

                2 -> return BadgeFragment.newInstance()

                else -> return ProfileFragment.create()
            }
        }
    }
}
