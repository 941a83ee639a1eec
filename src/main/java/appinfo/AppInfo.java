package appinfo;

/**
 * The app's label and version from the package manager, and its name and secret from the
 * manifest's meta-data; each reader fills its own part.
 */
public final class AppInfo {
    public String applicationLabel = "";
    public int versionCode;
    public String versionName = "";
    public String appName = "";
    public String appSecret = "";
}
