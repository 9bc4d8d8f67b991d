package NorviRix;

import java.util.HashMap;
import java.util.Map;

/**
 * The context of one request to the service. Its attributes hold the "connection" (ConnectionData),
 * the "changeitem" (ChangeItem), request "options" (OptionMap), table metadata under "metadata:" plus
 * the table name and related tables under "relatedtable:" plus the batch id.
 */
public class Request {
  private final Map<String, Object> attributes = new HashMap<String, Object>();

  public Request() {
  }

  public Request(ConnectionData connection) {
    setAttribute("connection", connection);
  }

  public Object getAttribute(String name) {
    return attributes.get(name);
  }

  public void setAttribute(String name, Object value) {
    attributes.put(name, value);
  }

  /** A new, empty set of options for this request. */
  public OptionMap newOptions() {
    return new OptionMap();
  }
}
