/*
 * Gives DeviceAdapter this brand's app-store package and ROM version property.
 */
package brand;

public class LenovoAdapter extends DeviceAdapter {
    public LenovoAdapter() {
        super("com.lenovo.leos.appstore", "ro.lenovo.lvp.version");
    }
}
