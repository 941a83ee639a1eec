/*
 * Gives DeviceAdapter this brand's app-store package and UI version-name property.
 */
package brand;

public class XiaomiAdapter extends DeviceAdapter {
    public XiaomiAdapter() {
        super("com.xiaomi.market", "ro.miui.ui.version.name");
    }
}
