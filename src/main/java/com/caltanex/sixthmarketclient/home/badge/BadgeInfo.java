/*
 * Holds four strings that are set once in the constructor and exposed only through getters. The
 * class is final and has no setters, so a value never changes after it is built.
 */
package com.caltanex.sixthmarketclient.home.badge;

public final class BadgeInfo {
    private final String id;
    private final String key;
    private final String congrats;
    private final String badgeLabel;

    public BadgeInfo(String id, String key, String congrats, String badgeLabel) {
        this.id = id;
        this.key = key;
        this.congrats = congrats;
        this.badgeLabel = badgeLabel;
    }

    public final String getBadgeLabel() {
        return this.badgeLabel;
    }

    public final String getCongrats() {
        return this.congrats;
    }

    public final String getId() {
        return this.id;
    }

    public final String getKey() {
        return this.key;
    }
}
