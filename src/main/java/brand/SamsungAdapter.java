/*
 * Gives DeviceAdapter this brand's app-store package and ROM UI version property.
 */
package brand;

public class SamsungAdapter extends DeviceAdapter {
    public SamsungAdapter() {
        super("com.sec.android.app.samsungapps", "ro.build.version.oneui");
    }
}
