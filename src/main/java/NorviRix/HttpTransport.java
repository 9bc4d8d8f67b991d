package NorviRix;

/**
 * Sends an HttpClient's request and gives back the response text.
 */
public class HttpTransport {

  public HttpTransport() {}

  /**
   * Sends the request with the method given; the body of a SOAP fault (HTTP 500) is returned like
   * any other answer, any other error status throws.
   */
  public String execute(HttpClient client, String method) throws AuthException {
    try {
      int status = client.request(method);
      if (status >= 400 && status != 500) {
        throw new AuthenticationException("HTTP " + status + " error. " + client.getResponseText());
      }
      return client.getResponseText();
    } catch (Exception e) {
      throw ExceptionFactory.create(e);
    } finally {
      client.close();
    }
  }
}
