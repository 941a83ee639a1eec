/*
 * Gives DeviceAdapter this brand's app-store package and ROM version property.
 */
package brand;

public class ZteAdapter extends DeviceAdapter {
    public ZteAdapter() {
        super("zte.com.market", "ro.build.MiFavor_version");
    }
}
