package com.caltanex.common.models.promotion;

import java.io.Serializable;

/**
 * The "usage_credit" object of a payment breakdown. Gson fills it from the reply; the app keeps it
 * only as part of PaymentBreakdown and reads none of its keys.
 */
public class UsageCredit implements Serializable {
}
