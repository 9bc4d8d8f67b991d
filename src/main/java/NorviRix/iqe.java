package NorviRix;

/**
 * A command that prepares the POST of its request. It is a plain RequestHandler, not an
 * EntityHandler, so ODataUtils.prepareRequest(this, ...) adds nothing and never calls a(ype) again.
 */
public interface iqe extends RequestHandler {
  void a(ype request) throws zpe;
}
