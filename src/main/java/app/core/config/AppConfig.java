package app.core.config;

/**
 * Settings of the content feed client. The feed's base URL comes from the system property
 * fksj.feed.baseUrl, else the app API's fksj.api.baseUrl (the backend stand-in on loopback), else
 * none, in which case UrlBuilder keeps its coded host.
 */
public final class AppConfig {
    private AppConfig() {
    }

    public static String getBaseUrl() {
        String feed = System.getProperty("fksj.feed.baseUrl");
        String url = feed != null && !feed.isEmpty() ? feed : System.getProperty("fksj.api.baseUrl");
        // the app API's base ends in "/" and UrlBuilder's paths begin with one
        return url != null && url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }
}
