package brand;

/** For brands without an app store of their own. */
public class DefaultAdapter extends DeviceAdapter {
    public DefaultAdapter() {
        super(null, null);
    }
}
