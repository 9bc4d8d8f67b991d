/*
 * A driver error that carries an int code, an ErrorCategory, a message and string properties. The
 * public constructor gives code 0, no category and no properties. The nested builder collects
 * these values through chained calls, and build() creates the exception with its own copy of the
 * properties. getMessage returns the stored field, not a message passed to the superclass.
 */
package NorviRix;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A driver error with a code, a category and named properties; built with
 * AuthenticationExceptionBuilder.
 */
public class AuthenticationException extends AuthException {
  private static final long serialVersionUID = 1L;

  private final int code;
  private final ErrorCategory category;
  private final String message;
  /**
   * Keeps properties in insertion order; getProperty returns null for a name that was never set.
   */
  private final Map<String, String> properties;

  public AuthenticationException(String message) {
    this(0, null, message, new LinkedHashMap<String, String>());
  }

  private AuthenticationException(int code, ErrorCategory category, String message, Map<String, String> properties) {
    this.code = code;
    this.category = category;
    this.message = message;
    this.properties = properties;
  }

  public int getCode() {
    return code;
  }

  public ErrorCategory getCategory() {
    return category;
  }

  @Override
  public String getMessage() {
    return message;
  }

  public String getProperty(String name) {
    return properties.get(name);
  }

  public static class AuthenticationExceptionBuilder {
    private int code;
    private ErrorCategory category;
    private String message;
    private final Map<String, String> properties = new LinkedHashMap<String, String>();

    public AuthenticationExceptionBuilder withCode(int code) {
      this.code = code;
      return this;
    }

    /**
     * The same as withCode.
     */
    public AuthenticationExceptionBuilder code(int code) {
      return withCode(code);
    }

    /**
     * The message as it is, without arguments.
     */
    public AuthenticationExceptionBuilder message(String message) {
      return withMessage(message, null);
    }

    public AuthenticationExceptionBuilder withCategory(ErrorCategory category) {
      this.category = category;
      return this;
    }

    /**
     * {0}, {1}... in the message are replaced by the arguments as plain text (quotes stay).
     */
    public AuthenticationExceptionBuilder withMessage(String message, Object[] args) {
      // Replaces every occurrence of each placeholder. For example, "Column {0} of {1}" with args
      // {"id", 5} becomes "Column id of 5". A null argument becomes "null", and placeholders past
      // args.length stay as written.
      for (int i = 0; args != null && i < args.length; i++) {
        message = message.replace("{" + i + "}", String.valueOf(args[i]));
      }
      this.message = message;
      return this;
    }

    public AuthenticationExceptionBuilder withProperty(String name, String value) {
      properties.put(name, value);
      return this;
    }

    public AuthenticationException build() {
      // Copies the properties, so later withProperty calls on this builder leave a built exception
      // unchanged.
      return new AuthenticationException(code, category, message, new LinkedHashMap<String, String>(properties));
    }
  }
}
