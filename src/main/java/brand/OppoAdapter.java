/*
 * Gives DeviceAdapter this brand's app-store package and ROM version property.
 */
package brand;

public class OppoAdapter extends DeviceAdapter {
    public OppoAdapter() {
        super("com.heytap.market", "ro.build.version.opporom");
    }
}
