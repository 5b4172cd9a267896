/*
 * Builds the home screen of the app: it subscribes to the activity-shared HomeViewModel and turns
 * each LiveData stream into view updates (wallet balances, savings chart, voucher gauge,
 * bestsellers, premium cards, avatar), and also loads purchased cards, categories, a blog feed and
 * a banner ad once the view exists. The host must implement FragmentInterface, checked in
 * onAttach, and its openTab is what the wallet tiles call when tapped. State is set in lifecycle
 * order: listener in onAttach, the stored user in onCreate, the binding in onCreateView, then
 * observers and one-off loads in onViewCreated. Views are found through requireView(), so the
 * render methods only work while the fragment's view exists. Most amounts are formatted with
 * homeViewModel.currencySymbol.
 */
package com.caltanex.sixthmarketclient.home

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager
import com.github.mikephil.charting.charts.LineChart
import com.google.gson.Gson
import com.caltanex.apilibrary.CaltaNexApi
import com.caltanex.apilibrary.WalletApi
import app.dialog.AppUtils
import app.dialog.DialogHelper
import app.dialog.FeedParser
import app.dialog.IconGlyphs
import com.caltanex.common.Interfaces.FragmentInterface
import com.caltanex.common.Interfaces.InputStreamCallback
import com.caltanex.common.Interfaces.MyCardsAdapterInterface
import app.dialog.PreferencesStore
import com.caltanex.common.models.IncomeUsage
import com.caltanex.common.models.LabelResource
import com.caltanex.common.models.MonthlyCiUsage
import com.caltanex.common.models.ShopSummary
import com.caltanex.common.models.profile.CreditSummary
import com.caltanex.common.models.profile.UserProfile
import com.caltanex.common.models.wallet.Money
import com.caltanex.common.models.wallet2.PromotionDetails
import com.caltanex.common.models.wallet2.VoucherStatus
import com.caltanex.sixthmarketclient.CardsAdapter
import com.caltanex.sixthmarketclient.MainActivity
import com.caltanex.sixthmarketclient.R
import com.caltanex.sixthmarketclient.SmsVerificationHelper
import com.caltanex.sixthmarketclient.binding.FragmentHomeBinding
import com.caltanex.sixthmarketclient.blog.BlogAdapter
import com.caltanex.sixthmarketclient.home.badge.HomeViewModel
import com.caltanex.sixthmarketclient.util.BannerAdManager
import com.caltanex.sixthmarketclient.util.DateUtils
import com.caltanex.sixthmarketclient.util.SocialResponseUtils
import com.caltanex.sixthmarketclient.util.UiHelper
import com.caltanex.sixthmarketclient.util.wrapIndex
import com.caltanex.sixthmarketclient.viewmodel.OfferViewModel
import com.caltanex.sixthmarketclient.widget.UserInfoCardView
import com.caltanex.sixthmarketclient.widget.WalletBalanceView
import d.f.a.a.c.h_2
import d.f.a.a.d.i_2
import d.f.a.a.d.j_2
import d.f.a.a.d.k_2
import timber.log.Timber
import org.xmlpull.v1.XmlPullParserException
import java.io.IOException
import java.io.InputStream
import java.text.DateFormatSymbols
import java.text.DecimalFormat
import java.util.Calendar

class HomeFragment : Fragment() {

    /**
     * Both view models are scoped to the host activity, so data loaded elsewhere in the activity
     * is visible here, and values survive this fragment's view being recreated.
     */
    private val offerViewModel: OfferViewModel by activityViewModels()
    private val homeViewModel: HomeViewModel by activityViewModels()

    private lateinit var binding: FragmentHomeBinding
    /**
     * Holds the banner ad: loaded in setupBannerAd, then paused and resumed with the fragment in
     * onPause and onResume.
     */
    private val bannerAdManager = BannerAdManager()

