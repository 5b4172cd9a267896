/*
 * Runs a multi-step sign-up flow. A nav host swaps the step fragments, while a
 * RegistrationViewModel reports step clicks, progress points, errors and loading state through
 * LiveData that this activity observes. Sign-up data comes in through intent extras keyed by the
 * companion constants and is kept in the view model's regData. When the last step's proceed button
 * fires, that data is copied into a profile payload and sent as either a Facebook registration or
 * a user activation. A response code of "101" starts a chain: token fetch, login, profile fetch,
 * then opening UseYourPointActivity and finishing. Any failure on the way shows a general error
 * dialog.
 */
package com.caltanex.sixthmarketclient.registration

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.core.data.remote.model.AccessToken
import app.dialog.AppUtils
import app.dialog.DialogHelper
import app.dialog.ShareChannel as LoginType
import app.dialog.PreferencesStore
import app.locale.Resource
import app.dialog.callbacks.ApiCallback
import app.dialog.callbacks.ResultCallback
import com.google.gson.Gson
import com.caltanex.apilibrary.CaltaNexApi
import com.caltanex.common.models.ProfileDetails
import com.caltanex.common.models.profile.UserProfile
import com.caltanex.sixthmarketclient.MediaPickerActivity
import com.caltanex.sixthmarketclient.R
import com.caltanex.sixthmarketclient.ViewIds
import com.caltanex.sixthmarketclient.util.UiHelper
import com.caltanex.sixthmarketclient.widget.SignupPointsView
import com.caltanex.sixthmarketclient.widget.SxcProgressFullScreenView
import org.json.JSONObject

class SignupActivity : MediaPickerActivity() {


    /**
     * One shared API instance makes every registration, token, login and profile call in this
     * activity.
     */
    private val api = CaltaNexApi.getInstance()

    private lateinit var viewModel: RegistrationViewModel

    /**
     * Filled in by submitRegistration. Its email and password are read again later by
     * getAccessToken and login, so those calls depend on this field having been populated first.
     */
    private var userProfile: com.caltanex.common.models.payloads.UserProfile = com.caltanex.common.models.payloads.UserProfile()
    private lateinit var navController: NavController

    /**
     * Intent extra keys that launchers and this activity use to exchange values. The setters are
     * private, so the keys change nowhere else. The JvmName getters give Java callers names such
     * as getExtraUserId.
     */
    companion object {
        @get:JvmName("getExtraLogType")
        var loginTypeExtra = "EXTRA_LOGIN_TYPE"
            private set
        @get:JvmName("getExtraFirstName")
        var facebookFirstnameExtra = "EXTRA_FACEBOOK_FIRSTNAME"
            private set
        @get:JvmName("getExtraLastName")
        var facebookLastnameExtra = "EXTRA_FACEBOOK_LASTNAME"
            private set
        @get:JvmName("getExtraUserId")
        var userIdExtra = "EXTRA_USERID"
            private set
        @get:JvmName("getExtraEmail")
        var emailExtra = "EXTRA_EMAIL"
            private set
        @get:JvmName("getExtraPassword")
        var passwordExtra = "EXTRA_PASSWORD"
            private set
        @get:JvmName("getExtraAccessToken")
        var facebookAccessTokenExtra = "EXTRA_FACEBOOK_ACCESS_TOKEN"
            private set
        @get:JvmName("getExtraId")
        var facebookIdExtra = "EXTRA_FACEBOOK_ID"
            private set
        // the pre-registration screen names the login-type key by the sign-up method it sends
        fun getExtraSignupMethod() = loginTypeExtra
    }


    override fun onCreate(savedInstanceState: Bundle?) {

        d.d.a.c.a.i(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_signup)
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        navController = navHostFragment.navController
        // The view model is scoped to this activity, so the step fragments can share the same
        // instance and its regData.
        viewModel = ViewModelProvider(this).get(RegistrationViewModel::class.java)
        // Step points are requested before the observers attach. A value already posted by then is
        // still delivered once the owner becomes active.
        viewModel.loadStepPoints()
        viewModel.viewLiveData.observe(this) { resource ->
            navigateToStep(resource)
        }
        viewModel.pointsLiveData.observe(this) { point ->
            showStepPoints(point)
        }

        viewModel.stepPointsLiveData.observe(this) { listPoints ->
            showInitialPoints(listPoints)
        }
        viewModel.errorLiveData.observe(this) { errorResource->
            handleError(errorResource)
        }
        viewModel.loadingLiveData.observe(this) { loadingResource->
            showLoading(loadingResource)
        }

        // String extras that are absent come through as null. A missing user id defaults to 0.
        intent?.let {
            viewModel.initRegData(
                it.getStringExtra(facebookFirstnameExtra),
                it.getStringExtra(facebookLastnameExtra),
                it.getStringExtra(emailExtra),
                it.getStringExtra(passwordExtra),
                it.getIntExtra(userIdExtra, 0),
                it.getStringExtra(facebookAccessTokenExtra),
                it.getStringExtra(facebookIdExtra)
            )

        }

    }

