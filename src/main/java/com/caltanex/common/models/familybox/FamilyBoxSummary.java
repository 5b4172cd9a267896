package com.caltanex.common.models.familybox;

import com.caltanex.common.models.v.CreditSummary;

/**
 * The family box's page of credit records: the incoming-credit total and the records, as
 * CreditSummary holds them.
 */
public class FamilyBoxSummary extends CreditSummary {
}