    /**
     * The host that receives openTab calls from the wallet tile click handlers in bindUserInfo.
     */
    private lateinit var listener: FragmentInterface
    /**
     * Read from PreferencesStore in onCreate; bindUserInfo and the SMS verification path both need
     * it to be set first.
     */
    private lateinit var user: UserProfile

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The lookup order is parent fragment, then target fragment, then activity, and the first
        // one that implements FragmentInterface wins.
        val listener = (parentFragment as? FragmentInterface) ?: (targetFragment as? FragmentInterface)
        ?: ((activity) as? FragmentInterface)

        if (listener == null) {
            Timber.e("Cannot trigger interface methods cause the caller doesn't implement the interface ${FragmentInterface::class.java}")
            // Attaching to a host that implements none of these fails at once, rather than failing
            // later on the first tile tap.
            throw RuntimeException(
                    "Activity, parentFragment, targetFragment at least one must implement FragmentInterface.")
        }
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Loaded here, before onCreateView, so the lateinit user is ready when onViewCreated calls
        // bindUserInfo.
        user = PreferencesStore.getUser(context)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {

        // Inflate the layout for this fragment
        binding = FragmentHomeBinding.inflate(inflater, container, false)
        // The binding is kept in a lateinit field and is not cleared in onDestroyView, so after a
        // view is recreated it points to the new layout.
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        bannerAdManager.pauseAd()
    }

    override fun onResume() {
        super.onResume()
        bannerAdManager.resumeAd()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Every observer is bound to viewLifecycleOwner, so it stops when the view is destroyed.
        // LiveData only delivers while that owner is at least STARTED, so bindUserInfo below runs
        // before any of these callbacks fire.
        homeViewModel.premiums.observe(viewLifecycleOwner) {
            showPremiumCards(it)
        }

        homeViewModel.userSavings.observe(viewLifecycleOwner) {
            setupSavingsChart(it)
        }

        homeViewModel.userSettings.observe(viewLifecycleOwner) {
            showVoucherStatus(it)
        }

        homeViewModel.topSellingVouchers.observe(viewLifecycleOwner) {
            showBestsellers(it)
        }

        homeViewModel.citizenIncome.observe(viewLifecycleOwner) {
            showCurrencyLabel(it)
        }

        // badgeCount holds the card balance in cents, which updateWalletBalance divides by 100.
        homeViewModel.badgeCount.observe(viewLifecycleOwner) {
            updateWalletBalance(it)
        }

        homeViewModel.loyaltyStatus.observe(viewLifecycleOwner) {
            showPendingCi(it)
        }

        homeViewModel.profileImageThumb.observe(viewLifecycleOwner) {
            updateProfileAvatar(it)
        }

        homeViewModel.promotionInfo.observe(viewLifecycleOwner) {
            updateTicketBalance(it)
        }

        homeViewModel.wallet.observe(viewLifecycleOwner) {
            updateWalletSummary(it)
            // The card balance (another host) may answer before the wallet that brings its currency symbol.
            homeViewModel.badgeCount.value?.let { balance -> updateWalletBalance(balance) }
        }

        // Load welcome credits
        homeViewModel.loadViewMultiProfileWithListener(CaltaNexApi.getInstance()) {
            // A null result leaves the welcome credits container as it is in the layout.
            if (it != null) {
                SocialResponseUtils.setViewVisibleFlag(
                        binding.welcomeCreditsContainer,
                        it.has_user_welcome_credits
                )
            }
        }

        binding.welcomeCreditButton.setOnClickListener {
            openWelcome(it)
        }

        // Binds the stored profile, card list, click handlers and locale-based visibility; it
        // needs user from onCreate.
        bindUserInfo()
        setupBannerAd()
    }

    /**
     * Has no effect unless the host activity is MainActivity.
     */
    private fun openWelcome(view: View) {
        (activity as? MainActivity)?.openShopWelcome()
    }

