/*
 * Builds access tokens, deriving the end time as start plus a millisecond duration, with start
 * defaulting to now; all constructors mark the token as ACCESS.
 */
package app.token;

import app.model.Token;

import java.util.Date;

public class AccessToken extends Token {
    public AccessToken() {
        this.type = Token.TokenType.ACCESS;
    }

    public AccessToken(String id, String user, String app, long duration, byte[] packages) {
        this(id, user, app, new Date(), duration, packages);
    }

    public AccessToken(String id, String user, String app, Date start, long duration, byte[] packages) {
        // The end is start plus duration, so a duration of 3600000 gives an end one hour after
        // start.
        this(id, user, app, start, new Date(start.getTime() + duration), packages);
    }

    public AccessToken(String id, String user, String app, Date start, Date end, byte[] packages) {
        super(id, user, app, start, end, packages, Token.TokenType.ACCESS);
    }
}
