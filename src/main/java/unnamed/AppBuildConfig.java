/*
 * Holds fixed build constants for a release build, with debugging switched off.
 */
package unnamed;

public final class AppBuildConfig {
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final String PACKAGE_NAME = "com.sunfusheng.marqueeview";
}
