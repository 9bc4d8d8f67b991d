/*
 * Obtains SharePoint Online authentication cookies as one "name=value;name=value" string, by two
 * routes. getCookies and getCookiesForDomain give the credentials to a single HttpSession,
 * configured from ConnectionProperties by configureProxy, and read the result from its
 * "SPOnlineCookie" option. getFederatedCookies runs the exchange itself. It posts the login name
 * to a realm lookup, then probes the site root for its WWW-Authenticate fields. Next it gets a
 * binary security token by SOAP, either directly with the credentials or, when isOffice365, by
 * trading an STS SAML assertion. Last, it sends that token in an Authorization header and collects
 * the returned cookies. One HttpRequestOptions object is shared and changed across these steps, so
 * each step sets its own content type, URL and redirect flag on it.
 */
package NorviRix;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This class supports SharePoint online cookie authentication
 *
 */
public class SharePointOnlineAuth {

  public SharePointOnlineAuth() {}

  /**
   * Passes an empty domain, so getCookiesForDomain never sets the SSODomain option on this path.
   */
  public static String getCookies(String userName, String password, String url, ConnectionProperties props, JobLogger logger) throws AuthException {
    return getCookiesForDomain(userName, password, url, "", props, logger);
  }

  /**
   * Returns the session's cookie value on success. Any failure is logged, reported with the
   * platformerrors details, and rethrown as an AuthException, so an empty string is never returned
   * because of an error.
   */
  public static String getCookiesForDomain(String userName, String password, String url, String domain, ConnectionProperties props, JobLogger logger) throws AuthException {
    String resp = "";

    // Credentials are normalized only when non-empty; a null or empty value is passed to the
    // session unchanged.
    if (!StringUtil.isEmpty(userName)) {
      userName = StringUtil.normalize(userName);
    }
    if (!StringUtil.isEmpty(password)) {
      password = StringUtil.normalize(password);
    }

    HttpSession session = new HttpSession();
    configureProxy(session, props);

    if (url.lastIndexOf('/') > 9) {
      url = url.substring(0, url.substring(9).indexOf('/') + 9);
    }

    session.option("UserAgent=Examplesoft Data Provider Engine - www.examplesoft.example - Accepts: gzip");
    session.setUser(userName);
    session.setPassword(password);
    session.setUrl(url);
    session.setMode(0);

    // The service URL comes from the host alone. Both the login URL and the realm passed to the
    // session below are derived from it.
    String serviceUrl = ServiceUrlUtil.toDomain(StringUtil.extractHost(url));

    String loginUrl = ServiceUrlUtil.getLoginUrl(serviceUrl);
    String savedServiceUrl = ServiceUrlUtil.getRealm(serviceUrl);
    // The login URL goes to setRealm, while the value from getRealm goes to the UserRealm option.
    session.setRealm(loginUrl);
    session.option("UserRealm=" + savedServiceUrl);
    if (!StringUtil.isEmpty(domain)) {
      session.option("SSODomain=" + domain);
    }

    session.option("DetectThreadInterrupt=true");

    try {
      session.execute();
      // The cookie option is read only after execute returns normally; a throwing execute skips
      // straight to the catch.
      resp = session.option("SPOnlineCookie");
    } catch (Exception e) {
      ErrorLogger.log(e);
      // The comma-style platformerrors property becomes the detail list attached to the error
      // report sent with code 700.
      String platformErrors = props.getProperty("platformerrors");

      String[] details = StringUtil.splitList(platformErrors, true);
      new ErrorReport(e, url, 700).setLevel("ERROR").setReportable(true).setDetails(details).send();

      // The exception text is parsed as a SOAP token response. If it holds a Passport errorstatus
      // element, a fixed credentials message replaces the raw error; otherwise the original
      // exception is wrapped.
      String response = StringUtil.asString(e);
      if (hasErrorStatus(response)) {
        throw ExceptionFactory.create(new AuthenticationException("An unknown error occurred during authorization. The response could not be parsed. Please make sure the user, password, and domain are all specified correctly."));
      } else {
        throw ExceptionFactory.create(e);
      }
    } finally {
      // Runs after success and failure alike, so the raw exchange is logged at level 4 either way.
      // The request is first scrubbed of the URL parameters named in sensitiveurlparams, then its
      // Authorization value is redacted; the response is logged as returned.
      if (logger != null) {
        String sensitiveParams = props.getProperty("sensitiveurlparams");
        String reqText = session.option("rawrequest");
        LogSanitizer sanitizer = new LogSanitizer();
        reqText = sanitizer.sanitize(reqText, "xml", StringUtil.splitList(sensitiveParams, true));
        reqText = sanitizer.redact(reqText, LogSanitizer.PATTERN, new String[] {"Authorization"});
        logger.log(4, LogMessageKeys.RAW_REQUEST, reqText);
        logger.log(4, LogMessageKeys.RAW_RESPONSE, session.option("rawresponse"));
      }
    }
    return resp;
  }

