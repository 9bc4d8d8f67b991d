package NorviRix;

import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for the OData service that the OData classes read (the real service cannot be had here):
 * a JDK HttpServer on 127.0.0.1, on a free port, that serves the EDMX document it is started with at
 * any path ending in "$metadata" and answers 404 to everything else. Point a connection's URL
 * property at url().
 *
 * Run: java -cp target/test-classes NorviRix.ODataServiceStub FILE.edmx
 */
public final class ODataServiceStub implements AutoCloseable {
  private final HttpServer server;

  public ODataServiceStub(byte[] edmx) throws java.io.IOException {
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.createContext("/", exchange -> {
      boolean found = exchange.getRequestURI().getPath().endsWith("$metadata");
      byte[] body = found ? edmx : "Not found".getBytes("UTF-8");
      exchange.getResponseHeaders().set("Content-Type", found ? "application/xml;charset=utf-8" : "text/plain");
      exchange.sendResponseHeaders(found ? 200 : 404, body.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(body);
      }
    });
    server.start();
  }

  /** The service root, ending in "/". */
  public String url() {
    return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
  }

  @Override
  public void close() {
    server.stop(0);
  }

  public static void main(String[] args) throws Exception {
    ODataServiceStub stub = new ODataServiceStub(Files.readAllBytes(Paths.get(args[0])));
    System.out.println("Serving " + args[0] + " at " + stub.url() + "$metadata (Ctrl+C stops)");
  }
}
