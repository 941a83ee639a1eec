/*
 * Lists outcomes of installing an APK: one success and five failure stages.
 */
package jupiter.android.app;

public enum ApkInstaller$InstallResult {
    Success,
    DownloadFailed,
    VerifyDownloadApkFailed,
    StartInstallIntentFailed,
    WatchApkInstallTimeout,
    OtherFailed,
}
