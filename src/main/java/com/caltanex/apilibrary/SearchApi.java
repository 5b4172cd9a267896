package com.caltanex.apilibrary;

import android.content.Context;
import android.util.Log;

import com.caltanex.common.models.BoolClause;
import com.caltanex.common.models.BoolQueryWrapper;
import com.caltanex.common.models.FilterTerms;
import com.caltanex.common.models.MultiMatchQuery;
import com.caltanex.common.models.QueryTerm;
import com.caltanex.common.models.SortParams;
import com.caltanex.common.models.search.SearchHit;
import com.caltanex.common.models.search.SearchResponse;
import com.caltanex.common.models.payloads.SearchRequest;

import app.dialog.callbacks.ValidationCallback;
import app.network.RestClient;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.POST;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import timber.log.Timber;
import retrofit2.http.Body;

/** The type Search api. */
public class SearchApi extends ApiUrls {

  private static SearchApi instance;

  /**
   * Endpoints under the msearch base URL. Each takes a body built from from/size, a bool query and
   * a sort.
   */
  public interface SearchService {

    @POST("recharge/_search")
    Call<SearchResponse> searchRecharge(@Body SearchRequest searchRequest);

    @POST("smartvouchersbsm/_search")
    Call<SearchResponse> searchSmartVouchers(@Body SearchRequest searchRequest);

    @POST("userwelcomecredit/_search")
    Call<SearchResponse> searchWelcomeCredit(@Body SearchRequest searchRequest);
  }

  /**
   * Gets instance.
   *
   * @return the new instance
   */
  public static SearchApi getInstance() {
    // Lazily creates the single shared instance, checking null again inside the lock so racing
    // threads create only one.
    if (instance == null) {
      synchronized (CaltaNexApi.class) {
        if (instance == null) instance = new SearchApi();
      }
    }
    return instance;
  }

  /**
   * Search cards.
   *
   * @param context the context
   * @param from the page number
   * @param size the page size
   * @param countries the countries
   * @param categories the categories
   * @param sort the sort
   * @param searchFor the search for
   * @param callback the callback
   */
  public void searchCards(
      Context context,
      int from,
      int size,
      String[] countries,
      int[] categories,
      String[] sort,
      String searchFor,
      boolean showWelcomeCredit,
      ValidationCallback<List<SearchHit>> callback) {
    Log.d("ApiSearch", "searchCards: " + showWelcomeCredit);
    SearchRequest searchRequest = new SearchRequest();
    searchRequest.setFrom(from);
    searchRequest.setSize(size);

    List<QueryTerm> list = new ArrayList<>();

    // set query fields
    QueryTerm queryTerm = new QueryTerm();
    // An empty term searches for "*". Anything else is wrapped on both sides, e.g. "pizza" becomes
    // "*pizza*". searchFor must not be null.
    String searchForQuery = searchFor.length() == 0 ? "*" : String.format("*%s*", searchFor);
    queryTerm.setQueryString(
        new MultiMatchQuery(
            4, searchForQuery, context.getResources().getStringArray(ResourceIds.firstResourceId)));
    list.add(queryTerm);

    // set category
    if (categories.length > 0) {
      // Only categories[0] is examined. A leading 0 replaces the whole category filter with a
      // single boolean true term, and the rest of the array is ignored. An empty array adds no
      // category term at all.
      if (categories[0] == 0) {
        FilterTerms filterTerms = new FilterTerms();
        filterTerms.setIsOrange(new boolean[] {true});
        QueryTerm filterQueryTerm = new QueryTerm();
        filterQueryTerm.setTerms(filterTerms);
        list.add(filterQueryTerm);
      } else {
        FilterTerms filterTerms = new FilterTerms();
        filterTerms.setCategory(categories);
        QueryTerm filterQueryTerm = new QueryTerm();
        filterQueryTerm.setTerms(filterTerms);
        list.add(filterQueryTerm);
      }
    }

    // set countries
    FilterTerms filterTerms = new FilterTerms();
    // The country term is added unconditionally, whatever countries holds.
    filterTerms.setCountry(countries);
    QueryTerm filterQueryTerm = new QueryTerm();
    filterQueryTerm.setTerms(filterTerms);
    list.add(filterQueryTerm);

    // set search fields
    BoolClause boolClause = new BoolClause(list);

    // fill query params
    BoolQueryWrapper boolQuery = new BoolQueryWrapper(boolClause);
    searchRequest.setQuery(boolQuery);

    // parse sort params
    SortParams sortParams = new SortParams(sort[0], sort[1]);
    // sort[0] and sort[1] are read just above, so sort needs at least two entries. With fewer, an
    // ArrayIndexOutOfBoundsException is thrown before any request is sent.
    searchRequest.addSort(sortParams);

    SearchService searchService =
        RestClient.createService(SearchService.class, getMsearchUrl(context));

    // The same query goes to the welcome credit index or to the smart vouchers index. Both deliver
    // hits through the same callback.
    if (showWelcomeCredit) {
      searchService
          .searchWelcomeCredit(searchRequest)
          .enqueue(
              new Callback<SearchResponse>() {
                @Override
                public void onResponse(Call<SearchResponse> call, Response<SearchResponse> response) {
                  if (response.body() != null) {
                    // Only onSuccess is ever called. A null response.body() is dropped and a failure
                    // is only logged, so the callback may never fire.
                    callback.onSuccess(response.body().hits.hits);
                  }
                }

                @Override
                public void onFailure(Call<SearchResponse> call, Throwable t) {
                  Timber.e(t, "Error while getting search card.");
                }
              });
    } else {
      searchService
          .searchSmartVouchers(searchRequest)
          .enqueue(
              new Callback<SearchResponse>() {
                @Override
                public void onResponse(Call<SearchResponse> call, Response<SearchResponse> response) {
                  if (response.body() != null) {
                    callback.onSuccess(response.body().hits.hits);
                  }
                }

                @Override
                public void onFailure(Call<SearchResponse> call, Throwable t) {
                  Timber.e(t, "Error while getting search card.");
                }
              });
    }
  }

