/*
 * Converts a refundable-transaction response into one RefundListModel per transaction, and nests
 * each transaction's vouchers as RefundVoucherModel entries. Amounts arrive as integer hundredths.
 * Each model keeps that raw integer, and a price string is built from the value divided by 100.
 * Missing values are replaced rather than rejected: a null label becomes "--", a null quantity or
 * amount becomes 0, and a null transaction id becomes -1. The caller's currency symbol is used for
 * both the voucher prices and the transaction prices.
 */
package com.caltanex.apilibrary.mapping;

import app.refund.model.RefundableTransactionResponse;
import app.refund.model.TransactionData;
import app.refund.model.VoucherData;
import app.dialog.LocaleUtils;
import app.model.RefundListModel;
import app.model.RefundVoucherModel;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class HistoryMapper {

  public static List<RefundListModel> toHistoryList(RefundableTransactionResponse response, String currencySymbol) {
    Intrinsics.checkNotNullParameter(response, "response");
    Intrinsics.checkNotNullParameter(currencySymbol, "currencySymbol");
    List<RefundListModel> list = new ArrayList();

    Iterable<TransactionData> data = response.getData();
    // A null transaction list gives an empty result list, never null; likewise, a transaction with
    // no voucher data gets an empty voucher list.
    if (data != null) {
      Iterator iterator = data.iterator();
      while (iterator.hasNext()) {
        TransactionData transactionData = (TransactionData)iterator.next();

        List<RefundVoucherModel> vouchers = new ArrayList();

        Iterable<VoucherData> voucherDatas = transactionData.getVoucherData();
        if(voucherDatas != null){

          Iterator voucherIterator = voucherDatas.iterator();
          while (voucherIterator.hasNext()) {
            VoucherData voucherData = (VoucherData)voucherIterator.next();

            String promotionLabel = voucherData.getPromotionLabel();
            if (promotionLabel == null) {
              promotionLabel = "--";
            }

            String quantityParam = voucherData.getQuantity();

            // Integer.parseInt throws NumberFormatException on text such as "" or "2.5", which
            // ends the whole mapping rather than skipping the voucher.
            int quantity = quantityParam == null ? 0 : Integer.parseInt(quantityParam);

            String amountParam = voucherData.getVoucherAmount();

            int amount = amountParam == null ? 0 : Integer.parseInt(amountParam);

            // Dividing by 100d keeps the fraction, so an amount of 1250 is passed as 12.5.
            String formattedPrice = LocaleUtils.formatPrice(currencySymbol, amount / 100d);

            vouchers.add(new RefundVoucherModel(voucherData.getDefaultImg(), promotionLabel, quantity, amount, formattedPrice));
          }

        }

        // -1 stands in for a missing id because the model takes a primitive int.
        int transactionId = transactionData.getTransactionId() == null ? -1
            :  transactionData.getTransactionId();

        int amount = transactionData.getAmount() == null ? 0
            : transactionData.getAmount();

        String formattedPrice = LocaleUtils.formatPrice(currencySymbol, amount / 100d);

        // The creation time is rewritten from yyyy-MM-dd order to dd-MM-yyyy order.
        String formattedTime = LocaleUtils.convertDateFormat(transactionData.getTimeCreated(), "yyyy-MM-dd", "dd-MM-yyyy");

        list.add(new RefundListModel(transactionId, amount, formattedPrice, formattedTime,
            transactionData.getTicketRefundable(),
            transactionData.getCreditRefundable(),
            transactionData.getWalletRefundable(),
            transactionData.getDelayed(),
            transactionData.getWaitingForRefund(), vouchers));
      }
    }
    return list;
  }
}