    private fun updateProfileAvatar(url: String) {
        // Replaces the avatar that bindUserInfo first loaded from the stored profile thumbnail.
        findViewById<UserInfoCardView>(R.id.userInfoCard).loadAvatar(url)
    }

    private fun showPendingCi(pendingCi: IncomeUsage) {
        // The start time is parsed with the parsing pattern and shown again with the display
        // pattern. If parsing returns null, no snackbar is shown at all.
        val date = DateUtils.DateFormatter.parse(
                DateUtils.DateFormatter.parsingPattern(),
                pendingCi.timeInitH
        )

        if (date != null) {
            val formattedDate =
                    DateUtils.DateFormatter.format(DateUtils.DateFormatter.displayPattern(), date)

            // citizenIncomeUsed is taken as cents: it is cut to an Int and divided by 100.0, so
            // 1234 becomes 12.34 before it is formatted with the view model's currency symbol.
            val formattedPrice = AppUtils.formatAmount(
                    homeViewModel.currencySymbol,
                    pendingCi.citizenIncomeUsed.toInt().div(100.00)
            )

            // The template is filled in order: date, amount, points. Tapping the snackbar action
            // calls pendingCiBarClicked.
            DialogHelper.showSnackbarWithAction(
                    view,
                    String.format(
                            getString(R.string.label_pending_ci_bar),
                            formattedDate,
                            formattedPrice,
                            pendingCi.points
                    )
            ) { pendingCiBarClicked(it) }
        }
    }

    private fun pendingCiBarClicked(view: View) {}

    private fun showBestsellers(list: List<ShopSummary>) {
        // Each emission sets a fresh horizontal layout manager and a new adapter, so the list
        // shows only the latest bestsellers.
        findViewById<RecyclerView>(R.id.recyclerBestsellers).layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.recyclerBestsellers).setHasFixedSize(true)


        val adapter = BestsellerAdapter(list)
        findViewById<RecyclerView>(R.id.recyclerBestsellers).adapter = adapter

