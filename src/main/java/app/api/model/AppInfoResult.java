package app.api.model;

/**
 * The feed app's registration on the server.
 */
public class AppInfoResult {
    public String appId;
    public String name;
}
