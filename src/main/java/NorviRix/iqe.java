package NorviRix;

/**
 * A command that prepares the POST of its request.
 */
public interface iqe extends RequestHandler {
  void a(ype request) throws zpe;
}
