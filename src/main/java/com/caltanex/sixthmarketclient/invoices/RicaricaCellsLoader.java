/*
 * Loads the user's purchased direct recharges ten per request into a RecyclerView, and asks for
 * the next page when the last visible row reaches the bottom. A scroll listener advances the
 * offset and calls loadCells. The success callback builds the adapter and empty view on the first
 * page; on later pages it appends to the shared list and swaps in a new adapter. On an API error
 * the user goes through SMS phone verification, and the same page is then requested again.
 */
package com.caltanex.sixthmarketclient.invoices;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.caltanex.apilibrary.CaltaNexApi;
import com.caltanex.common.models.billing.PaymentRecord;
import com.caltanex.common.models.profile.UserProfile;
import com.caltanex.sixthmarketclient.MediaPickerActivity;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.SmsVerificationHelper;

import app.dialog.callbacks.ApiCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RicaricaCellsLoader {
    private final View rootView;
    private final UserProfile user;
    MediaPickerActivity activity;

    private RecyclerView cellsRecycler;
    /**
     * This list is shared with every RicaricaCellsAdapter created here, and each page is appended
     * to it.
     */
    private List<PaymentRecord> cells;

    private int offset = 0;
    private int pageSize = 10;

    RicaricaCellsLoader(UserProfile user, View rootView) {
        this.rootView = rootView;
        this.user = user;
        this.cells = new ArrayList<>();
        activity = (MediaPickerActivity) rootView.getContext();
        cellsRecycler = rootView.findViewById(R.id.recyclerViewRicaricaCell);

        cellsRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) { super.onScrollStateChanged(recyclerView, newState); }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                
                // load the next page once the last child reaches the bottom of the list
                View view = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
                if (view == null)
                    return;

                // Zero or less means the last child's bottom edge is at or above the visible
                // bottom. For example, bottom 1800, height 1800 and scrollY 0 give 0, which
                // triggers a load.
                int diff = (view.getBottom() - (recyclerView.getHeight() + recyclerView.getScrollY()));

                if (diff <= 0){
                    // The offset grows before the request, 0 to 10 to 20, so the response takes
                    // the append path.
                    offset += pageSize;
                    loadCells();
                }
            }
        });

        loadCells();
       
    }

    private void loadCells(){
        CaltaNexApi.getInstance().getDirectRechargePurchasedList(rootView.getContext(), user.userId, offset, pageSize, new ApiCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // The offset is read when the response arrives, so a scroll that happens meanwhile
                // decides between the show and append paths.
                if (offset == 0) showCells(response);
                else appendCells(response);
            }

            @Override
            public void onError(String errorMessage) {
                // userId must parse as an int, or NumberFormatException is thrown here.
                SmsVerificationHelper.verifyPhone(activity, Integer.parseInt(user.userId), this::retry);
            }

            private void retry(String phone){
                loadCells();
            }
        });

    }

    /**
     * Each element of the "data" array is parsed with Gson into a PaymentRecord. The recycler is
     * looked up again by the same id as the field, so it is the same view. A JSONException is
     * printed, and no adapter is set.
     */
    private void showCells(JSONObject response){
        try{
            RecyclerView recyclerView = rootView.findViewById(R.id.recyclerViewRicaricaCell);
            TextView emptyView = rootView.findViewById(R.id.emptyView);
            recyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext()));

            JSONArray records_json = response.getJSONArray("data");

            for (int j = 0; j < records_json.length(); j++) {
                JSONObject record_object = records_json.getJSONObject(j);
                PaymentRecord record = new Gson().fromJson(record_object.toString(), PaymentRecord.class);
                cells.add(record);
            }

            // The empty view is shown only when the first page held no records; appendCells never
            // changes its visibility.
            emptyView.setVisibility(cells.isEmpty() ? View.VISIBLE : View.GONE);
            recyclerView.setAdapter(new RicaricaCellsAdapter(cells));

        } catch (JSONException e){
            e.printStackTrace();
        }
    }

    private void appendCells(JSONObject response) {
        try{

            JSONArray records_json = response.getJSONArray("data");

            for (int j = 0; j < records_json.length(); j ++){
                JSONObject record_object = records_json.getJSONObject(j);
                PaymentRecord record = new Gson().fromJson(record_object.toString(), PaymentRecord.class);
                cells.add(record);
            }

            RicaricaCellsAdapter cellsAdapter = new RicaricaCellsAdapter(cells);

            // Passing false tells RecyclerView not to remove and recycle the current item views,
            // and the notify call that follows rebinds all rows.
            cellsRecycler.swapAdapter(cellsAdapter, false);

            cellsAdapter.notifyDataSetChanged();

        } catch (JSONException e){
            e.printStackTrace();
        }
    }
}
