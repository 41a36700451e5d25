/*
 * Holds the SDK version string as a public constant.
 */
package unnamed;

public final class SdkVersion {

    public static final String VERSION = "2.9.0";

}
