/*
 * Compile-time build constants: debugging off, release build type, empty flavor, version code 2
 * and version name "1.1.0".
 */
package app.panorama;

public final class AppConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_ID = "com.example.lib";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "1.1.0";
}
