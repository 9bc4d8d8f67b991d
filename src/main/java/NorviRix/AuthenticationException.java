package NorviRix;

/**
 * A failed sign-in: the credentials, the sign-in service's answer or its exchange went wrong.
 */
public class AuthenticationException extends Exception {

  public AuthenticationException(String message) {
    super(message);
  }

  public static class AuthenticationExceptionBuilder {
    private String message = "";

    public AuthenticationExceptionBuilder() {}

    /**
     * Sets the message, putting args[n] in place of each {n}.
     */
    public AuthenticationExceptionBuilder withMessage(String format, Object[] args) {
      String text = format == null ? "" : format;
      for (int i = 0; args != null && i < args.length; i++) {
        text = text.replace("{" + i + "}", String.valueOf(args[i]));
      }
      message = text;
      return this;
    }

    public AuthenticationException build() {
      return new AuthenticationException(message);
    }
  }
}
