package NorviRix;

/**
 * Builds the base url that table hrefs are appended to.
 */
public final class UrlBuilder {
  private UrlBuilder() {
  }

  /** The request's url option, ending in "/". */
  public static String build(SchemaRequest serviceInfo, OptionMap options) throws AuthException {
    String url = options.get("url");
    if (StringUtil.isEmpty(url))
      url = RequestHelper.getEntityUrl(RequestHelper.getConnection(serviceInfo), options);
    return url.endsWith("/") ? url : url + "/";
  }
}
