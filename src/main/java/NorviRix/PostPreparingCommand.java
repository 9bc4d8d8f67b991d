package NorviRix;

/**
 * A command that prepares the POST of its request. It is a plain RequestHandler, not an
 * EntityHandler, so ODataUtils.prepareRequest(this, ...) adds nothing and never calls a(CommandRequest) again.
 */
public interface PostPreparingCommand extends RequestHandler {
  void a(CommandRequest request) throws DriverSqlException;
}