  /**
   * Returns true only when the select succeeds. It relies on select throwing XPathException when
   * the errorstatus path is absent, which leaves err false.
   */
  private static boolean hasErrorStatus(String response) {
    boolean err = false;
    EventForwarder fwd = new EventForwarder();
    fwd.load(response);
    try {
      fwd.select("/S:Body/wst:RequestSecurityTokenResponse/psf:pp/psf:errorstatus");
      err = true;
    } catch (XPathException e) {
    }
    return err;
  }

  /**
   * Copies connection settings from props onto the session. Each setting applies only when its
   * property is non-empty. Matching of the enumerated values ignores case, and an unrecognized
   * value leaves the session's setting untouched.
   */
  private static void configureProxy(HttpSession session, ConnectionProperties props) throws AuthException {

    // Port, user, password, auth scheme and SSL type are applied only when proxy_server is set;
    // without a server they are ignored.
    if (!StringUtil.isEmpty(props.getProperty("proxy_server"))) {
      session.setProxyServer(props.getProperty("proxy_server"));

      if (!StringUtil.isEmpty(props.getProperty("proxy_port"))) {
        // A non-empty port is converted with 80 as the fallback given to toInt.
        session.setProxyPort(StringUtil.toInt(props.getProperty("proxy_port"), 80));
      }

      if (!StringUtil.isEmpty(props.getProperty("proxy_user"))) {
        session.setProxyUser(props.getProperty("proxy_user"));
      }

      if (!StringUtil.isEmpty(props.getProperty("proxy_password"))) {
        session.setProxyPassword(props.getProperty("proxy_password"));
      }

      if (!StringUtil.isEmpty(props.getProperty("proxy_authscheme"))) {
        String s = props.getProperty("proxy_authscheme").toLowerCase();

        if (s.equals("basic")) {
          session.setAuthScheme(0);
        } else if (s.equals("digest")) {
          session.setAuthScheme(1);
        } else if (s.equals("none")) {
          session.setAuthScheme(3);
        } else if (s.equals("ntlm")) {
          session.setAuthScheme(4);
        }

      }

      if (!StringUtil.isEmpty(props.getProperty("proxy_ssltype"))) {
        String s = props.getProperty("proxy_ssltype").toLowerCase();

        if (s.equals("always")) {
          session.setProxySslType(1);
        } else if (s.equals("auto")) {
          session.setProxySslType(0);
        } else if (s.equals("never")) {
          session.setProxySslType(2);
        } else if (s.equals("tunnel")) {
          session.setProxySslType(3);
        }

      }

    }

    // Firewall settings follow the same pattern as the proxy: nothing below is applied unless
    // firewall_server is non-empty. Values are passed as text options rather than typed setters.
    if (!StringUtil.isEmpty(props.getProperty("firewall_server"))) {
      session.option("FirewallHost=" + props.getProperty("firewall_server"));

      if (!StringUtil.isEmpty(props.getProperty("firewall_port"))) {
        session.option("FirewallPort=" + props.getProperty("firewall_port"));
      }

      if (!StringUtil.isEmpty(props.getProperty("firewall_user"))) {
        session.option("FirewallUser=" + props.getProperty("firewall_user"));
      }

      if (!StringUtil.isEmpty(props.getProperty("firewall_password"))) {
        session.option("FirewallPassword=" + props.getProperty("firewall_password"));
      }

      if (!StringUtil.isEmpty(props.getProperty("firewall_type"))) {
        String s = props.getProperty("firewall_type").toLowerCase();

        if (s.equals("none")) {
          session.option("FirewallType=0");
        } else if (s.equals("tunnel")) {
          session.option("FirewallType=1");
        } else if (s.equals("socks4")) {
          session.option("FirewallType=2");
        } else if (s.equals("socks5")) {
          session.option("FirewallType=3");
        }
      }
    }

    String sslcert = props.getProperty("sslcert");
    if (!StringUtil.isEmpty(sslcert)) {
      // The value "*" turns on AcceptAnyServerCert instead of being passed as a certificate.
      if (sslcert.equals("*")) {
        session.option("AcceptAnyServerCert=true");
      } else {
        session.setSslCert(props.getProperty("sslcert"));
      }
    }

    // UseManagedSecurityAPI is consulted only when UseInternalSecurityAPI is false or unset, so
    // the first flag takes precedence.
    if (StringUtil.toBoolean(props.getProperty("UseInternalSecurityAPI"), false)) {
      session.option("UseInternalSecurityAPI=true");
    } else if (StringUtil.toBoolean(props.getProperty("UseManagedSecurityAPI"), false)) {

      session.option("UseManagedSecurityAPI=false");

      session.setSecurityMode(1);
    }
  }

