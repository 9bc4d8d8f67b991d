package NorviRix;

import java.io.ByteArrayInputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * The settings of the requests an HttpClient sends: URL, headers, content type, redirects and
 * authorization, plus the proxy, firewall and server certificate taken from the connection
 * properties. The clients read them when they send, so a change applies to the next request.
 */
public class HttpRequestOptions {
  final ConnectionProperties props;
  final JobLogger logger;
  String url = "";
  String contentType = "";
  String authorization = "";
  boolean redirects = false;
  final Map<String, String> headers = new LinkedHashMap<>();

  public HttpRequestOptions(ConnectionProperties props, JobLogger logger) {
    this.props = props == null ? new ConnectionProperties() : props;
    this.logger = logger;
  }

  public void setUrl(String value) {
    url = value;
  }

  /**
   * The header stays on every later request.
   */
  public void setHeader(String name, String value) {
    headers.put(name, value);
  }

  /**
   * "" sends no Content-Type header.
   */
  public void setContentType(String value) {
    contentType = value;
  }

  public void setRedirects(boolean value) {
    redirects = value;
  }

  public void setAuthorization(String value) {
    authorization = value;
  }

  String property(String name) {
    return StringUtil.normalize(props.getProperty(name));
  }

  /**
   * The HTTP proxy (proxy_server, proxy_port) or else the firewall (firewall_server, firewall_port,
   * firewall_type tunnel or socks4/socks5); null for a direct connection.
   */
  Proxy proxy() {
    if (!StringUtil.isEmpty(property("proxy_server"))) {
      return new Proxy(Proxy.Type.HTTP, new InetSocketAddress(property("proxy_server"), StringUtil.toInt(property("proxy_port"), 80)));
    }
    String type = property("firewall_type").toLowerCase();
    if (!StringUtil.isEmpty(property("firewall_server")) && !type.equals("none")) {
      boolean socks = type.startsWith("socks");
      return new Proxy(socks ? Proxy.Type.SOCKS : Proxy.Type.HTTP,
          new InetSocketAddress(property("firewall_server"), StringUtil.toInt(property("firewall_port"), socks ? 1080 : 80)));
    }
    return null;
  }

  /**
   * The SSL context for the sslcert property: "*" trusts any server certificate, otherwise the
   * certificates given (PEM text or a file) are the ones trusted. Null when it is not set.
   */
  SSLContext sslContext() throws Exception {
    String cert = property("sslcert");
    if (cert.length() == 0) {
      return null;
    }
    TrustManager[] trust;
    if (cert.equals("*")) {
      trust = new TrustManager[] {new X509TrustManager() {
        public void checkClientTrusted(X509Certificate[] chain, String authType) {}
        public void checkServerTrusted(X509Certificate[] chain, String authType) {}
        public X509Certificate[] getAcceptedIssuers() {
          return new X509Certificate[0];
        }
      }};
    } else {
      byte[] data = cert.contains("-----BEGIN") ? cert.getBytes(StandardCharsets.US_ASCII) : Files.readAllBytes(Paths.get(cert));
      KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
      store.load(null, null);
      int i = 0;
      for (Certificate c : CertificateFactory.getInstance("X.509").generateCertificates(new ByteArrayInputStream(data))) {
        store.setCertificateEntry("sslcert" + i++, c);
      }
      TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      tmf.init(store);
      trust = tmf.getTrustManagers();
    }
    SSLContext ctx = SSLContext.getInstance("TLS");
    ctx.init(null, trust, null);
    return ctx;
  }
}
