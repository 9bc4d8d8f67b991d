/*
 * Stand-in for the SharePoint Online sign-in service, for tests and tries; it is not that service.
 * A plain HTTPS server (JDK HttpsServer) bound to 127.0.0.1 on a free port, with the self-signed
 * certificate kept in stubs/login-standin.p12 (clients trust it through the sslcert connection
 * property set to stubs/login-standin.pem). It plays the login service (GetUserRealm.srf,
 * extSTS.srf), the ADFS of one federated domain (adfs/services/trust/2005/usernamemixed) and the
 * SharePoint host (the 401 IDCRL header on /, _vti_bin/idcrl.svc/ and the forms sign-in). Only the
 * user and password it was started with sign in; anything else gets a SOAP fault or an HTTP error.
 * Point the code at it with the setting NorviRix.loginHost (or NORVIRIX_LOGIN_HOST) = its host.
 * Start from the project folder: java stubs/NorviRix/LoginStandIn.java USER PASSWORD [FEDERATED_DOMAIN]
 */
package NorviRix;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Base64;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;

public class LoginStandIn implements AutoCloseable {
  private static final String ENVELOPE = "<s:Envelope xmlns:s=\"http://www.w3.org/2003/05/soap-envelope\"><s:Body>";
  private static final String RSTR = "<wst:RequestSecurityTokenResponse xmlns:wst=\"http://schemas.xmlsoap.org/ws/2005/02/trust\"><wst:RequestedSecurityToken>";

  private final HttpsServer server;
  private final String user;
  private final String password;
  private final String federatedDomain;
  private final Set<String> assertions = ConcurrentHashMap.newKeySet();
  private final Set<String> tokens = ConcurrentHashMap.newKeySet();
  /** The SharePoint host's 401 IDCRL header. */
  volatile String idcrlHeader = "IDCRL Type=\"BPOSIDCRL\", EndPoint=\"/_vti_bin/idcrl.svc/\", RootDomain=\"sharepoint.com\", Policy=\"MBI\"";

  public LoginStandIn(String user, String password, String federatedDomain) throws Exception {
    this.user = user;
    this.password = password;
    this.federatedDomain = federatedDomain;
    char[] secret = "standin".toCharArray();
    KeyStore keys = KeyStore.getInstance("PKCS12");
    try (InputStream in = new FileInputStream("stubs/login-standin.p12")) {
      keys.load(in, secret);
    }
    KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    kmf.init(keys, secret);
    SSLContext ctx = SSLContext.getInstance("TLS");
    ctx.init(kmf.getKeyManagers(), null, null);
    server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
    server.setHttpsConfigurator(new HttpsConfigurator(ctx));
    server.createContext("/", this::handle);
    server.start();
  }

  public String host() {
    return "127.0.0.1:" + server.getAddress().getPort();
  }

  @Override
  public void close() {
    server.stop(0);
  }

  public static void main(String[] args) throws Exception {
    LoginStandIn standIn = new LoginStandIn(args[0], args[1], args.length > 2 ? args[2] : null);
    System.out.println("Sign-in stand-in at https://" + standIn.host() + "/ (stop with Ctrl+C)");
  }

