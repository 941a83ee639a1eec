/*
 * Names the ways an ad target can be opened.
 */
package jupiter.android.ad.open;

public enum AdOpener$OpenType {
    OuterWeb,
    DeepLink,
    Apk,
    WXApp,
}
