/*
 * Gives DeviceAdapter the brand's own store package and BrandConstants' version property.
 */
package brand;

public class StockAdapter extends DeviceAdapter {
    public StockAdapter() {
        super("com.wolf.appmarket", BrandConstants.VERSION_PROPERTY);
    }
}
