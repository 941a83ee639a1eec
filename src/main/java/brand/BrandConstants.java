package brand;

/**
 * The brand the code keeps by the names it gives it.
 */
public final class BrandConstants {
    public static final String BRAND = "Wolf";
    public static final String BRAND_ALIAS = "Honor";
    public static final String VERSION_PROPERTY = "ro.build.version.wolfui";

    private BrandConstants() {
    }
}
