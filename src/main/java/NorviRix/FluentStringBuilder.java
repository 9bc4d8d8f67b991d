package NorviRix;

/**
 * Each append method returns the builder, so calls can be chained.
 */
public interface FluentStringBuilder {
  /**
   * Appends the given text to the string being built.
   *
   * @param text Text to append.
   * @return This builder.
   */
  FluentStringBuilder appendText(String text);

  /**
   * Appends the given text in quotes to the string being built.
   *
   * @param text Text to append in quotes.
   * @return This builder.
   */
  FluentStringBuilder appendQuoted(String text);

  /**
   * Appends the given number to the string being built.
   *
   * @param value Number value to append.
   * @return This builder.
   */
  FluentStringBuilder appendNumber(long value);

  /**
   * Appends the given text as a keyword to the string being built.
   *
   * @param text Text to append as a keyword.
   * @return This builder.
   */
  FluentStringBuilder appendKeyword(String text);

  /**
   * Appends the given text as an identifier (e.g., column name) to the string being built.
   *
   * @param text Text to append as an identifier.
   * @return This builder.
   */
  FluentStringBuilder appendIdentifier(String text);

  /**
   * Returns the string being built.
   *
   * @return The string being built.
   */
  String build();

  String getSql();

  String getPrefix();

  void appendTo(StringBuilder sb);
}