  /**
   * Returns the cookie string built by requestSharePointCookies. It throws when the username is
   * empty, when a lookup or token response lacks the expected node, or when the probe's
   * WWW-Authenticate fields are incomplete.
   */
  public static String getFederatedCookies(String username, String password, String url, String domain, boolean isOffice365, ConnectionProperties props, JobLogger logger) throws AuthException {

    if (!StringUtil.isEmpty(username)) {
      username = StringUtil.normalize(username);
    }
    if (!StringUtil.isEmpty(password)) {
      password = StringUtil.normalize(password);
    }

    // This single options object is mutated by every later request in this method and its helpers,
    // so the URL and content type each step leaves behind are what the next step starts from.
    HttpRequestOptions client = new HttpRequestOptions(props, logger);

    String host = StringUtil.extractHost(url);
    String extHost = ServiceUrlUtil.toDomain(host);
    // The realm URL is where requestStsAuthUrl posts the login lookup. loginExternal is the target
    // of the token request.
    String realm = ServiceUrlUtil.getRealm(extHost);
    String loginExternal = ServiceUrlUtil.getLoginUrl(extHost);
    String idcrlType = "";
    String endpoint = "";
    String rootDomain = "";
    String servicePolicy = "";

    // The base is always https, whatever scheme the caller's URL used.
    String baseUrl = "https://" + host;
    String base = baseUrl;
    HttpTransport transport = new HttpTransport();
    // The lookup runs before the probe. It returns an empty string when isOffice365 is false,
    // since only the Office path uses the STS URL.
    String userUrlString = requestStsAuthUrl(domain, username, realm, client, transport, isOffice365);
    client.setUrl(baseUrl);

    HttpClient httpClient = new HttpClient(client);
    try {
      try {
        // The X-IDCRL_ACCEPTED header is set on the shared options and stays on them for the later
        // requests.
        client.setHeader("X-IDCRL_ACCEPTED", "t");
        httpClient.send();
      } catch (Exception e) {
        // the response headers are read even when the request fails
      }

      // Each comma-separated part of the header is split on "=". Only parts that yield exactly two
      // pieces are used, and names are compared case-insensitively. A later part with the same
      // name overwrites an earlier one, and unknown names are ignored.
      String[] headers = findWwwAuthenticate(httpClient.getHeaders());
      if (headers.length > 0) {
        for (int i = 0; i < headers.length; i++) {
          String currentHeader = headers[i];
          String[] parts = StringUtil.split(currentHeader, "=");
          if (parts.length == 2) {
            String name = parts[0];
            String value = parts[1];
            // Values are unescaped, while names are compared exactly as split, with no trimming
            // here.
            value = StringUtil.unescape(value, true);
            if (name.equalsIgnoreCase("IDCRL TYPE")) {
              idcrlType = value;
            } else if (name.equalsIgnoreCase("ENDPOINT")) {
              endpoint = value;
            } else if (name.equalsIgnoreCase("ROOTDOMAIN")) {
              rootDomain = value;
            } else if (name.equalsIgnoreCase("POLICY")) {
              servicePolicy = value;
            }
          }
        }

      }
    } finally {
      httpClient.close();
    }

    // All four fields are required, and the type must be BPOSIDCRL. If any check fails, control
    // falls through to the exception below, which reports the values found.
    if (idcrlType.equalsIgnoreCase("BPOSIDCRL") && endpoint.length() != 0 && rootDomain.length() != 0 && servicePolicy.length() != 0) {

      // remove trailing slash from base if it exists
      if (base.endsWith("/")) {
        base = base.substring(0, base.length() - 1);
      }
      endpoint = base + endpoint;

      // Clears the probe URL so the site root is not reused by the token request built next.
      client.setUrl("");
      String respText;

      if (!isOffice365) {
        // The token is valid from now until five minutes later. Both timestamps come from the same
        // DateTimeUtil instance, the second after addMinutes(5).
        DateTimeUtil dateUtil = new DateTimeUtil();
        String dateFormat = "yyyy-MM-dd'T'HH:mm:sszzz";
        String created = dateUtil.format(dateFormat);
        dateUtil.addMinutes(5);
        String expires = dateUtil.format(dateFormat);
        StringBuilder ob = new StringBuilder();
        ob.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        ob.append("\r\n<S:Envelope xmlns:S=\"http://www.w3.org/2003/05/soap-envelope\" ");
        ob.append("\r\n    xmlns:wsse=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\" ");
        ob.append("\r\n    xmlns:wsp=\"http://schemas.xmlsoap.org/ws/2004/09/policy\" ");
        ob.append("\r\n    xmlns:wsu=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd\" ");
        ob.append("\r\n    xmlns:wsa=\"http://www.w3.org/2005/08/addressing\" ");
        ob.append("\r\n    xmlns:wst=\"http://schemas.xmlsoap.org/ws/2005/02/trust\">");
        ob.append("\r\n  <S:Header>");
        ob.append("\r\n    <wsa:Action S:mustUnderstand=\"1\">http://schemas.xmlsoap.org/ws/2005/02/trust/RST/Issue</wsa:Action>");
        ob.append("\r\n    <wsa:To S:mustUnderstand=\"1\">").append(loginExternal).append("</wsa:To>");
        ob.append("\r\n    <ps:AuthInfo xmlns:ps=\"http://schemas.microsoft.com/LiveID/SoapServices/v1\" Id=\"PPAuthInfo\">");
        ob.append("\r\n      <ps:BinaryVersion>5</ps:BinaryVersion>");
        ob.append("\r\n      <ps:HostingApp>Managed IDCRL</ps:HostingApp>");
        ob.append("\r\n    </ps:AuthInfo>");
        ob.append("\r\n    <wsse:Security>");
        ob.append("\r\n      <wsse:UsernameToken wsu:Id=\"user\">");
        // Username and password are XML-escaped, while loginExternal, rootDomain and servicePolicy
        // are inserted as received.
        ob.append("\r\n         <wsse:Username>").append(StringUtil.escapeXml(username)).append("</wsse:Username>");
        ob.append("\r\n        <wsse:Password>").append(StringUtil.escapeXml(password)).append("</wsse:Password>");
        ob.append("\r\n      </wsse:UsernameToken>");
        ob.append("\r\n      <wsu:Timestamp Id=\"Timestamp\">");
        ob.append("\r\n        <wsu:Created>").append(created).append("</wsu:Created>");
        ob.append("\r\n        <wsu:Expires>").append(expires).append("</wsu:Expires>");
        ob.append("\r\n      </wsu:Timestamp>");
        ob.append("\r\n    </wsse:Security>");
        ob.append("\r\n  </S:Header>");
        ob.append("\r\n  <S:Body>");
        ob.append("\r\n    <wst:RequestSecurityToken xmlns:wst=\"http://schemas.xmlsoap.org/ws/2005/02/trust\" Id=\"RST0\">");
        ob.append("\r\n      <wst:RequestType>http://schemas.xmlsoap.org/ws/2005/02/trust/Issue</wst:RequestType>");
        ob.append("\r\n      <wsp:AppliesTo>");
        ob.append("\r\n        <wsa:EndpointReference>");
        ob.append("\r\n          <wsa:Address>").append(rootDomain).append("</wsa:Address>");
        ob.append("\r\n        </wsa:EndpointReference>");
        ob.append("\r\n      </wsp:AppliesTo>");
        ob.append("\r\n      <wsp:PolicyReference URI=\"").append(servicePolicy).append("\"></wsp:PolicyReference>");
        ob.append("\r\n    </wst:RequestSecurityToken>");
        ob.append("\r\n  </S:Body>");
        ob.append("\r\n</S:Envelope>");

        // Need to change the content type to soap+xml
        client.setContentType("application/soap+xml; charset=utf-8");

        // The client is created before the URL is set to loginExternal and redirects are enabled.
        // Redirects are switched off again right after the POST, so later requests do not follow
        // them.
        HttpClient httpClient2 = new HttpClient(client);
        httpClient2.setBody(ob.toString());

        // Need to use the login URL for the request target
        client.setUrl(loginExternal);
        client.setRedirects(true);
        // Reuses the transport that already carried the realm lookup.
        respText = transport.execute(httpClient2, "POST");
        client.setRedirects(false);
      } else {
        // Two steps: first a SAML assertion is requested from the STS URL found by the lookup, for
        // the "urn:federation:MicrosoftOnline" audience. That response is then traded at
        // loginExternal for the binary token.
        String soapResp = requestSoapToken(client, userUrlString, "urn:federation:MicrosoftOnline", username, password);
        respText = requestFederatedToken(client, soapResp, loginExternal, rootDomain, servicePolicy);
      }
      return requestSharePointCookies(client, respText, endpoint);
    }

    // Placeholders {0} to {3} are filled in order with the type, policy, root domain and endpoint,
    // so empty values show which header field was missing.
    throw ExceptionFactory.create(new AuthenticationException.AuthenticationExceptionBuilder().withMessage("Cannot extract required information from IDCRL header., IdcrlType={0}, ServicePolicy={1}, ServiceTarget={2}, Endpoint={3}", new Object[] {idcrlType, servicePolicy, rootDomain, endpoint}).build());

  }

