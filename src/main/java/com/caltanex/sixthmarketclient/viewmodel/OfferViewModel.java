/*
 * Exposes the two offer actions to the UI. Each call takes a not-yet-started request from
 * OfferRepository and passes it through applySchedulers. It then subscribes with error and success
 * handlers that both report to the one listener. The subscription is stored so that onCleared can
 * cancel it.
 */
package com.caltanex.sixthmarketclient.viewmodel;

import com.caltanex.sixthmarketclient.network.ApiService;
import com.caltanex.sixthmarketclient.repository.OfferRepository;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import java.util.List;

import org.json.JSONObject;

public final class OfferViewModel extends BaseViewModel {
    private final OfferRepository repository;

    public OfferViewModel(ApiService apiService) {
        super();
        Intrinsics.checkNotNullParameter(apiService, "apiService");
        // The repository is built here around the injected ApiService rather than injected itself.
        repository = new OfferRepository(apiService);
    }

    public final void loadPurchaseOffer(Function1<? super JSONObject, Unit> listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        // The listener gets at most one JSONObject per call, either the error map or the response
        // map; it gets none if the view model is cleared first.
        getDisposables().add(io.reactivex.rxkotlin.SubscribersKt.subscribeBy(applySchedulers(repository.purchaseOfferWallet()),
                new FetchErrorHandler(listener, this), new FetchSuccessHandler(listener, this)));
    }

    public final void sendAffiliationLinks(List<String> emails, Function1<? super JSONObject, Unit> listener) {
        Intrinsics.checkNotNullParameter(emails, "emails");
        Intrinsics.checkNotNullParameter(listener, "listener");
        // The same contract applies here: failed HTTP replies also carry an error key, so the
        // listener should check responseCode to tell them from stream failures.
        getDisposables().add(io.reactivex.rxkotlin.SubscribersKt.subscribeBy(applySchedulers(repository.sendAffiliationLinks(emails)),
                new InviteErrorHandler(listener, this), new InviteSuccessHandler(listener, this)));
    }
}