    /**
     * Applies the first entry of the step list only while the current step is unset or 0. The
     * elvis operator binds tighter than ==, so a null value counts as step 0.
     */
    private fun showInitialPoints(listPoints: List<RegistrationViewModel.StepPoints>) {
        if (viewModel.pointsLiveData.value ?: 0 == 0) {
            val points = listPoints[0]
            val view: SignupPointsView = findViewById<SignupPointsView>(ViewIds.signupPointsView)!!
            view.setViewPoint(points.viewPoint)
            view.setProgressPoint(points.progress)
        }
    }

    /**
     * Marks the given step as current, then applies that step's view and progress points. If the
     * step list has not loaded yet, only the current step changes.
     */
    private fun showStepPoints(step: Int) {
        val view: SignupPointsView = findViewById<SignupPointsView>(ViewIds.signupPointsView)!!
        view.setCurrentStep(step)
        viewModel.stepPointsLiveData.value?.let { listPoints ->
            listPoints[step]?.let { points ->
                view.setViewPoint(points.viewPoint)
                view.setProgressPoint(points.progress)
            }
        }
    }

    /**
     * Returning true makes the inflated menu show.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_signup, menu)
        return true
    }

    override fun onDestroy() {
        d.d.a.c.a.k(this)
        super.onDestroy()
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
     * Maps the id of the proceed button reported by the view model to the next destination. Step 0
     * leads to birthday, 1 to location, 2 to profile picture and 3 to success. Step 4 submits and
     * shows the loading screen. A null view or any other id does nothing.
     */
    private fun navigateToStep(viewResource: Resource<View>) {
        viewResource.data?.let { view ->
            when (view.id) {
                R.id.step0ProceedButton -> {
                    navController.navigate(R.id.registrationFragmentBirthday)
                }

                R.id.step1ProceedButton -> {
                    navController.navigate(R.id.registrationFragmentLocation)
                }

                R.id.step2ProceedButton -> {
                    navController.navigate(R.id.registrationFragmentProfilePic)
                }

                R.id.step3ProceedButton -> {
                    navController.navigate(R.id.registrationFragmentSuccess)
                }

                R.id.step4ProceedButton -> {
                    // The submission is started before the loading screen is shown. Its results
                    // come back through callbacks, and those end in either finish() or an error
                    // dialog.
                    submitRegistration()
                    navController.navigate(R.id.registrationFragmentLoading)
                }
            }
        }
    }

    private fun showErrorAndLog(errorMessage: String) {
        showGeneralError()
        timber.log.Timber.e(errorMessage)
    }

    /**
     * Pressing OK dismisses the dialog and then calls onBackPressed, which leaves the current step
     * after any error.
     */
    private fun showGeneralError() {
        DialogHelper.showOneButtonDialog(this,
            getString(R.string.error_general),
            getString(R.string.label_ok),
            R.drawable.ic_alert
        ) { it.dismiss(); onBackPressed() }
    }

    /**
     * Only a value of true shows the dialog. False or null is ignored.
     */
    private fun handleError(errorResource: Resource<Boolean>) {
        if (errorResource.data == true) {
            showGeneralError()
        }
    }

    /**
     * Show/Hide activity progress bar
     */
    private fun showLoading(progressResource: Resource<Boolean>) {
        // A null value is treated the same as false and hides the overlay.
        if (progressResource.data == true) {
            this.findViewById<SxcProgressFullScreenView>(ViewIds.progressFullScreenView)!!.show()
        } else {
            this.findViewById<SxcProgressFullScreenView>(ViewIds.progressFullScreenView)!!.hide()
        }
    }