        // Show the label only when there are bestsellers
        SocialResponseUtils.setViewVisibleFlag(findViewById<TextView>(R.id.labelBestsellers), list.isNotEmpty())
    }

    private fun setupSavingsChart(saved: ArrayList<MonthlyCiUsage>) {

        // Compute current month and year
        val cal = Calendar.getInstance()

        // Prepare the list for the chart
        val entries: ArrayList<i_2> = ArrayList()

        // Month data
        val venetian = DateFormatSymbols()
        // DateFormatSymbols months are indexed from 0 for January, so monthInt is used directly as
        // the label index.
        val months = venetian.months

        // Chart UI content
        val contents = listOf(
                findViewById<TextView>(R.id.txtMonthSaving0),
                findViewById<TextView>(R.id.txtMonthSaving1),
                findViewById<TextView>(R.id.txtMonthSaving2),
                findViewById<TextView>(R.id.txtMonthSaving3),
                findViewById<TextView>(R.id.txtMonthSaving4),
                findViewById<TextView>(R.id.txtMonthSaving5))

        val labels = listOf(
                findViewById<TextView>(R.id.txtMonthName0),
                findViewById<TextView>(R.id.txtMonthName1),
                findViewById<TextView>(R.id.txtMonthName2),
                findViewById<TextView>(R.id.txtMonthName3),
                findViewById<TextView>(R.id.txtMonthName4),
                findViewById<TextView>(R.id.txtMonthName5))

        // From the current month back to five months ago
        for (m in 0 until 6) {
            // The current month is read again on each pass, but cal is never moved, so it stays
            // the same for all six passes.
            val absoluteMonth = cal.get(Calendar.MONTH)
            // Goes negative once m is larger than the current month index. For example, in
            // February (index 1), m = 2 gives -1, and that month is then treated as part of the
            // previous year.
            val thisMonthLabel = absoluteMonth - m

            // monthInt is used as a 0-based index into months and, plus one, as the 1-based month
            // that findSavings compares against.
            val monthInt = wrapIndex(thisMonthLabel, 12)
            val thisYear = cal.get(Calendar.YEAR)

            // If the absolute month index goes negative, take the previous year
            val thisYearInt = if (thisMonthLabel < 0) thisYear - 1 else thisYear

            var amount = 0.0f
            var relative = 0.0f

            // Search suitable value
            val theVeryMonth = findSavings(saved, monthInt + 1, thisYearInt)
            if (theVeryMonth == null) {
                // The x value 5 - m puts the current month at 5 and the oldest at 0. A month with
                // no record still gets a point at 0, so the chart always has six points.
                entries.add(i_2(5.0f - m, 0.0f))
            } else {
                entries.add(i_2(5.0f - m, theVeryMonth.ciUsedPerc.toFloat()))
                relative = theVeryMonth.ciUsedPerc.toFloat()
                amount = theVeryMonth.ciUsed.toFloat()
            }

            // Anyway, setup view bundle
            val v = contents[m]
            // Shows the percentage with grouping and two decimals, then a newline and the amount
            // with the currency symbol; months with no record show 0.00% and 0.00.
            v.text = String.format(
                    AppUtils.getAppLocale(),
                    "%,.2f%%\n%.2f %s",
                    relative,
                    amount,
                    homeViewModel.currencySymbol
            )

            labels[m].text = months[monthInt]
        }

        // Make sure we have an ordered list
        entries.sortWith { p1, p2 -> p1.f().compareTo(p2.f()) }
        setupLineChart(entries)

        // Total savings in money
        var savings = 0.00f
        // The total adds ciUsed from every record in saved, not only the six months shown; an
        // empty list gives 0.
        saved.forEach {
            savings += it.ciUsed.toFloat()
        }

        // Number formatting
        val formattedSavings = String.format(AppUtils.getAppLocale(), " % .2f", savings)
        findViewById<TextView>(R.id.labelHomepageSaving).text =
                String.format(
                        getString(
                                R.string.label_for_homepage_saving,
                                formattedSavings,
                                homeViewModel.currencySymbol
                        )
                )
    }

    private fun findSavings(
            savings: ArrayList<MonthlyCiUsage>,
            month: Int,
            year: Int
    ): MonthlyCiUsage? {
        // A linear scan that returns the first record whose month and year both match. With
        // duplicates, later records are ignored; a record whose month or year is null never
        // matches.
        savings.forEach {
            if (it.month?.toInt() == month) {
                if (it.year?.toInt() == year) {
                    return it
                }
            }
        }

        return null
    }

    private fun setupLineChart(entries: List<i_2>) {
        val chart = findViewById<LineChart>(R.id.savingsChart)
        chart.legend.g(false)
        chart.description.g(false)
        // Touch is turned off, so the chart only displays values and takes no gestures.
        chart.setTouchEnabled(false)
        chart.axisLeft.g(false)
        chart.axisRight.g(false)
        val xAxis = chart.xAxis
        chart.axisLeft.E(false)
        chart.axisRight.E(false)
        chart.Q(0.0f, 0.0f, 0.0f, 0.0f)
        xAxis.E(false)
        xAxis.g(false)

        val textColor = ContextCompat.getColor(requireContext(), R.color.colorPrimaryText)
        xAxis.h(textColor)
        xAxis.D(false)
        xAxis.K(h_2.a.BOTTOM)

        // The data set is built from the ordered entries with the label "Earn" and styled with the
        // primary text color and the primary color. invalidate then redraws the chart with the new
        // data.
        val dataSet = k_2(entries, "Earn")
        dataSet.n0(textColor)
        dataSet.p0(textColor)
        dataSet.x0(100)
        dataSet.w0(true)
        dataSet.y0(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
        dataSet.z0(false)
        dataSet.o0(false)

        chart.setData(j_2(dataSet))
        chart.invalidate()
    }

    private fun showPremiumCards(list: ArrayList<PromotionDetails>) {

        findViewById<RecyclerView>(R.id.recyclerPremiumCards).setHasFixedSize(true)

        // List of urls
        val imagesPurchased: ArrayList<String> = ArrayList()

        // Sum the scores and collect the card images
        var savings = 0.00
        // The running total adds AppUtils.calculateScore of each item's position (0, 1, 2, ...),
        // so it depends on how many cards there are, not on their contents.
        var i = 0
        list.forEach {
            savings += AppUtils.calculateScore(i++)
            imagesPurchased.add(it.defaultImg)
        }

        // Fill the missing images
        while (imagesPurchased.size < 50) {
            imagesPurchased.add("")
        }

        // Premium savings total
        val format = DecimalFormat("###.#")

        findViewById<TextView>(R.id.txtPremiumSavings).text =
                String.format(
                        "%s %s",
                        homeViewModel.currencySymbol,
                        format.format(savings)
                )

        val adapterImagesPurchased = PremiumPurchasedAdapter(imagesPurchased)
        findViewById<RecyclerView>(R.id.recyclerPremiumCards).adapter = adapterImagesPurchased
    }

    private fun showVoucherStatus(voucherStatus: VoucherStatus) {

        findViewById<TextView>(R.id.txtTachimeterDays).text =
                String.format(
                        "%s %s",
                        voucherStatus.daysLeft, getString(R.string.label_days)
                )

        val purchase = voucherStatus.transactionAmount.toFloat()
        val ci = voucherStatus.currencySymbol

        // Tachimeter
        val modulo = resources.getInteger(R.integer.extra_profit)

        // The gauge spans the band of width extra_profit around the purchase, which needs a
        // positive extra_profit. For example, with 50 and a purchase of 120: 120 / 50 = 2.4, cut
        // to 2, so next = 150 and last = 100. A purchase of exactly 100 gives 100 to 150, because
        // next is always above the band start.
        val next = (1 + (purchase / modulo).toInt()) * modulo
        val last = (next - modulo)

        // Put this value into UI
        val deltaSaved = Math.floor(purchase.toDouble() / modulo).toInt()

        findViewById<TextView>(R.id.txtExtraProfit).text =
                String.format("%s %s", getString(R.string.label_extra_profit), deltaSaved)

        findViewById<TextView>(R.id.txtTachimeterMin).text =
                String.format(
                        AppUtils.getAppLocale(),
                        "%s%s",
                        last,
                        ci
                )

        findViewById<TextView>(R.id.txtTachimeterMax).text =
                String.format(
                        AppUtils.getAppLocale(),
                        "%s%s",
                        next,
                        ci
                )

        findViewById<TextView>(R.id.txtTachimeterValue).text =
                String.format(
                        AppUtils.getAppLocale(),
                        "%.0f",
                        purchase
                )

        // The needle is moved 800 ms later through the main looper. This Handler is not tied to
        // the lifecycle, which is why animateTachimeter checks isVisible first.
        Handler(Looper.getMainLooper()).postDelayed({
                                                        animateTachimeter(purchase, last, next)
                                                    }, 800)
    }

    private fun animateTachimeter(purchase: Float, last: Int, next: Int) {
        // When the fragment is no longer visible, for example after its view was destroyed during
        // the delay, nothing is done, so requireView is never reached.
        if (isVisible) {
            @IdRes
            val id = R.id.layoutTachimeter
            // The transition is started before the constraints change, so applying the cloned set
            // animates the needle instead of jumping.
            TransitionManager.beginDelayedTransition(findViewById<ConstraintLayout>(id))
            val constraintSet = ConstraintSet()
            constraintSet.clone(findViewById<ConstraintLayout>(id))
            // Gives the needle's place within the band, from 0 to 1: with last 100, next 150 and a
            // purchase of 120, the bias is 20 / 50 = 0.4. For a non-negative purchase it stays
            // below 1, because next is always above the purchase.
            val bias = (purchase - last) / (next - last)
            constraintSet.setHorizontalBias(R.id.txtTachimeterNow, bias)
            constraintSet.applyTo(findViewById<ConstraintLayout>(id))
        }
    }

    // Citizen income label
    private fun showCurrencyLabel(citizenIncome: String) {
        // The value is shown as received, after the currency symbol and a space, with no number
        // formatting.
        findViewById<TextView>(R.id.txtCitizenIncome).text =
                String.format(
                        "%s %s", homeViewModel.currencySymbol,
                        citizenIncome
                )
    }

    // Wallet balance, given in cents
    private fun updateWalletBalance(walletBalance: Int) {

        // Dividing by 100.0 gives currency units, so 2599 cents are shown as 25.99.
        findViewById<WalletBalanceView>(R.id.walletBalance).setBalance(
                AppUtils.formatAmount(
                        homeViewModel.currencySymbol,
                        walletBalance.div(
                                100.00
                        )
                )
        )
    }

    private fun updateTicketBalance(promotionInfo: Money) {
        // Only the code "EUR" maps to "€"; every other currency code is shown with "$". The amount
        // is passed on unscaled, unlike the cents-based card balance.
        findViewById<WalletBalanceView>(R.id.walletBalance).setTicket(

                AppUtils.formatAmount(
                        if (promotionInfo.currency == "EUR") "€" else "$",
                        promotionInfo.amount
                )
        )
    }

    private fun updateWalletSummary(walletSummary: CreditSummary) {
        // Saves the summary to PreferencesStore before any view is updated.
        PreferencesStore.setExtraProfile(context, walletSummary)
        findViewById<WalletBalanceView>(R.id.walletBalance).setPoints(
                String.format(
                        AppUtils.getAppLocale(),
                        "%d",
                        walletSummary.pointsAvailable
                )
        )

        // citizenIncomeAvailable is formatted as a plain amount, not divided by 100, with the
        // summary's own currency symbol rather than the view model's.
        val credits = AppUtils.formatAmount(
                walletSummary.currencySymbol,
                walletSummary.citizenIncomeAvailable.toDouble()
        )

        findViewById<WalletBalanceView>(R.id.walletBalance).setCredits(credits)
        findViewById<UserInfoCardView>(R.id.userInfoCard).setLevel(
                walletSummary.userLevel.toString()
        )

        findViewById<UserInfoCardView>(R.id.userInfoCard).setPoints(
                walletSummary.points.toString()
        )

        // Share the currency symbol with the activity
        val currencySymbol = walletSummary.currencySymbol

        // The symbol is pushed to MainActivity's productViewModel only when the host is
        // MainActivity; with any other host this step is skipped.
        val shopProvider = activity as? MainActivity
        shopProvider?.productViewModel?.currencySymbol = currencySymbol
    }

    private fun bindUserInfo() {
        val userInfoView = findViewById<UserInfoCardView>(R.id.userInfoCard)
        // Shows first name, then last name, from the profile loaded in onCreate.
        userInfoView.setName("${user.firstname} ${user.lastname} ")

        // Level symbol
        findViewById<UserInfoCardView>(R.id.userInfoCard).setLevelSymbol(
                IconGlyphs.levelGlyph.toString()
        )

        // Points symbol
        findViewById<UserInfoCardView>(R.id.userInfoCard).setPointsSymbol(
                IconGlyphs.pointsGlyph.toString()
        )

        findViewById<UserInfoCardView>(R.id.userInfoCard).loadAvatar(user.profileImageThumb)

        // Load local cards
        val adapter = CardsAdapter { productType,
                                     offerType,
                                     couponLink,
                                     startDate,
                                     endDate ->
            val caller = (parentFragment as? MyCardsAdapterInterface)
                         ?: ((targetFragment as? MyCardsAdapterInterface))
                         ?: ((activity) as? MyCardsAdapterInterface)

            caller?.onCouponSelected(productType, offerType, couponLink, startDate, endDate)
                ?: Timber.e(
                    "Cannot trigger interface methods cause the caller doesn't implement the interface ${MyCardsAdapterInterface::class.java}"
                )
        }

        binding.myCardsRecycler.setHasFixedSize(true)
        binding.myCardsRecycler.adapter = adapter

        // Result code 1090 starts phone verification for the stored user id. Otherwise, a response
        // with a data field is parsed as JSON into RecordsResponse and its records fill the card
        // list.
        offerViewModel.loadPurchaseOffer { result ->
            // Code 1090 asks for the device registration
            if (SocialResponseUtils.instance.hasCodeField(result, 1090)) {
                // activity?.let skips the work if the fragment has been detached by the time the
                // result arrives.
                activity?.let {
                    SmsVerificationHelper.verifyPhone(
                            it,
                            user.userId.toInt()
                    ) {
                        logDeviceRegistrationPrompt(it)
                    }
                }
            } else if (SocialResponseUtils.instance.hasDataField(result)) {
                val p = result.getString("data")

                val model = Gson().fromJson(p, WalletApi.RecordsResponse::class.java)
                adapter.setCards(model.records)

                // With no records, the show-all button text is replaced with the no-cards message;
                // a non-empty list leaves the button text as it is.
                if (model.records.isEmpty()) {
                    activity?.let {
                        binding.showAllButton.text = it.getString(R.string.label_no_card_purchased)
                    }
                }
            }
        }

        // Translatable number with colored text
        val expression = getString(R.string.label_earn_sponsored_cards_purchased)
        val searchThis = getString(R.string.value_earn_sponsored_cards_purchased)
        val indexOfSpan = expression.indexOf(searchThis)

        // The accent color is applied only when the value is found after the first character. If
        // it is at index 0 or missing (-1), the label keeps its layout text. When found, for
        // example at index 5 with length 3, characters 5 to 7 are colored.
        if (indexOfSpan > 0) {
            val spannable: Spannable = SpannableString(expression)

            spannable.setSpan(
                    ForegroundColorSpan(
                            ContextCompat.getColor(
                                    requireContext(),
                                    R.color.colorAccent
                            )
                    ),
                    indexOfSpan, indexOfSpan + searchThis.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            findViewById<TextView>(R.id.labelEarnSponsoredCards).setText(spannable, TextView.BufferType.SPANNABLE)
        }

        // Points and credits both open tab 0, the balance opens tab 3 and the ticket opens tab 4,
        // all through the host listener.
        findViewById<WalletBalanceView>(R.id.walletBalance).setOnPointsClickListener {
            listener.openTab(0)
        }

        findViewById<WalletBalanceView>(R.id.walletBalance).setOnCreditsClickListener {
            listener.openTab(0)
        }

        findViewById<WalletBalanceView>(R.id.walletBalance).setOnBalanceClickListener {
            listener.openTab(3)
        }

        findViewById<WalletBalanceView>(R.id.walletBalance).setOnTicketClickListener {
            listener.openTab(4)
        }


        // Points, tickets and the premium section are hidden for the US locale

        val isUsLocale = AppUtils.isUsLocale(context)

        if (!isUsLocale) {
            findViewById<WalletBalanceView>(R.id.walletBalance).setPointsVisible(true)
            findViewById<WalletBalanceView>(R.id.walletBalance).setTicketVisible(true)
        } else {
            findViewById<WalletBalanceView>(R.id.walletBalance).setPointsVisible(false)
            findViewById<WalletBalanceView>(R.id.walletBalance).setTicketVisible(false)

            // Hide Premium section
            findViewById<RecyclerView>(R.id.recyclerPremiumCards).visibility = View.GONE
            findViewById<TextView>(R.id.labelEarnSponsoredCards).visibility = View.GONE
            findViewById<TextView>(R.id.labelPremiumTitle).visibility = View.GONE
            findViewById<LinearLayout>(R.id.premiumSavingsContainer).visibility = View.GONE
            findViewById<TextView>(R.id.labelBlog).visibility = View.GONE
            findViewById<RecyclerView>(R.id.recyclerBlog).visibility = View.GONE
        }

        // Some views are shown only when the country code is Italian
        val isItaly = AppUtils.getCountryCode(context).equals("it", ignoreCase = true)

        findViewById<TextView>(R.id.labelItalianSection).visibility = (if (isItaly) View.VISIBLE else View.GONE)

        findViewById<LinearLayout>(R.id.italianSectionContainer).visibility = (if (!isItaly) View.GONE else View.VISIBLE)

        setupCategories()
        loadBlogFeed()
    }

    private fun logDeviceRegistrationPrompt(it: String) {
        // Logs the string handed back by the SMS verification callback at debug level.
        Timber.d("promptDeviceRegistration $it")
    }

    private fun setupBannerAd() {
        var context = requireContext()
        var banner = binding.publisherAdView

        // Uses requireContext, so this must run while the fragment is attached, as it does from
        // onViewCreated.
        bannerAdManager.loadHomeBanner(context, banner)
    }

    private fun setupCategories() {
        findViewById<RecyclerView>(R.id.recyclerCategories).setHasFixedSize(true)

        val decoratedList = ArrayList<LabelResource>()
        // Each array entry is a string-resource key. Only the keys listed in the when block get a
        // category URL, and any other key maps to "" and is dropped.
        val array = resources.getStringArray(R.array.ddCategories)

        for (category in array) {

            val url = when (category) {
                "label_food" -> getString(R.string.url_categories, "Food")
                "label_home" -> getString(R.string.url_categories, "Home")
                "label_electronics" -> getString(R.string.url_categories, "Electronics")
                "label_car_and_motorcycle" -> getString(R.string.url_categories, "Auto & Moto")
                "label_fashion" -> getString(R.string.url_categories, "Fashion")
                "label_gas" -> getString(R.string.url_categories, "Fuel")
                "label_travel" -> getString(R.string.url_categories, "Travels")
                "label_entertainment" -> getString(R.string.url_categories, "Entertainment")
                "label_wellness" -> getString(R.string.url_categories, "Wellness")
                else -> ""
            }

            if (!TextUtils.isEmpty(url)) {
                // The label is resolved from the key through UiHelper.getStringOrKey, and the URL
                // is built from the url_categories format with the category name.
                val label = UiHelper.getStringOrKey(
                        context,
                        category
                )

                decoratedList.add(LabelResource(label, url))
            }
        }

        decoratedList.let {
            val adapter = CategoryAdapter(it)
            findViewById<RecyclerView>(R.id.recyclerCategories).adapter = adapter
        }
    }

    private fun loadBlogFeed() {
        // The callback sets the blog list only if the fragment is still visible when the stream
        // arrives. Parse and read errors are logged, and the list is then left without an adapter.
        CaltaNexApi.getInstance().getBlogFeed(activity, object : InputStreamCallback {
            override fun onResult(inputStream: InputStream) {
                val parser = FeedParser()
                try {
                    val items = parser.parse(inputStream)
                    if (isVisible) {
                        findViewById<RecyclerView>(R.id.recyclerBlog).setHasFixedSize(true)
                        findViewById<RecyclerView>(R.id.recyclerBlog).adapter = BlogAdapter(items)
                    }
                } catch (e: XmlPullParserException) {
                    Timber.e(e, "Error while parsing blog feed.")
                } catch (e: IOException) {
                    Timber.e(e, "Error while reading blog feed.")
                }
            }
        })
    }

    /**
     * Generic lookup in the fragment's own view, with T taken from the call site. requireView
     * throws IllegalStateException when no view exists, and the !! throws when the id is not in
     * the layout.
     */
    private fun <T : View> findViewById(@IdRes id: Int): T = requireView().findViewById<T>(id)!!
}
