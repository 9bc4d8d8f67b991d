/*
 * Sends one HTTP request built from an HttpRequestOptions and records the response. send chooses
 * POST when a body is set and GET otherwise. request connects through any proxy, applies proxy
 * credentials and the TLS context, writes headers and body, then reads the status, headers,
 * cookies and text. The header and cookie tables are never cleared, so they outlive close, and a
 * repeated send overwrites entries with the same name.
 */
package NorviRix;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.PasswordAuthentication;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * One HTTP exchange with the settings of an HttpRequestOptions, read when the request is sent.
 * The response headers (names lower-cased) and cookies stay readable after an error status and
 * after close().
 */
public class HttpClient {
  private final HttpRequestOptions options;
  private String body = null;
  private HttpURLConnection connection = null;
  private final Hashtable<String, String> headers = new Hashtable<>();
  private final Hashtable<String, String> cookies = new Hashtable<>();
  private String responseText = "";
  private String rawRequest = "";
  private String rawResponse = "";

  public HttpClient(HttpRequestOptions options) {
    this.options = options;
  }

  /**
   * With a body the request is a POST of it, otherwise a GET.
   */
  public void setBody(String value) {
    body = value;
  }

  /**
   * Sends the request; an error status throws, its headers and cookies are kept.
   */
  public void send() throws IOException {
    int status = request(body == null ? "GET" : "POST");
    // The status is checked only after request has read the headers, cookies and body, so a caller
    // that catches the exception still sees them.
    if (status >= 400) {
      throw new IOException("HTTP " + status + " from " + options.url);
    }
  }

  public Hashtable getHeaders() {
    return headers;
  }

  public Hashtable getCookies() {
    return cookies;
  }

  public void close() {
    if (connection != null) {
      connection.disconnect();
      connection = null;
    }
  }

  String getResponseText() {
    return responseText;
  }

  String getRawRequest() {
    return rawRequest;
  }

  String getRawResponse() {
    return rawResponse;
  }

  /**
   * Sends the request with the given method and reads the whole response; returns the status.
   */
  int request(String method) throws IOException {
    URL url = new URL(options.url);
    Proxy proxy = options.proxy();
    HttpURLConnection c = (HttpURLConnection) (proxy == null ? url.openConnection() : url.openConnection(proxy));
    // The connection is stored before any setup, so close can disconnect it even if a later step
    // throws.
    connection = c;
    // A SOCKS proxy takes the firewall credentials and an HTTP proxy takes proxy_user and
    // proxy_password; they are attached only when a user is set and the scheme is not none.
    String proxyUser = options.property(proxy != null && proxy.type() == Proxy.Type.SOCKS ? "firewall_user" : "proxy_user");
    if (proxy != null && proxyUser.length() > 0 && !options.property("proxy_authscheme").equalsIgnoreCase("none")) {
      String password = options.property(proxy.type() == Proxy.Type.SOCKS ? "firewall_password" : "proxy_password");
      c.setAuthenticator(new Authenticator() {
        @Override
        protected PasswordAuthentication getPasswordAuthentication() {
          // Only proxy challenges get credentials here; a server's own authentication prompt gets
          // none.
          return getRequestorType() == RequestorType.PROXY ? new PasswordAuthentication(proxyUser, password.toCharArray()) : null;
        }
      });
    }
    if (c instanceof HttpsURLConnection) {
      try {
        SSLContext ctx = options.sslContext();
        if (ctx != null) {
          ((HttpsURLConnection) c).setSSLSocketFactory(ctx.getSocketFactory());
          // With sslcert "*" the host name check is also turned off, to go with the context that
          // accepts any certificate.
          if (options.property("sslcert").equals("*")) {
            ((HttpsURLConnection) c).setHostnameVerifier((host, session) -> true);
          }
        }
      } catch (Exception e) {
        throw new IOException("The sslcert setting cannot be used: " + e.getMessage(), e);
      }
    }
    c.setInstanceFollowRedirects(options.redirects);
    c.setRequestMethod(method);
    // The raw request is a log copy: the request line, the headers as the connection holds them, a
    // blank line, then the body.
    StringBuilder raw = new StringBuilder(method).append(' ').append(options.url).append("\r\n");
    for (Map.Entry<String, String> h : options.headers.entrySet()) {
      c.setRequestProperty(h.getKey(), h.getValue());
    }
    if (!StringUtil.isEmpty(options.contentType)) {
      c.setRequestProperty("Content-Type", options.contentType);
    }
    if (!StringUtil.isEmpty(options.authorization)) {
      c.setRequestProperty("Authorization", options.authorization);
    }
    // The headers are read back from the connection after every setRequestProperty call, so the
    // log shows the final set, including Content-Type and Authorization.
    for (Map.Entry<String, List<String>> h : c.getRequestProperties().entrySet()) {
      raw.append(h.getKey()).append(": ").append(String.join(", ", h.getValue())).append("\r\n");
    }
    rawRequest = raw.append("\r\n").append(body == null ? "" : body).toString();
    if (body != null) {
      c.setDoOutput(true);
      try (OutputStream out = c.getOutputStream()) {
        out.write(body.getBytes(StandardCharsets.UTF_8));
      }
    }
    int status = c.getResponseCode();
    raw = new StringBuilder();
    for (Map.Entry<String, List<String>> h : c.getHeaderFields().entrySet()) {
      // HttpURLConnection lists the status line under a null key, so it is put at the front of the
      // raw response.
      if (h.getKey() == null) {
        raw.insert(0, String.join(" ", h.getValue()) + "\r\n");
        continue;
      }
      // Names are lower-cased so that lookups ignore case; the values of a repeated header are
      // joined with a comma.
      headers.put(h.getKey().toLowerCase(), String.join(", ", h.getValue()));
      raw.append(h.getKey()).append(": ").append(String.join(", ", h.getValue())).append("\r\n");
      if (h.getKey().equalsIgnoreCase("Set-Cookie")) {
        for (String cookie : h.getValue()) {
          // Only the name=value part before the first semicolon is kept, e.g. "FedAuth=abc;
          // path=/" gives FedAuth -> abc; a pair with no name before '=' is dropped.
          String pair = cookie.split(";", 2)[0];
          int eq = pair.indexOf('=');
          if (eq > 0) {
            cookies.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
          }
        }
      }
    }
    // An error status has its body on the error stream, where getInputStream would throw; a null
    // stream gives an empty text.
    InputStream in = status >= 400 ? c.getErrorStream() : c.getInputStream();
    responseText = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
    if (in != null) {
      in.close();
    }
    rawResponse = raw.append("\r\n").append(responseText).toString();
    if (options.logger != null) {
      options.logger.log(5, LogMessageKeys.RAW_RESPONSE, "HTTP " + status + " from " + options.url);
    }
    return status;
  }
}