    private fun submitRegistration() {

        userProfile.apply {
            // The wallet currency is "USD" when AppUtils reports a US locale, and "EUR" otherwise.
            walletCurrency = if (AppUtils.isUsLocale(this@SignupActivity)) "USD" else "EUR"
            firstname = viewModel.regData.firstname
            lastname = viewModel.regData.lastname
            facebook_accesstoken = viewModel.regData.facebookAccessToken
            facebook_id = viewModel.regData.facebookId
            email = viewModel.regData.email
            // The country is upper-cased with the app's default locale. A null country stays null.
            country = viewModel.regData.country?.uppercase(AppUtils.getDefaultLocale())
            password = viewModel.regData.password
            // A null birth date keeps whatever birthday the payload already holds.
            birthday = viewModel.regData.birthDate ?: birthday
            gender = viewModel.regData.gender
            id = viewModel.regData.id
            // Elvis binds tighter than >, so the check is (length ?: 0) > 0. A null or empty code
            // leaves promotional_code untouched. A code such as "AB" (length 2) is copied.
            if(viewModel.regData.promotionalCode?.length?:0>0) {
                promotional_code = viewModel.regData.promotionalCode
            }
        }
        // The launching intent must carry a LoginType under loginTypeExtra. Without it, the cast
        // to a non-null type fails.
        val loginType =
            intent.getSerializableExtra(loginTypeExtra) as LoginType

        if (loginType == LoginType.facebook)
            api.facebookRegister(this, userProfile,LoginResponseCallback() )
        else {
            api.activateUser(this, userProfile,LoginResponseCallback() )
        }

    }

    /**
     * A single callback class serves both the Facebook registration and the activation. Errors go
     * to the dialog, and successes go to handleLoginResponse.
     */
    private inner class LoginResponseCallback: ApiCallback {
        override fun onError(errorMessage: String) {
            showErrorAndLog(errorMessage)
        }
        override fun onSuccess(response: JSONObject) {
            handleLoginResponse(response)
        }
    }


    @SuppressLint("WrongConstant")
    private fun completeRegistration(userId: String) {
        // Runs after login. It fetches the profile for the id parsed from the login response.
        api.viewMultiProfiles(this,userId,object : ResultCallback<UserProfile> {
            override fun onError(errorMessage: String) {
                showErrorAndLog(errorMessage)
            }

            override fun onSuccess(value: UserProfile) {
                // The profile is stored before the next activity starts, so that screen can read
                // it from preferences.
                PreferencesStore.setProfile(this@SignupActivity,value)
                val intent = Intent(this@SignupActivity, UseYourPointActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
                // The picture upload starts only when the user picked a file that still exists. It
                // uses the fetched profile's userId and the access token saved in
                // loginAfterRegistration.
                viewModel.regData.file?.let {file->
                    if(file.exists()){
                        val accessToken = PreferencesStore.getAccessToken(this@SignupActivity)
                        viewModel.uploadProfilePicture(
                            file,
                            value.userId,
                            accessToken
                        )
                    }
                }
                finish()
            }

        })

    }


    private fun loginAfterRegistration(accessToken: String) {
        // The token is saved first. completeRegistration later reads it back from preferences for
        // the picture upload.
        PreferencesStore.setAccessToken(applicationContext,accessToken)

        api.login(this@SignupActivity,userProfile.email,userProfile.password,object: ApiCallback {
            override fun onSuccess(response: JSONObject) {
                // Gson maps the whole login response onto ProfileDetails. Its id is then passed on
                // as a string.
                val profileDetails = Gson().fromJson(
                    response.toString(),
                    ProfileDetails::class.java
                )
                completeRegistration(profileDetails.id.toString())
            }

            override fun onError(errorMessage: String) {
                showErrorAndLog(errorMessage)
            }

        })
    }

    private fun handleLoginResponse(response: JSONObject) {
        // The code is compared as a string. Only "101" continues the chain.
        val code = response.getString("code")
        if (code == "101") {
            // The token is requested with the email and password just copied into userProfile. On
            // success the flow moves on to login.
            api.getAccessToken(this,userProfile.email,userProfile.password,false,object :ResultCallback<AccessToken>{
                override fun onError(errorMessage: String) {
                    showErrorAndLog(errorMessage)
                }

                override fun onSuccess(accessToken: AccessToken) {
                    loginAfterRegistration(accessToken.accessToken)
                }

            })
        } else {
            // For any other code, a generic error dialog is shown and the full response is logged
            // for diagnosis.
            UiHelper.showErrorDialog(this)
            timber.log.Timber.e("Error on getAccessToken, unmanaged code:${code} - response:$response")
        }
    }
}
