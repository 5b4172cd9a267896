/*
 * Builds refresh tokens marked REFRESH with no duration: the given date, or now when omitted,
 * serves as both start and end.
 */
package app.token;

import app.model.Token;

import java.util.Date;

public class RefreshToken extends Token {
    public RefreshToken() {
        this.type = Token.TokenType.REFRESH;
    }

    public RefreshToken(String id, String user, String app, Date date, byte[] packages) {
        super(id, user, app, date, date, packages, Token.TokenType.REFRESH);
    }

    public RefreshToken(String id, String user, String app, byte[] packages) {
        this(id, user, app, new Date(), packages);
    }
}
