/*
 * Gives DeviceAdapter this brand's app-store package and OS version property.
 */
package brand;

public class VivoAdapter extends DeviceAdapter {
    public VivoAdapter() {
        super("com.bbk.appstore", "ro.vivo.os.version");
    }
}