  /**
   * Gets recharge history
   *
   * @param context the context
   * @param sort the sort
   * @param callback the callback
   */
  public void searchRecharges(
      Context context, String[] sort, ValidationCallback<List<SearchHit>> callback) {
    // No from or size is set, unlike searchCards.
    SearchRequest searchRequest = new SearchRequest();
    List<QueryTerm> list = new ArrayList<>();

    // search all records
    QueryTerm queryTerm = new QueryTerm();
    String searchForQuery = "*";
    queryTerm.setQueryString(
        new MultiMatchQuery(
            4, searchForQuery, context.getResources().getStringArray(ResourceIds.firstResourceId)));
    list.add(queryTerm);

    // set search fields
    BoolClause boolClause = new BoolClause(list);

    // fill query params
    BoolQueryWrapper boolQuery = new BoolQueryWrapper(boolClause);
    searchRequest.setQuery(boolQuery);

    // parse sort params
    SortParams sortParams = new SortParams(sort[0], sort[1]);
    searchRequest.addSort(sortParams);

    SearchService searchService =
        RestClient.createService(SearchService.class, getMsearchUrl(context));
    searchService
        .searchRecharge(searchRequest)
        .enqueue(
            new Callback<SearchResponse>() {
              @Override
              public void onResponse(Call<SearchResponse> call, Response<SearchResponse> response) {
                // The try turns a null response.body() or null hits into a logged exception instead
                // of a crash. In that case, as with null records, the callback is not called.
                try {
                  List<SearchHit> records = response.body().hits.hits;
                  if (records != null) {
                    callback.onSuccess(records);
                  } else Timber.e("Error on null recharge search response.");
                } catch (Exception e) {
                  Timber.e(e, "Error on recharge search response.");
                }
              }

              @Override
              public void onFailure(Call<SearchResponse> call, Throwable t) {
                Timber.e(t, "Error while getting recharge search.");
              }
            });
  }
}
