/*
 * Pairs each constant with an explicit int code, which getValue() returns.
 */
package app.dialog;

public enum PaymentType {
    pagameno(0),

    ricaricacell(1);

    private final int value;
    PaymentType(int i) { this.value = i; }
    public int getValue() {
        return value;
    }
}
