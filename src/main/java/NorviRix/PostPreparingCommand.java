package NorviRix;

/**
 * A command that prepares the POST of its request. It is a plain RequestHandler, not an
 * EntityHandler, so ODataUtils.prepareRequest(this, ...) adds nothing and never calls
 * preparePost(CommandRequest) again.
 */
public interface PostPreparingCommand extends RequestHandler {
  void preparePost(CommandRequest request) throws DriverSqlException;
}
