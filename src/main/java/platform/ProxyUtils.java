package platform;

/**
 * The system HTTP proxy settings; null when none is set.
 */
public abstract class ProxyUtils {

    public static String getProxyHost() {
        return System.getProperty("http.proxyHost");
    }

    public static String getProxyPort() {
        return System.getProperty("http.proxyPort");
    }
}
