package NorviRix;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

/**
 * Signs in to SharePoint Online with claims: looks up the user's realm, gets a security token from
 * the login service's STS (for a federated realm first a SAML assertion from its ADFS) and
 * exchanges it at the SharePoint host for the FedAuth/rtFa cookies, kept as SPOnlineCookie.
 * Settings are given through the setters and option("Name=Value"); option("Name") reads one.
 */
public class HttpSession {
  private static final String[] AUTH_SCHEMES = {"basic", "digest", "", "none", "ntlm"};
  private static final String[] FIREWALL_TYPES = {"none", "tunnel", "socks4", "socks5"};
  private static final String TOKEN_PATH = "/Envelope/Body/RequestSecurityTokenResponse/RequestedSecurityToken/BinarySecurityToken";
  private static final String ASSERTION_PATH = "/Envelope/Body/RequestSecurityTokenResponse/RequestedSecurityToken/Assertion";

  private final Map<String, String> options = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
  private final ConnectionProperties props = new ConnectionProperties();
  private String user = "";
  private String password = "";
  private String url = "";
  private String realm = "";
  private int mode = 0;
  private int proxySslType = 0;
  private int securityMode = 0;

  public HttpSession() {}

  /**
   * "Name=Value" sets an option and returns ""; "Name" returns its value, "" when unset.
   */
  public String option(String setting) {
    int eq = setting.indexOf('=');
    if (eq < 0) {
      return options.getOrDefault(setting.trim(), "");
    }
    options.put(setting.substring(0, eq).trim(), setting.substring(eq + 1));
    return "";
  }

  public void setUser(String value) {
    user = value;
  }

  public void setPassword(String value) {
    password = value;
  }

  public void setUrl(String value) {
    url = value;
  }

  /**
   * The STS that issues the SharePoint Online token.
   */
  public void setRealm(String value) {
    realm = value;
  }

  /**
   * 0 is SharePoint Online.
   */
  public void setMode(int value) {
    mode = value;
  }

  public void setProxyServer(String value) {
    props.setProperty("proxy_server", value);
  }

  public void setProxyPort(int value) {
    props.setProperty("proxy_port", String.valueOf(value));
  }

  public void setProxyUser(String value) {
    props.setProperty("proxy_user", value);
  }

  public void setProxyPassword(String value) {
    props.setProperty("proxy_password", value);
  }

  /**
   * 0 basic, 1 digest, 3 none, 4 ntlm.
   */
  public void setAuthScheme(int value) {
    props.setProperty("proxy_authscheme", AUTH_SCHEMES[value]);
  }

  /**
   * 0 auto, 1 always, 2 never, 3 tunnel.
   */
  public void setProxySslType(int value) {
    proxySslType = value;
  }

  /**
   * The server certificate to trust.
   */
  public void setSslCert(String value) {
    props.setProperty("sslcert", value);
  }

  public void setSecurityMode(int value) {
    securityMode = value;
  }

