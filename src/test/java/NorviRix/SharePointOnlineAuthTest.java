/*
 * Drives the SharePoint Online sign-in helpers against two local login hosts, started once per
 * class: one for a managed account and one for a federated account with an SSO domain. url()
 * points the login-host system property at the given host and builds a site URL. Because url()
 * runs as a call argument, it runs before each sign-in, so every call sees the right host, and
 * stop() clears the property afterwards. props() names a PEM file under SSLCert for the
 * connection.
 */
package NorviRix;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SharePointOnlineAuthTest {
  /**
   * Holds characters that are special in XML, plus a space; the request body is XML, as the logged
   * password element shows.
   */
  static final String PASSWORD = "p&<ss w";
  static LoginStandIn managed;
  static LoginStandIn federated;

  @BeforeAll
  static void start() throws Exception {
    managed = new LoginStandIn("alice@contoso.example", PASSWORD, null);
    federated = new LoginStandIn("bob@fabrikam.example", PASSWORD, "fabrikam.example");
  }

  @AfterAll
  static void stop() {
    // Both hosts are shared by every test, so they are closed only after all tests have run.
    managed.close();
    federated.close();
    System.clearProperty(ServiceUrlUtil.LOGIN_HOST_SETTING);
  }

  static String url(LoginStandIn standIn) {
    System.setProperty(ServiceUrlUtil.LOGIN_HOST_SETTING, standIn.host());
    return "https://" + standIn.host() + "/sites/pwa/_api";
  }

  static ConnectionProperties props() {
    ConnectionProperties props = new ConnectionProperties();
    props.setProperty("SSLCert", "stubs/login-standin.pem");
    return props;
  }

  @Test
  void getCookiesSignsInAndLogsSanitized() throws Exception {
    ByteArrayOutputStream log = new ByteArrayOutputStream();
    // The logger writes into an in-memory UTF-8 stream so the test can search what was logged.
    String cookie = SharePointOnlineAuth.getCookies("alice@contoso.example", PASSWORD, url(managed), props(),
        new JobLogger(4, new PrintStream(log, true, "UTF-8")));
    // Two cookies joined by a semicolon with no space between them.
    assertTrue(cookie.matches("FedAuth=[^;]+;rtFa=[^;]+"), cookie);
    assertTrue(log.toString("UTF-8").contains(LogMessageKeys.RAW_REQUEST + ": POST https://" + managed.host() + "/_forms/"));
    // Through the federated domain's ADFS, with the SSO domain given.
    cookie = SharePointOnlineAuth.getCookiesForDomain("bob@fabrikam.example", PASSWORD, url(federated), "fabrikam.example", props(), null);
    assertTrue(cookie.startsWith("FedAuth="), cookie);
  }

  @Test
  void getCookiesWithWrongPasswordFails() throws Exception {
    ByteArrayOutputStream log = new ByteArrayOutputStream();
    AuthException e = assertThrows(AuthException.class, () -> SharePointOnlineAuth.getCookies("alice@contoso.example", "wr0ng",
        url(managed), props(), new JobLogger(4, new PrintStream(log, true, "UTF-8"))));
    assertTrue(e.getMessage().contains("Authentication Failure"), e.getMessage());
    // The raw STS request is logged with the password masked.
    assertTrue(log.toString("UTF-8").contains("<wsse:Password>****</wsse:Password>"));
    // The wrong password must appear nowhere in the log, not just outside the password element.
    assertFalse(log.toString("UTF-8").contains("wr0ng"));
  }

  @Test
  void federatedCookiesManagedAndFederated() throws Exception {
    // The boolean selects the sign-in path: false goes through the managed realm, true through the
    // SSO domain's host.
    String cookie = SharePointOnlineAuth.getFederatedCookies("alice@contoso.example", PASSWORD, url(managed), "", false, props(), null);
    assertTrue(cookie.matches("SPOIDCRL=[^;]+"), cookie);
    cookie = SharePointOnlineAuth.getFederatedCookies("bob@fabrikam.example", PASSWORD, url(federated), "", true, props(), null);
    assertTrue(cookie.matches("SPOIDCRL=[^;]+"), cookie);
  }

  @Test
  void federatedCookiesErrors() {
    AuthException e = assertThrows(AuthException.class,
        () -> SharePointOnlineAuth.getFederatedCookies("", PASSWORD, url(managed), "", false, props(), null));
    assertEquals("Username is empty, please check your credentials.", e.getMessage());
    e = assertThrows(AuthException.class,
        () -> SharePointOnlineAuth.getFederatedCookies("bob@fabrikam.example", "wrong", url(federated), "", true, props(), null));
    // The federated host's own error text reaches the caller unchanged.
    assertTrue(e.getMessage().startsWith("ID3242"), e.getMessage());
    e = assertThrows(AuthException.class,
        () -> SharePointOnlineAuth.getFederatedCookies("alice@contoso.example", "wrong", url(managed), "", false, props(), null));
    assertTrue(e.getMessage().startsWith("Unrecognized response when getting SharePoint online security cookies"), e.getMessage());
    // A managed realm has no STS address for a federated sign-in.
    e = assertThrows(AuthException.class,
        () -> SharePointOnlineAuth.getFederatedCookies("alice@contoso.example", PASSWORD, url(managed), "", true, props(), null));
    assertTrue(e.getMessage().contains("SSO authentication URL"), e.getMessage());
    // The host's IDCRL header without its Policy part.
    String header = managed.idcrlHeader;
    // managed is shared with other tests, so the header is restored in finally even if an
    // assertion fails.
    managed.idcrlHeader = header.substring(0, header.indexOf(", Policy"));
    try {
      e = assertThrows(AuthException.class,
          () -> SharePointOnlineAuth.getFederatedCookies("alice@contoso.example", PASSWORD, url(managed), "", false, props(), null));
      assertTrue(e.getMessage().startsWith("Cannot extract required information from IDCRL header."), e.getMessage());
    } finally {
      managed.idcrlHeader = header;
    }
  }
}
