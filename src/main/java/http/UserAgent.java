package http;

public abstract class UserAgent {

    /**
     * The system's HTTP user agent, "" when it has none.
     */
    public static String getHttpAgent() {
        return System.getProperty("http.agent", "");
    }
}