  /**
   * Signs in; a sign-in service's error answer is thrown as an exception whose message is that
   * answer.
   */
  public void execute() throws Exception {
    if (!option("FirewallHost").isEmpty()) {
      props.setProperty("firewall_server", option("FirewallHost"));
      props.setProperty("firewall_port", option("FirewallPort"));
      props.setProperty("firewall_user", option("FirewallUser"));
      props.setProperty("firewall_password", option("FirewallPassword"));
      props.setProperty("firewall_type", FIREWALL_TYPES[StringUtil.toInt(option("FirewallType"), 0) & 3]);
    }
    if (StringUtil.toBoolean(option("AcceptAnyServerCert"), false)) {
      props.setProperty("sslcert", "*");
    }
    HttpRequestOptions req = new HttpRequestOptions(props, null);
    if (!option("UserAgent").isEmpty()) {
      req.setHeader("User-Agent", option("UserAgent"));
    }

    // The realm of the user, or of the SSO domain when one is given.
    String login = option("SSODomain").isEmpty() ? user : "dummy@" + option("SSODomain");
    req.setContentType("application/x-www-form-urlencoded");
    req.setUrl(option("UserRealm"));
    EventForwarder fwd = new EventForwarder();
    fwd.load(post(req, "login=" + URLEncoder.encode(StringUtil.normalize(login), StandardCharsets.UTF_8) + "&xml=1"));

    req.setContentType("application/soap+xml; charset=utf-8");
    String security = usernameToken();
    if (fwd.hasNode("/RealmInfo/STSAuthURL")) {
      // Federated: the domain's ADFS issues an assertion, which the STS takes instead of the password.
      fwd.select("/RealmInfo/STSAuthURL");
      String adfs = fwd.getValue().trim();
      req.setUrl(adfs);
      String answer = post(req, envelope(adfs, security, "urn:federation:MicrosoftOnline"));
      fwd.load(answer);
      if (!fwd.hasNode(ASSERTION_PATH)) {
        throw new Exception(answer);
      }
      fwd.select(ASSERTION_PATH);
      security = fwd.getXmlFragment();
    }
    req.setUrl(realm);
    String answer = post(req, envelope(realm, security, url));
    fwd.load(answer);
    if (!fwd.hasNode(TOKEN_PATH)) {
      throw new Exception(answer);
    }
    fwd.select(TOKEN_PATH);

    // The SharePoint host sets the sign-in cookies for the token.
    req.setContentType("application/x-www-form-urlencoded");
    req.setUrl(url + "/_forms/default.aspx?wa=wsignin1.0");
    HttpClient client = new HttpClient(req);
    client.setBody(fwd.getValue());
    try {
      client.send();
    } finally {
      client.close();
      options.put("rawrequest", client.getRawRequest());
      options.put("rawresponse", client.getRawResponse());
    }
    StringBuilder cookie = new StringBuilder();
    for (String name : new String[] {"FedAuth", "rtFa"}) {
      if (client.getCookies().containsKey(name)) {
        cookie.append(cookie.length() > 0 ? ";" : "").append(name).append('=').append(client.getCookies().get(name));
      }
    }
    if (cookie.length() == 0) {
      throw new Exception("The SharePoint Online host set no sign-in cookie.");
    }
    options.put("SPOnlineCookie", cookie.toString());
  }

  private String post(HttpRequestOptions req, String body) throws AuthException {
    HttpClient client = new HttpClient(req);
    client.setBody(body);
    try {
      return new HttpTransport().execute(client, "POST");
    } finally {
      options.put("rawrequest", client.getRawRequest());
      options.put("rawresponse", client.getRawResponse());
    }
  }

  private String usernameToken() {
    DateTimeUtil time = new DateTimeUtil();
    String created = time.format("yyyy-MM-dd'T'HH:mm:sszzz");
    time.addMinutes(5);
    return "<wsse:UsernameToken wsu:Id=\"user\"><wsse:Username>" + StringUtil.escapeXml(user) + "</wsse:Username>"
        + "<wsse:Password>" + StringUtil.escapeXml(password) + "</wsse:Password></wsse:UsernameToken>"
        + "<wsu:Timestamp wsu:Id=\"Timestamp\"><wsu:Created>" + created + "</wsu:Created><wsu:Expires>"
        + time.format("yyyy-MM-dd'T'HH:mm:sszzz") + "</wsu:Expires></wsu:Timestamp>";
  }

  /**
   * A WS-Trust issue request to the given STS for a token that applies to the given address.
   */
  private static String envelope(String to, String security, String appliesTo) {
    return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
        + "<S:Envelope xmlns:S=\"http://www.w3.org/2003/05/soap-envelope\""
        + " xmlns:wsse=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\""
        + " xmlns:wsu=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd\""
        + " xmlns:wsp=\"http://schemas.xmlsoap.org/ws/2004/09/policy\" xmlns:wsa=\"http://www.w3.org/2005/08/addressing\""
        + " xmlns:wst=\"http://schemas.xmlsoap.org/ws/2005/02/trust\"><S:Header>"
        + "<wsa:Action S:mustUnderstand=\"1\">http://schemas.xmlsoap.org/ws/2005/02/trust/RST/Issue</wsa:Action>"
        + "<wsa:To S:mustUnderstand=\"1\">" + StringUtil.escapeXml(to) + "</wsa:To>"
        + "<wsse:Security>" + security + "</wsse:Security></S:Header><S:Body><wst:RequestSecurityToken>"
        + "<wst:RequestType>http://schemas.xmlsoap.org/ws/2005/02/trust/Issue</wst:RequestType>"
        + "<wsp:AppliesTo><wsa:EndpointReference><wsa:Address>" + StringUtil.escapeXml(appliesTo) + "</wsa:Address>"
        + "</wsa:EndpointReference></wsp:AppliesTo>"
        + "<wst:KeyType>http://schemas.xmlsoap.org/ws/2005/05/identity/NoProofKey</wst:KeyType>"
        + "</wst:RequestSecurityToken></S:Body></S:Envelope>";
  }
}
