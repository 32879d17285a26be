package md.Application;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "md.Application";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 187;
    public static final String VERSION_NAME = "V2.8.6";
    public static final boolean ENABLE_DEBUG = false;
}
