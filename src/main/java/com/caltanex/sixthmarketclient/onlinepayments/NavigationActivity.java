package com.caltanex.sixthmarketclient.onlinepayments;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.fragment.NavHostFragment;

import com.caltanex.common.models.search.SearchHit;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.onlinepayments.checkout.CheckoutViewModel;
import com.caltanex.sixthmarketclient.onlinepayments.checkout.CheckoutViewModelFactory;

import app.dialog.PaymentType;

/**
 * Host of one online payment flow (MAV, RAV, postal bill, phone top-up) in the payments
 * navigation graph. The int extra "EXTRA_START" is the destination id the flow starts at; the
 * intent's extras (for example "EXTRA_OPERATOR") are that destination's arguments. The flow's steps
 * share one CheckoutViewModel of this activity: a phone top-up (started at ricaricaCellFragment
 * with the operator's search hit) buys the operator's offer, a bill buys the bill payments offer.
 */
public class NavigationActivity extends AppCompatActivity {

    /** Set when the factory builds a new CheckoutViewModel, which then still needs its offer. */
    private boolean checkoutCreated;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        CheckoutViewModel checkout = new ViewModelProvider(this).get(CheckoutViewModel.class);
        if (checkoutCreated) {
            checkoutCreated = false;
            prepareCheckout(checkout);
        }
        NavHostFragment host = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.navHostFragment);
        NavController navController = host.getNavController();
        NavGraph graph = navController.getNavInflater().inflate(R.navigation.payments_navigation);
        // Without the extra the graph's own start destination is used.
        graph.setStartDestination(getIntent().getIntExtra("EXTRA_START", graph.getStartDestinationId()));
        navController.setGraph(graph, getIntent().getExtras());
    }

    /**
     * Up goes back inside the flow, and leaves the screen from its first destination.
     */
    @Override
    public boolean onSupportNavigateUp() {
        NavHostFragment host = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.navHostFragment);
        if (!host.getNavController().navigateUp()) {
            finish();
        }
        return true;
    }

    /**
     * The payment type of the flow: phone top-up when it starts at the top-up form, bill otherwise.
     */
    private PaymentType paymentType() {
        return getIntent().getIntExtra("EXTRA_START", 0) == R.id.ricaricaCellFragment
                ? PaymentType.ricaricacell : PaymentType.pagameno;
    }

    /**
     * The steps get CheckoutViewModel from this activity's default factory, which builds it for
     * the flow's payment type; other view models are built as usual.
     */
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        ViewModelProvider.Factory checkoutFactory = new CheckoutViewModelFactory(getApplication(), paymentType());
        ViewModelProvider.Factory others = super.getDefaultViewModelProviderFactory();
        return new ViewModelProvider.Factory() {
            @Override
            public <T extends ViewModel> T create(Class<T> modelClass) {
                if (modelClass == CheckoutViewModel.class) checkoutCreated = true;
                return modelClass == CheckoutViewModel.class ? checkoutFactory.create(modelClass) : others.create(modelClass);
            }

            @Override
            public <T extends ViewModel> T create(Class<T> modelClass, androidx.lifecycle.viewmodel.CreationExtras extras) {
                if (modelClass == CheckoutViewModel.class) checkoutCreated = true;
                return modelClass == CheckoutViewModel.class ? checkoutFactory.create(modelClass) : others.create(modelClass, extras);
            }
        };
    }

    /**
     * Names the offer the payment buys (the operator's for a top-up, with its name and description
     * on the form) and loads it: its cards, its premium bundle and the credits it requires.
     */
    private void prepareCheckout(CheckoutViewModel viewModel) {
        SearchHit operator = (SearchHit) getIntent().getSerializableExtra("EXTRA_OPERATOR");
        if (operator != null && operator.source != null) {
            viewModel.setOperator(operator);
            viewModel.setLabel(operator.source.shopname);
            viewModel.setDescription(operator.source.description);
            viewModel.paymentRequest.offerId = operator.source.id;
        } else {
            viewModel.paymentRequest.offerId = getResources().getInteger(R.integer.bill_payments_offer_id);
        }
        viewModel.loadPromotion();
    }
}
