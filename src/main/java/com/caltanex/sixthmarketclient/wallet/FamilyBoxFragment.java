/*
 * Shows a paged list of family box credit records. onCreateView resets the stored summary and the
 * offset, sets up the list and a scroll listener, then calls loadRecords. loadRecords fetches
 * pageSize records starting at offset. The first page (offset 0) goes to showInitialRecords, which
 * also sets the empty view and the incoming-credit total; later pages go to appendRecords.
 * familyBoxData collects every record received, and each render builds a new adapter over the
 * whole collection. Reaching the last item advances offset and loads again, and a failed request
 * sends the user through phone verification, then reloads.
 */
package com.caltanex.sixthmarketclient.wallet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.caltanex.apilibrary.MarketApi;
import com.caltanex.common.models.v.CreditRecord;
import com.caltanex.common.models.familybox.FamilyBoxSummary;
import com.caltanex.common.models.profile.UserProfile;
import com.caltanex.sixthmarketclient.MediaPickerActivity;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.SmsVerificationHelper;
import com.caltanex.sixthmarketclient.wallet.ui.FamilyBoxAdapter;

import app.dialog.AppUtils;
import app.dialog.PreferencesStore;
import app.dialog.callbacks.ApiCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FamilyBoxFragment extends Fragment {
    private View root;
    private LinearLayoutManager layoutManager;
    private FamilyBoxSummary familyBoxData;
    private RecyclerView recordsList;
    private UserProfile user;
    /**
     * Number of records per request, and the step by which offset grows.
     */
    private final int pageSize = 10;
    /**
     * Index of the first record to request. A value of 0 selects showInitialRecords over
     * appendRecords.
     */
    private int offset = 0;

    private void loadRecords() {
        MarketApi.getInstance().getBoxList(getContext(), user.userId, offset, pageSize, new ApiCallback() {
            // The verified phone number is not used; the page is reloaded with the current offset.
            private void retry(String phoneNumber) {
                loadRecords();
            }

            @Override
            public void onSuccess(JSONObject result) {
                if (offset == 0) {
                    showInitialRecords(result);
                } else {
                    appendRecords(result);
                }
            }

            @Override
            public void onError(String message) {
                // The context is cast to MediaPickerActivity, so the host must be one.
                // Integer.parseInt throws NumberFormatException if userId is not numeric.
                SmsVerificationHelper.verifyPhone((MediaPickerActivity)getContext(), Integer.parseInt(user.userId), phone -> retry(phone));
            }
        });
    }


    public static FamilyBoxFragment newInstance() {
        FamilyBoxFragment fragment = new FamilyBoxFragment();

        return fragment;
    }

    private void showInitialRecords(JSONObject familyBoxObject) {
        try {
            RecyclerView familyBoxList = this.root.findViewById(R.id.recyclerViewFamilyBox);
            TextView incomingCredit = this.root.findViewById(R.id.txtFamilyBoxIncomingCredit);
            TextView emptyView = this.root.findViewById(R.id.emptyView);

            // Each JSON row is turned back into a string and mapped to CreditRecord with Gson,
            // then added to the shared list.
            JSONArray records = familyBoxObject.getJSONArray("records");
            JSONObject row = null;
            for (int i = 0; i < records.length(); i++) {
                row = records.getJSONObject(i);
                Gson gson = new Gson();
                CreditRecord cr = gson.fromJson(row.toString(), CreditRecord.class);
                familyBoxData.records.add(cr);
            }

            emptyView.setVisibility(familyBoxData.records.isEmpty() ? View.VISIBLE : View.GONE);
            // A missing total_credit_incoming throws JSONException after the records and empty
            // view are already set. The catch only logs it, so no adapter is attached.
            familyBoxData.totalCreditIncoming = familyBoxObject.getInt("total_credit_incoming");


            // The currency symbol comes from the first record, so the total is written only when
            // at least one record exists.
            if (familyBoxData.records.isEmpty() == false) {
                incomingCredit.setText(AppUtils.formatPrice(familyBoxData.records.get(0).currencySymbol, familyBoxData.totalCreditIncoming));
            }

            FamilyBoxAdapter rowAdapter = new FamilyBoxAdapter(familyBoxData);
            familyBoxList.setAdapter(rowAdapter);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void appendRecords(JSONObject familyBoxObject) {
        try {
            JSONArray records = familyBoxObject.getJSONArray("records");
            JSONObject row = null;
            for (int i = 0; i < records.length(); i++) {
                row = records.getJSONObject(i);
                Gson gson = new Gson();
                CreditRecord cr = gson.fromJson(row.toString(), CreditRecord.class);
                familyBoxData.records.add(cr);
            }
            // A fresh adapter over the whole collection replaces the current one. Passing false to
            // swapAdapter keeps the existing views for reuse.
            FamilyBoxAdapter rowAdapter = new FamilyBoxAdapter(familyBoxData);
            recordsList.swapAdapter(rowAdapter, false);
            rowAdapter.notifyDataSetChanged();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        root = inflater.inflate(R.layout.fragment_wallet_familybox, container, false);
        user = PreferencesStore.getProfile(getContext());
        // Recreated with each new view so records from an earlier view are not kept, and offset is
        // reset to match.
        familyBoxData = new FamilyBoxSummary();
        offset = 0;
        recordsList = root.findViewById(R.id.recyclerViewFamilyBox);
        TextView incomingLabel = this.root.findViewById(R.id.labelIncomingEarning);
        incomingLabel.setText(String.format("%s*", getString(R.string.label_incoming_credits)));

        layoutManager = new LinearLayoutManager(getContext());
        recordsList.setLayoutManager(layoutManager);
        recordsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Load the next page once the last item is visible
                if ((layoutManager.findLastVisibleItemPosition() == (layoutManager.getItemCount() - 1)) && offset < layoutManager.findLastVisibleItemPosition()) {
                    offset += pageSize;
                    loadRecords();
                }
            }
        });

        // Initial load with offset 0, so the first page is rendered by showInitialRecords.
        loadRecords();
        return root;
    }
}
