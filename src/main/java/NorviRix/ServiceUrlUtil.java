package NorviRix;

/**
 * Maps a SharePoint Online host to the login host of its cloud and that host's sign-in URLs.
 */
public final class ServiceUrlUtil {
  /**
   * The login host to use instead of the cloud's, as a system property or environment variable.
   */
  public static final String LOGIN_HOST_SETTING = "NorviRix.loginHost";

  private ServiceUrlUtil() {}

  public static String toDomain(String host) {
    String setting = System.getProperty(LOGIN_HOST_SETTING, System.getenv("NORVIRIX_LOGIN_HOST"));
    if (!StringUtil.isEmpty(setting)) {
      return setting;
    }
    String h = StringUtil.normalize(host).toLowerCase();
    if (h.endsWith(".sharepoint.cn")) {
      return "login.chinacloudapi.cn";
    } else if (h.endsWith(".sharepoint.de")) {
      return "login.microsoftonline.de";
    } else if (h.endsWith(".sharepoint.us")) {
      return "login.microsoftonline.us";
    }
    return "login.microsoftonline.com";
  }

  /**
   * The security token service (STS) of the login host.
   */
  public static String getLoginUrl(String domain) {
    return "https://" + domain + "/extSTS.srf";
  }

  /**
   * The realm look-up of the login host.
   */
  public static String getRealm(String domain) {
    return "https://" + domain + "/GetUserRealm.srf";
  }
}