  private void handle(HttpExchange ex) {
    try (ex) {
      String path = ex.getRequestURI().getPath();
      String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
      if (path.equals("/GetUserRealm.srf")) {
        String login = "";
        for (String pair : body.split("&")) {
          if (pair.startsWith("login=")) {
            login = URLDecoder.decode(pair.substring(6), StandardCharsets.UTF_8);
          }
        }
        boolean federated = federatedDomain != null && login.toLowerCase().endsWith("@" + federatedDomain.toLowerCase());
        // RealmInfo here has only Login, NameSpaceType and, for a federated domain, STSAuthURL.
        // The public GetUserRealm.srf reply carries further fields, such as the domain name and
        // federation brand name.
        reply(ex, 200, "<RealmInfo Success=\"true\"><Login>" + escape(login) + "</Login><NameSpaceType>"
            + (federated ? "Federated</NameSpaceType><STSAuthURL>https://" + host() + "/adfs/services/trust/2005/usernamemixed</STSAuthURL>" : "Managed</NameSpaceType>")
            + "</RealmInfo>");
      } else if (path.equals("/adfs/services/trust/2005/usernamemixed")) {
        if (!signsIn(body)) {
          String text = "ID3242: The security token could not be authenticated or authorized.";
          reply(ex, 500, ENVELOPE + "<s:Fault><s:Code><s:Value>s:Sender</s:Value></s:Code><s:Reason><s:Text xml:lang=\"en-US\">"
              + text + "</s:Text></s:Reason><s:Detail><s:Text>" + text + "</s:Text></s:Detail></s:Fault></s:Body></s:Envelope>");
          return;
        }
        String assertion = "<saml:Assertion xmlns:saml=\"urn:oasis:names:tc:SAML:1.0:assertion\" AssertionID=\"_" + UUID.randomUUID()
            + "\" Issuer=\"https://" + host() + "/adfs\"><saml:AttributeStatement><saml:Subject><saml:NameIdentifier Format=\"upn\">"
            + escape(user) + "</saml:NameIdentifier></saml:Subject></saml:AttributeStatement></saml:Assertion>";
        // The assertion carries no XML signature. extSTS.srf later accepts it only by finding this
        // exact text in the request body, whereas assertions from a real ADFS are signed and that
        // signature is what gets checked.
        assertions.add(assertion);
        reply(ex, 200, ENVELOPE + RSTR + assertion + "</wst:RequestedSecurityToken></wst:RequestSecurityTokenResponse></s:Body></s:Envelope>");
      } else if (path.equals("/extSTS.srf")) {
        // An assertion this stand-in's ADFS issued, sent back unchanged, or the user's password.
        if (!assertions.stream().anyMatch(body::contains) && !signsIn(body)) {
          reply(ex, 500, ENVELOPE + "<s:Fault><s:Code><s:Value>s:Sender</s:Value></s:Code><s:Reason><s:Text xml:lang=\"en-US\">"
              + "Authentication Failure</s:Text></s:Reason><s:Detail><psf:error xmlns:psf=\"http://schemas.microsoft.com/Passport/SoapServices/SOAPFault\">"
              + "<psf:value>0x80048821</psf:value></psf:error></s:Detail></s:Fault></s:Body></s:Envelope>");
          return;
        }
        String token = "t=" + secret() + "&p=";
        tokens.add(token);
        reply(ex, 200, ENVELOPE + RSTR + "<wsse:BinarySecurityToken xmlns:wsse=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\" Id=\"Compact0\">"
            + escape(token) + "</wsse:BinarySecurityToken></wst:RequestedSecurityToken></wst:RequestSecurityTokenResponse></s:Body></s:Envelope>");
      } else if (path.equals("/")) {
        if ("t".equals(ex.getRequestHeaders().getFirst("X-IDCRL_ACCEPTED"))) {
          ex.getResponseHeaders().add("WWW-Authenticate", idcrlHeader);
        }
        reply(ex, 401, "");
      } else if (path.equals("/_vti_bin/idcrl.svc/")) {
        String auth = String.valueOf(ex.getRequestHeaders().getFirst("Authorization"));
        if (auth.startsWith("BPOSIDCRL ") && tokens.remove(auth.substring(10))) {
          ex.getResponseHeaders().add("Set-Cookie", "SPOIDCRL=" + secret() + "; path=/; secure; HttpOnly");
          reply(ex, 200, "");
        } else {
          reply(ex, 401, "");
        }
      } else if (path.equals("/_forms/default.aspx") && "wa=wsignin1.0".equals(ex.getRequestURI().getQuery())) {
        if (tokens.remove(body.trim())) {
          ex.getResponseHeaders().add("Set-Cookie", "FedAuth=" + secret() + "; path=/; secure; HttpOnly");
          ex.getResponseHeaders().add("Set-Cookie", "rtFa=" + secret() + "; domain=sharepoint.com; path=/; secure; HttpOnly");
          reply(ex, 200, "");
        } else {
          reply(ex, 403, "");
        }
      } else {
        reply(ex, 404, "");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * True when the SOAP request's UsernameToken holds the user and password of this stand-in.
   */
  private boolean signsIn(String body) {
    try {
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      dbf.setNamespaceAware(true);
      Document doc = dbf.newDocumentBuilder().parse(new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)));
      return user.equals(doc.getElementsByTagNameNS("*", "Username").item(0).getTextContent())
          && password.equals(doc.getElementsByTagNameNS("*", "Password").item(0).getTextContent());
    } catch (Exception e) {
      return false;
    }
  }

  private static String secret() {
    return Base64.getEncoder().encodeToString(UUID.randomUUID().toString().getBytes(StandardCharsets.US_ASCII));
  }

  private static String escape(String s) {
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
  }

  private static void reply(HttpExchange ex, int status, String text) throws Exception {
    byte[] data = text.getBytes(StandardCharsets.UTF_8);
    if (data.length > 0) {
      ex.getResponseHeaders().add("Content-Type", "application/soap+xml; charset=utf-8");
    }
    ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
    if (data.length > 0) {
      ex.getResponseBody().write(data);
    }
  }
}
