/*
 * Lists the outcomes of opening an ad target: a success or failure value for each way of opening,
 * plus a failure for missing open info.
 */
package jupiter.android.ad.open;

public enum AdOpener$OpenResult {
    MissingOpenableInfoFail,
    OpenBrowserSuccess,
    OpenBrowserFailed,
    OpenInnerWebSuccess,
    OpenInnerWebFailed,
    OpenDeepLinkSuccess,
    OpenDeepLinkFailed,
    DeepLinkUnavailable,
    DownloadApkFailed,
    InstallApkFailed,
    InstallApkSuccess,
    OpenWXAppNotSupport,
    OpenWXAppFailed,
    OpenWxAppSuccess,
}
