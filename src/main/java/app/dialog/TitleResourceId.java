package app.dialog;

public final class TitleResourceId {
    public static final int resourceId = 2132017459;
}