  // Retrieves the Soap token from the user url
  private static String requestSoapToken(HttpRequestOptions req, String userUrlString, String url, String user, String password) throws AuthException {

    // Need to change the content type to soap+xml
    req.setContentType("application/soap+xml");

    // Both timestamps come from one DateTimeUtil instance: Created is now and Expires is five
    // minutes later, in the same format as the direct token request.
    DateTimeUtil dateUtil = new DateTimeUtil();
    String dateFormat = "yyyy-MM-dd'T'HH:mm:sszzz";
    String bodyText = "";
    String created = dateUtil.format(dateFormat);
    dateUtil.addMinutes(5);
    String expires = dateUtil.format(dateFormat);

    StringBuilder ob = new StringBuilder();
    ob.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
    ob.append("\r\n<s:Envelope xmlns:s=\"http://www.w3.org/2003/05/soap-envelope\" xmlns:a=\"http://www.w3.org/2005/08/addressing\" xmlns:u=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd\">");
    ob.append("\r\n  <s:Header>");
    ob.append("\r\n    <a:Action s:mustUnderstand=\"1\">http://schemas.xmlsoap.org/ws/2005/02/trust/RST/Issue</a:Action>");
    ob.append("\r\n    <a:ReplyTo>");
    ob.append("\r\n      <a:Address>http://www.w3.org/2005/08/addressing/anonymous</a:Address>");
    ob.append("\r\n    </a:ReplyTo>");
    ob.append("\r\n    <a:To s:mustUnderstand=\"1\">").append(userUrlString).append("</a:To>");
    ob.append("\r\n    <o:Security s:mustUnderstand=\"1\" xmlns:o=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\">");
    ob.append("\r\n      <u:Timestamp Id=\"Timestamp\">");
    ob.append("\r\n        <u:Created>").append(created).append("</u:Created>");
    ob.append("\r\n        <u:Expires>").append(expires).append("</u:Expires>");
    ob.append("\r\n      </u:Timestamp>");
    ob.append("\r\n      <o:UsernameToken>");
    // Only the credentials are XML-escaped. userUrlString and the audience are inserted as
    // received.
    ob.append("\r\n        <o:Username>").append(StringUtil.escapeXml(user)).append("</o:Username>");
    ob.append("\r\n        <o:Password>").append(StringUtil.escapeXml(password)).append("</o:Password>");
    ob.append("\r\n      </o:UsernameToken>");
    ob.append("\r\n    </o:Security>");
    ob.append("\r\n  </s:Header>");
    ob.append("\r\n  <s:Body>");
    ob.append("\r\n    <t:RequestSecurityToken xmlns:t=\"http://schemas.xmlsoap.org/ws/2005/02/trust\">");
    ob.append("\r\n      <wsp:AppliesTo xmlns:wsp=\"http://schemas.xmlsoap.org/ws/2004/09/policy\">");
    ob.append("\r\n        <a:EndpointReference>");
    ob.append("\r\n          <a:Address>").append(url).append("</a:Address>");
    ob.append("\r\n        </a:EndpointReference>");
    ob.append("\r\n      </wsp:AppliesTo>");
    ob.append("\r\n      <t:KeyType>http://schemas.xmlsoap.org/ws/2005/05/identity/NoProofKey</t:KeyType>");
    ob.append("\r\n      <t:RequestType>http://schemas.xmlsoap.org/ws/2005/02/trust/Issue</t:RequestType>");
    ob.append("\r\n    </t:RequestSecurityToken>");
    ob.append("\r\n  </s:Body>");
    ob.append("\r\n</s:Envelope>");
    bodyText = ob.toString();

    HttpClient httpClient = new HttpClient(req);
    httpClient.setBody(bodyText);
    // Posts to the STS URL with redirects on. The flag is left on when this returns, and
    // requestFederatedToken turns it off before its own POST.
    req.setUrl(userUrlString);
    req.setRedirects(true);
    HttpTransport transport = new HttpTransport();
    return transport.execute(httpClient, "POST");
  }

