/*
 * Gives DeviceAdapter this brand's app-store package and the build display id.
 */
package brand;

public class MeizuAdapter extends DeviceAdapter {
    public MeizuAdapter() {
        super("com.meizu.mstore", "ro.build.display.id");
    }
}
