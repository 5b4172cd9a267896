/*
 * Sets up three vertical lists, for bulletins, RAV and MAV, each fed by LiveData from one shared
 * InvoicesViewModel and each with its own empty-state view. The view model comes from a
 * ViewModelProvider scoped to the fragment, whose factory builds a BulletinRepository for the
 * user. Observers are bound to the fragment's view lifecycle owner, so the constructor must run
 * while that view exists. When onBulletinClick is called, the bulletin's coupon link is opened as
 * a PDF with the user id and access token appended.
 */
package com.caltanex.sixthmarketclient.invoices;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caltanex.apilibrary.BulletinApi;
import com.caltanex.common.models.billing.Bulletin;
import com.caltanex.common.models.profile.UserProfile;
import com.caltanex.sixthmarketclient.MediaPickerActivity;
import com.caltanex.sixthmarketclient.R;

import app.dialog.LocaleUtils;
import app.dialog.SessionManager;
import app.core.dialog.listener.BulletinClickListener;
import app.repository.BulletinRepository;
import app.core.viewmodel.InvoicesViewModel;
    
class InvoiceSectionsController implements BulletinClickListener {
    private final View rootView;
    private final UserProfile user;
    private InvoicesViewModel viewModel;
    MediaPickerActivity activity;
    private final Fragment fragment;
    /**
     * Each setup method replaces this field. Every observer captured its own adapter through the
     * bound method reference, so a later replacement does not redirect earlier lists. After
     * construction the field holds the MAV adapter, since that list is set up last.
     */
    private PaymentsAdapter adapter;

    InvoiceSectionsController(UserProfile user, View rootView, Fragment fragment){
        this.rootView = rootView;

        this.user = user;
        this.fragment = fragment;
        this.activity = (MediaPickerActivity) rootView.getContext();

        this.viewModel = createViewModel();
        setupBulletinList();
        setupRavList();
        setupMavList();
    }
    
    /**
     * The factory runs only when the provider holds no InvoicesViewModel for this fragment. A
     * cached instance is returned as is, and no new repository is built. The unchecked cast is
     * needed because the factory returns an InvoicesViewModel for whatever class is requested.
     */
    private InvoicesViewModel createViewModel() {
        return new ViewModelProvider(fragment,
                            new ViewModelProvider.Factory(){
                                @SuppressWarnings("unchecked")
                                @Override
                                public <T extends ViewModel> T create(Class<T> modelClass) {
                                    BulletinRepository repository = new BulletinRepository(activity.getApplication(), user.userId, BulletinApi.getInstance());
                                    return (T) new InvoicesViewModel(activity.getApplication(), repository);
                                }})
                .get(InvoicesViewModel.class);
    }

    /**
     * isEmpty must not be null, because unboxing a null Boolean throws NullPointerException. true
     * shows the placeholder, and false removes it from layout with GONE.
     */
    private void updateBulletinEmptyState(Boolean isEmpty) {
        rootView.findViewById(R.id.emptyViewBulletin).setVisibility(
                isEmpty ? View.VISIBLE : View.GONE);
    }
    private void updateMavEmptyState(Boolean isEmpty) {
        rootView.findViewById(R.id.emptyViewMav).setVisibility(
                isEmpty ? View.VISIBLE : View.GONE);
    }
    private void updateRavEmptyState(Boolean isEmpty) {
        rootView.findViewById(R.id.emptyViewRav).setVisibility(
                isEmpty ? View.VISIBLE : View.GONE);
    }

    private void setupBulletinList() {
        final RecyclerView list = rootView.findViewById(R.id.recyclerViewBulletin);
        LinearLayoutManager layout = new LinearLayoutManager(activity);
        // 1 is the value of LinearLayoutManager.VERTICAL.
        layout.setOrientation(1);
        list.setLayoutManager(layout);

        adapter = new PaymentsAdapter(this);

        // The fragment's view is the lifecycle owner here, so these observers follow the view's
        // lifecycle rather than the activity's.
        viewModel.bulletins.observe(fragment.getViewLifecycleOwner(), adapter::submitList);
        viewModel.bulletinEmpty.observe(fragment.getViewLifecycleOwner(), this::updateBulletinEmptyState);

        // The adapter is attached after the observers are registered; submitList can run before or
        // after attachment without losing data.
        list.setAdapter(adapter);
    }
    private void setupMavList() {
        final RecyclerView list = rootView.findViewById(R.id.recyclerViewMav);
        LinearLayoutManager layout = new LinearLayoutManager(activity);
        layout.setOrientation(1);
        list.setLayoutManager(layout);

        adapter = new PaymentsAdapter(this);

        viewModel.mavs.observe(fragment.getViewLifecycleOwner(), adapter::submitList);
        viewModel.mavEmpty.observe(fragment.getViewLifecycleOwner(), this::updateMavEmptyState);

        list.setAdapter(adapter);
    }
    private void setupRavList() {
        final RecyclerView list = rootView.findViewById(R.id.recyclerViewRav);
        LinearLayoutManager layout = new LinearLayoutManager(activity);
        layout.setOrientation(1);
        list.setLayoutManager(layout);

        adapter = new PaymentsAdapter(this);
        viewModel.ravs.observe(fragment.getViewLifecycleOwner(), adapter::submitList);
        viewModel.ravEmpty.observe(fragment.getViewLifecycleOwner(), this::updateRavEmptyState);

        list.setAdapter(adapter);
    }

    // open the bulletin's coupon link with the user's session and access token
    @Override
    public void onBulletinClick(Bulletin b) {
        // The bulletin's link is formatted with two query parameters. For couponLink L, userId 42
        // and token T, the result is L?session_id=42&access_token=T.
        final String url = String.format("%s?session_id=%s&access_token=%s", b.couponLink, user.userId, SessionManager.getAccessToken(activity));
        LocaleUtils.openPdf(activity, url);
    }
    
}