  /**
   * Requires a SAML Assertion in the STS response. When it is missing, the fault detail text
   * becomes the exception message if present; otherwise a fixed credentials message is used.
   */
  private static String requestFederatedToken(HttpRequestOptions req, String resp, String targetUrlString, String rootDomain, String servicePolicy) throws AuthException {
    EventForwarder fwd = new EventForwarder();
    fwd.load(resp);

    if (!fwd.hasNode("/Envelope/Body/RequestSecurityTokenResponse/RequestedSecurityToken/Assertion")) {
      if (fwd.hasNode("/Envelope/Body/Fault/Detail/Text")) {
        fwd.select("/Envelope/Body/Fault/Detail/Text");
        throw ExceptionFactory.create(new AuthenticationException(fwd.getValue()));
      } else {
        throw ExceptionFactory.create(new AuthenticationException("0 Unrecognized response when getting Federated Active Directory authentication, please check your credentials."));
      }
    }
    fwd.select("/Envelope/Body/RequestSecurityTokenResponse/RequestedSecurityToken/Assertion");
    // The assertion is copied as an XML fragment and placed whole inside wsse:Security in place of
    // a username token.
    String samlToken = fwd.getXmlFragment();

    StringBuilder ob = new StringBuilder();
    ob.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
    ob.append("\r\n<S:Envelope xmlns:S=\"http://www.w3.org/2003/05/soap-envelope\" ");
    ob.append("\r\n    xmlns:wsse=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\" ");
    ob.append("\r\n    xmlns:wsp=\"http://schemas.xmlsoap.org/ws/2004/09/policy\" ");
    ob.append("\r\n    xmlns:wsu=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd\" ");
    ob.append("\r\n    xmlns:wsa=\"http://www.w3.org/2005/08/addressing\" ");
    ob.append("\r\n    xmlns:wst=\"http://schemas.xmlsoap.org/ws/2005/02/trust\">");
    ob.append("\r\n  <S:Header>");
    ob.append("\r\n    <wsa:Action S:mustUnderstand=\"1\">http://schemas.xmlsoap.org/ws/2005/02/trust/RST/Issue</wsa:Action>");
    ob.append("\r\n    <wsa:To S:mustUnderstand=\"1\">").append(targetUrlString).append("</wsa:To>");
    ob.append("\r\n    <ps:AuthInfo xmlns:ps=\"http://schemas.microsoft.com/LiveID/SoapServices/v1\" Id=\"PPAuthInfo\">");
    ob.append("\r\n      <ps:BinaryVersion>5</ps:BinaryVersion>");
    ob.append("\r\n      <ps:HostingApp>Managed IDCRL</ps:HostingApp>");
    ob.append("\r\n    </ps:AuthInfo>");
    ob.append("\r\n    <wsse:Security>").append(samlToken).append("</wsse:Security>");
    ob.append("\r\n  </S:Header>");
    ob.append("\r\n  <S:Body>");
    ob.append("\r\n    <wst:RequestSecurityToken xmlns:wst=\"http://schemas.xmlsoap.org/ws/2005/02/trust\" Id=\"RST0\">");
    ob.append("\r\n      <wst:RequestType>http://schemas.xmlsoap.org/ws/2005/02/trust/Issue</wst:RequestType>");
    ob.append("\r\n      <wsp:AppliesTo>");
    ob.append("\r\n        <wsa:EndpointReference>");
    ob.append("\r\n          <wsa:Address>").append(rootDomain).append("</wsa:Address>");
    ob.append("\r\n        </wsa:EndpointReference>");
    ob.append("\r\n      </wsp:AppliesTo>");
    ob.append("\r\n      <wsp:PolicyReference URI=\"").append(servicePolicy).append("\"></wsp:PolicyReference>");
    ob.append("\r\n      <wst:KeyType>http://schemas.xmlsoap.org/ws/2005/05/identity/NoProofKey</wst:KeyType>\r\n");
    ob.append("\r\n      <wst:TokenType>urn:oasis:names:tc:SAML:1.0:assertion</wst:TokenType>\r\n");
    ob.append("\r\n    </wst:RequestSecurityToken>");
    ob.append("\r\n  </S:Body>");
    ob.append("\r\n</S:Envelope>");

    // Need to change the content type to soap+xml
    req.setContentType("application/soap+xml; charset=utf-8");

    // Unlike the direct path, this POST does not follow redirects.
    req.setUrl(targetUrlString);
    req.setRedirects(false);

    HttpClient httpClient = new HttpClient(req);
    httpClient.setBody(ob.toString());
    HttpTransport transport = new HttpTransport();
    return transport.execute(httpClient, "POST");

  }

