/*
 * Holds a sign-in token's fields for subclasses to fill, either through the full constructor or by
 * setting the protected fields after the no-argument one; the getters hand back what is stored,
 * and getPackages returns the same array reference, not a copy.
 */
package app.model;

import java.util.Date;

/**
 * A stored sign-in token: its id, user, app, validity window, the packages it was issued for,
 * and its kind.
 */
public abstract class Token {
    public enum TokenType {
        ACCESS,
        REFRESH
    }

    protected String id;
    protected String user;
    protected String app;
    protected Date start;
    protected Date end;
    protected byte[] packages;
    protected TokenType type;

    protected Token() {
    }

    protected Token(String id, String user, String app, Date start, Date end, byte[] packages, TokenType type) {
        this.id = id;
        this.user = user;
        this.app = app;
        this.start = start;
        this.end = end;
        this.packages = packages;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getUser() {
        return user;
    }

    public String getApp() {
        return app;
    }

    public Date getStart() {
        return start;
    }

    public Date getEnd() {
        return end;
    }

    public byte[] getPackages() {
        return packages;
    }

    public TokenType getType() {
        return type;
    }

    /**
     * Valid until its end time.
     */
    public boolean isExpired() {
        // A null end never counts as expired, and a token whose end equals the current millisecond
        // already counts as expired.
        return end != null && end.getTime() <= System.currentTimeMillis();
    }
}
