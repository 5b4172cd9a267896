package app.dialog;

public enum BillType {
    /**
     * Bollettino payment code.
     */
    bollettino(1),

    /**
     * MAV payment code.
     */
    mav(3),

    /**
     * RAV payment code.
     */
    rav(4);

    private final Integer value;

    BillType(int i) {
        value = i;
    }

    /**
     * Codes are not contiguous (1, 3, 4); this returns them as text, e.g. mav gives "3".
     */
    public String getValue() {
        return value.toString();
    }
}