  /**
   * Reads the BinarySecurityToken from the token response, sends it to the endpoint as "BPOSIDCRL
   * <token>", and turns the returned cookies into a header-style string.
   */
  private static String requestSharePointCookies(HttpRequestOptions req, String resp, String targetUrlString) throws AuthException {
    EventForwarder fwd = new EventForwarder();
    fwd.load(resp);

    if (!fwd.hasNode("/Envelope/Body/RequestSecurityTokenResponse/RequestedSecurityToken/BinarySecurityToken/")) {
      throw ExceptionFactory.create(new AuthenticationException("Unrecognized response when getting SharePoint online security cookies, please check your credentials."));
    }
    fwd.select("/Envelope/Body/RequestSecurityTokenResponse/RequestedSecurityToken/BinarySecurityToken/");
    String token = fwd.getValue();
    String authInfo = "BPOSIDCRL " + token;

    // Create the authorization header
    req.setContentType("");
    req.setAuthorization(authInfo);
    req.setUrl(targetUrlString);

    HttpClient client = null;
    try {
      client = new HttpClient(req);
      // Failures of the send are swallowed, and the cookies are read afterwards from the closed
      // client. As a result, a rejected token yields an empty or partial string rather than an
      // exception.
      client.send();
    } catch (Exception e) {
      // errors are ignored; the cookies are read below
    } finally {
      if (client != null) {
        client.close();
      }
    }

    // Joins the cookies as "a=1;b=2", with ';' added before every entry but the first and no
    // spaces. The order follows the Hashtable's key enumeration, and no cookies gives "".
    StringBuilder strBuilder = new StringBuilder();
    Hashtable cookies = client.getCookies();
    Enumeration keys = cookies.keys();
    int i = 0;
    while (keys.hasMoreElements()) {
      if (i > 0) {
        strBuilder.append(";");
      }
      String name = StringUtil.asString(keys.nextElement());
      String value = StringUtil.asString(cookies.get(name));
      strBuilder = strBuilder.append(name).append("=").append(value);
      i++;
    }

    return strBuilder.toString();
  }

