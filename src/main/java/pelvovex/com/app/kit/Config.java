/*
 * Holds shared string key names for the user name, password, access token, price access token and
 * token time values.
 */
package pelvovex.com.app.kit;

public class Config {
    public static final String USER_NAME = "userName";
    public static final String PASSWORD = "password";
    public static final String ACCESS_TOKEN= "user_access_token";
    public static final String PRICE_ACCESS_TOKEN="price_access_token";
    public static final String ACCESS_TOKEN_TIME="access_token_time";
}
