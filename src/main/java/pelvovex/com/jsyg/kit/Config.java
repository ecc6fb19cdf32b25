/*
 * Constant key names for the user's name, password, the user and price access tokens, and the
 * access token's time.
 */
package pelvovex.com.jsyg.kit;

/**
 * Config
 * 用户信息存储
 */
public class Config {
    public static final String USER_NAME = "userName";
    public static final String PASSWORD = "password";
    public static final String ACCESS_TOKEN = "user_access_token";
    public static final String PRICE_ACCESS_TOKEN = "price_access_token";
    public static final String ACCESS_TOKEN_TIME = "access_token_time";
}