  // Returns the SecurityTokenAPI url from the Get Login Parameters call
  private static String requestStsAuthUrl(String domain, String username, String loginExternal, HttpRequestOptions req, HttpTransport transport, boolean isOffice) throws AuthException {

    // Checked before any network call, so an empty username never reaches the lookup.
    if (StringUtil.isEmpty(username)) {
      throw ExceptionFactory.create(new AuthenticationException("Username is empty, please check your credentials."));
    }

    StringBuilder ob = new StringBuilder("login=");
    if (StringUtil.isEmpty(domain)) {
      ob.append(java.net.URLEncoder.encode(username, java.nio.charset.StandardCharsets.UTF_8));
    } else {
      ob.append("dummy@").append(domain);
    }
    ob.append("&xml=1");

    // Need to change the content type to x-www-form-urlencoded and set the url
    req.setContentType("application/x-www-form-urlencoded");
    req.setUrl(loginExternal);

    HttpClient httpClient = new HttpClient(req);
    httpClient.setBody(ob.toString());
    String stsRespText = transport.execute(httpClient, "POST");

    EventForwarder fwd = new EventForwarder();
    fwd.clear();
    fwd.load(stsRespText);
    // The lookup is posted in both modes. Only when isOffice is true is the STSAuthURL node
    // required and its value returned; otherwise the response is discarded and "" is returned.
    if (!fwd.hasNode("/RealmInfo/STSAuthURL/") && isOffice) {
      throw ExceptionFactory.create(new AuthenticationException("Unrecognized response when getting SharePoint online SSO authentication URL, please check your credentials."));
    } else if (isOffice) {
      fwd.select("/RealmInfo/STSAuthURL/");
      return fwd.getValue();
    }
    return "";
  }

  /**
   * Takes the first header whose key contains the lowercase text "www-authenticate" in the table's
   * enumeration order. It strips the quotes from its value and splits it on commas. With no such
   * header, an empty string is split, and the caller checks the length of the result.
   */
  private static String[] findWwwAuthenticate(Hashtable Headers) {
    String authHeader = "";
    Enumeration e = Headers.keys();
    while (e.hasMoreElements()) {
      String key = StringUtil.asString(e.nextElement());
      String value = StringUtil.asString(Headers.get(key));
      if (key.contains("www-authenticate")) {
        authHeader = value;
        break;
      }
    }

    return StringUtil.split(StringUtil.unquote(authHeader), ",");
  }

}
