/*
 * Picks a DeviceAdapter for a manufacturer name. It returns StockAdapter for BrandConstants.BRAND
 * or its alias, one of seven brand adapters chosen by lowercased name, and DefaultAdapter for any
 * other name.
 */
package rom;

import brand.BrandConstants;
import brand.DeviceAdapter;
import brand.DefaultAdapter;
import brand.LenovoAdapter;
import brand.MeizuAdapter;
import brand.OppoAdapter;
import brand.SamsungAdapter;
import brand.StockAdapter;
import brand.VivoAdapter;
import brand.XiaomiAdapter;
import brand.ZteAdapter;

public abstract class DeviceAdapterFactory {
    public static DeviceAdapter create(String manufacturer) {
        // Both brand comparisons ignore case, as the switch does through toLowerCase; a null
        // manufacturer throws NullPointerException at this line.
        if (!manufacturer.equalsIgnoreCase(BrandConstants.BRAND) && !manufacturer.equalsIgnoreCase(BrandConstants.BRAND_ALIAS)) {
            switch (manufacturer.toLowerCase()) {
                case "xiaomi":
                    return new XiaomiAdapter();
                case "samsung":
                    return new SamsungAdapter();
                case "meizu":
                    return new MeizuAdapter();
                case "vivo":
                    return new VivoAdapter();
                case "oppo":
                    return new OppoAdapter();
                case "zte":
                    return new ZteAdapter();
                case "lenovo":
                    return new LenovoAdapter();
                default:
                    return new DefaultAdapter();
            }
        } else {
            return new StockAdapter();
        }
    }
}
