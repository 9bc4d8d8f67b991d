package NorviRix;

/**
 * What an AuthenticationException is about.
 */
public enum ErrorCategory {
  SQL, CORE
}
