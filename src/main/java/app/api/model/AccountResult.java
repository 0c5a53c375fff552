package app.api.model;

/**
 * The feed client's settings as the server sends them (key to value).
 */
public class AccountResult {
    public java.util.Map<String, String> settings;
}
