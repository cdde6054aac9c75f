/*
 * Constant strings for a license service. BASE_URL gives scheme, host and port. The *_PATH values
 * are paths, and ADAPTOR_PATH and TEMPLATE_QUERY_PATH end in a slash. ACTION_PATH and
 * ACTION_PATH_ALT hold identical text, and the *_KEY values are plain names.
 */
package app.panorama;

public class ApiEndpoints {
  public static final String ACTION_PATH = "/AccessCenter/sdk/action";
  public static final String ACTION_PATH_ALT = "/AccessCenter/sdk/action";
  public static final String ADAPTION_KEY = "AuthAdaption";
  public static final String ADAPTOR_PATH = "/AccessCenter/sdk/adaptor/";
  public static final String BASE_URL = "https://license.vendor.example:7080";
  public static final String LICENSE_VERIFY_PATH = "/AccessCenter/sdk/licenseVerify";
  public static final String PERMISSION_AUTH_KEY = "AuthiPermission";
  public static final String TEMPLATE_KEY = "AuthTemplate";
  public static final String TEMPLATE_QUERY_PATH = "/AccessCenter/sdk/queryTemplate/";
}
