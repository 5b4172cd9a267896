/*
 * Fetches the user's invoices and receipts from the API and shows each kind in its own
 * RecyclerView. Both loads start in the constructor, and each keeps its own offset and a limit of
 * 1000 rows per request. On success, an offset of 0 sets up the layout manager and a first
 * adapter; any other offset appends to the list already built and swaps in a new adapter. On an
 * API error, each loader sends the user through SMS phone verification and repeats the same
 * request once that calls back. The root view's context must be a MediaPickerActivity.
 */
package com.caltanex.sixthmarketclient.invoices;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.caltanex.apilibrary.CaltaNexApi;
import com.caltanex.common.models.billing.Invoice;
import com.caltanex.common.models.profile.UserProfile;
import com.caltanex.common.models.wallet3.Transaction;
import com.caltanex.sixthmarketclient.MediaPickerActivity;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.SmsVerificationHelper;

import app.dialog.callbacks.ApiCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class InvoiceReceiptLists {
    private final View rootView;
    private final UserProfile user;
    MediaPickerActivity activity;

    private RecyclerView receiptsRecycler;
    private RecyclerView invoicesRecycler;
    /**
     * Accumulated parsed rows. The show and append paths both add to these same lists, and every
     * adapter created wraps them.
     */
    private ArrayList<Invoice> invoices;
    private ArrayList<Transaction> receipts;

    /**
     * Paging state: offset 0 selects the first-page path, which creates the layout manager and
     * adapter, and any other value selects the append path.
     */
    private int receiptsOffset = 0;
    private int invoicesOffset = 0;
    private int receiptsLimit = 1000;
    private int invoicesLimit = 1000;

    InvoiceReceiptLists(UserProfile user, View rootView) {
        this.rootView = rootView;
        this.user = user;
        this.invoices = new ArrayList<>();
        this.receipts = new ArrayList<>();
        // The cast throws ClassCastException if the hosting context is not a MediaPickerActivity.
        activity = (MediaPickerActivity) rootView.getContext();
        receiptsRecycler = rootView.findViewById(R.id.recyclerViewMyReceipt);
        invoicesRecycler = rootView.findViewById(R.id.recyclerViewMyInvoices);
        // The two requests are independent, and each callback touches only its own recycler and
        // list.
        loadReceipts();
        loadInvoices();
    }

    /*
    LOAD INVOICES (MY FATTURE)
     */

    //prop: offset starts from 0 and goes on
    private void loadInvoices() {

        // The callback reads invoicesOffset when the response arrives, not when the request is
        // sent.
        CaltaNexApi.getInstance().getInvoiceList(rootView.getContext(), user.userId, invoicesOffset, invoicesLimit, new ApiCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                if (invoicesOffset == 0)
                    showInvoices(response);
                else
                    appendInvoices(response);
            }
            
            @Override
            public void onError(String errorMessage) {
                // userId must parse as an int, or Integer.parseInt throws NumberFormatException
                // here. The retry ignores the verified phone and re-sends the request with the
                // current offset.
                SmsVerificationHelper.verifyPhone(activity, Integer.parseInt(user.userId), this::retry);
            }
            private void retry(String phone) {
                loadInvoices();
            }

        });

    }

/*
LOAD RECEIPTS (MY RICEVUTE)
 */

    //prop: offset starts from 0 and goes on
    private void loadReceipts() {

        CaltaNexApi.getInstance().getReceiptList(rootView.getContext(), user.userId, receiptsOffset, receiptsLimit, new ApiCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                if (receiptsOffset == 0)
                    showReceipts(response);
                else
                    appendReceipts(response);
            }

            @Override
            public void onError(String errorMessage) {
                SmsVerificationHelper.verifyPhone(activity, Integer.parseInt(user.userId), this::retry);
            }

            private void retry(String phone) {
                loadReceipts();
            }
        });

    }

    /**
     * Each element of the "trans" array is turned into an Invoice by Gson and added to the list. A
     * JSONException, from a missing key or a non-object element, is printed and ends parsing. Rows
     * added before the failure stay in the list, but no adapter is set.
     */
    private void showInvoices(JSONObject response) {
        try {
            LinearLayoutManager layoutManager = new LinearLayoutManager(rootView.getContext());
            invoicesRecycler.setLayoutManager(layoutManager);

            JSONArray invoices_json = response.getJSONArray("trans");

            for (int j = 0; j < invoices_json.length(); j++) {

                JSONObject invoice_object = invoices_json.getJSONObject(j);
                Invoice invoice = new Gson().fromJson(invoice_object.toString(), Invoice.class);
                invoices.add(invoice);

            }

            InvoicesListAdapter invoicesListAdapter = new InvoicesListAdapter(invoices);
            invoicesRecycler.setAdapter(invoicesListAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Receipts come under the same "trans" key as invoices but are parsed as Transaction objects.
     */
    private void showReceipts(JSONObject response) {
        try {
            LinearLayoutManager layoutManager = new LinearLayoutManager(rootView.getContext());
            receiptsRecycler.setLayoutManager(layoutManager);

            JSONArray receipts_json = response.getJSONArray("trans");

            for (int j = 0; j < receipts_json.length(); j++) {

                JSONObject invoice_object = receipts_json.getJSONObject(j);
                Transaction transaction = new Gson().fromJson(invoice_object.toString(), Transaction.class);
                receipts.add(transaction);

            }
            ReceiptsListAdapter receiptsListAdapter = new ReceiptsListAdapter(receipts);
            receiptsRecycler.setAdapter(receiptsListAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A new adapter wraps the grown list. Passing false to swapAdapter tells RecyclerView not to
     * remove and recycle the current item views, and notifyDataSetChanged then forces a full
     * rebind.
     */
    private void appendInvoices(JSONObject response) {

        try{

            JSONArray invoices_json = response.getJSONArray("trans");
            for (int j = 0; j < invoices_json.length(); j++){

                JSONObject invoice_object = invoices_json.getJSONObject(j);
                Invoice invoice = new Gson().fromJson(invoice_object.toString(), Invoice.class);
                invoices.add(invoice);

            }
            InvoicesListAdapter invoicesListAdapter = new InvoicesListAdapter(invoices);
            invoicesRecycler.swapAdapter(invoicesListAdapter, false);
            invoicesListAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Mirrors appendInvoices for receipts, again reading the "trans" array.
     */
    private void appendReceipts(JSONObject response) {
        try{

            JSONArray receipts_json = response.getJSONArray("trans");
            for (int j = 0; j < receipts_json.length(); j++){

                JSONObject receipt_object = receipts_json.getJSONObject(j);
                Transaction invoice = new Gson().fromJson(receipt_object.toString(), Transaction.class);
                receipts.add(invoice);
            }
            ReceiptsListAdapter receiptsListAdapter = new ReceiptsListAdapter(receipts);
            receiptsRecycler.swapAdapter(receiptsListAdapter, false);
            receiptsListAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
