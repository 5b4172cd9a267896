package app.dialog;

/**
 * Declaration order fixes ordinal(), so add new promo kinds at the end.
 */
public enum PromoType {
    /**
     * Type: Premium promo code.
     */
    premium,

    /**
     * Type: Date promo code.
     */
    date
}
