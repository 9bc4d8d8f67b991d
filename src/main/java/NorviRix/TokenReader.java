/*
 * Splits the whole SQL text into tokens in the constructor, dropping whitespace, and appends one
 * EOF token at the text's length. peek, next, skip and expect then walk a single position over
 * that list. The position never passes the EOF token, so a parser can keep peeking at the end
 * safely.
 */
package NorviRix;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits SQL text into tokens and reads them in order. At the end, peek and next give an EOF token.
 */
public final class TokenReader {
  private final String text;
  private final List<Token> tokens = new ArrayList<Token>();
  private int pos;

  public TokenReader(String text) throws Exception {
    this.text = text;
    // Each pass of the loop consumes at least one character, so the loop always ends.
    int i = 0, n = text.length();
    while (i < n) {
      char c = text.charAt(i);
      int start = i;
      if (Character.isWhitespace(c)) {
        i++;
      } else if (Character.isLetter(c) || c == '_') {
        // A word starts with a letter or underscore and may then hold digits and '$', so "a$1" is
        // one word.
        while (i < n && (Character.isLetterOrDigit(text.charAt(i)) || text.charAt(i) == '_' || text.charAt(i) == '$'))
          i++;
        tokens.add(new Token(Token.Kind.WORD, text.substring(start, i), start));
      } else if (Character.isDigit(c)) {
        // Digits and dots run together with no check, so "1.2.3" is one NUMBER. A leading minus
        // stays a separate SYMBOL.
        while (i < n && (Character.isDigit(text.charAt(i)) || text.charAt(i) == '.'))
          i++;
        tokens.add(new Token(Token.Kind.NUMBER, text.substring(start, i), start));
      } else if (c == '\'' || c == '"' || c == '[') {
        // A single quote makes a STRING, while a double quote or '[' makes a QUOTED name closed by
        // ']'. The delimiters are left out of the text, so 'it''s' gives it's.
        char close = c == '[' ? ']' : c;
        StringBuilder sb = new StringBuilder();
        for (i++;; i++) {
          if (i >= n)
            throw syntaxError("Unclosed quote at {0}.", start);
          if (text.charAt(i) == close) {
            // a doubled closing quote stands for itself
            if (i + 1 < n && text.charAt(i + 1) == close) {
              sb.append(close);
              i++;
            } else {
              break;
            }
          } else {
            sb.append(text.charAt(i));
          }
        }
        // Steps past the closing quote that ended the inner loop.
        i++;
        tokens.add(new Token(c == '\'' ? Token.Kind.STRING : Token.Kind.QUOTED, sb.toString(), start));
      } else {
        String two = i + 1 < n ? text.substring(i, i + 2) : "";
        // Only these five pairs form two-character symbols; "<=" is one token, but "< =" gives
        // two.
        i += two.equals("<=") || two.equals(">=") || two.equals("<>") || two.equals("!=") || two.equals("||") ? 2 : 1;
        tokens.add(new Token(Token.Kind.SYMBOL, text.substring(start, i), start));
      }
    }
    // The EOF token's offset is the text length, so an error at the end reports that position.
    tokens.add(new Token(Token.Kind.EOF, "", n));
  }

  public String getText() {
    return text;
  }

  public Token peek() {
    // Safe because next stops at the EOF index, which is always the list's last element.
    return tokens.get(pos);
  }

  public Token next() {
    Token t = tokens.get(pos);
    // Staying on EOF lets callers call next repeatedly at the end without an index error.
    if (t.getKind() != Token.Kind.EOF)
      pos++;
    return t;
  }

  public void skip() {
    next();
  }

  /**
   * Reads the word or symbol s (ignoring case), or throws a syntax error.
   */
  public void expect(String s) throws Exception {
    Token t = peek();
    if (!t.is(s))
      throw syntaxError("Expected {0} but found ''{1}'' at {2}.", s, t, t.getOffset());
    skip();
  }

  /**
   * An SQL error whose message has {n} replaced by the arguments; '' stands for a quote.
   */
  static Exception syntaxError(String message, Object... args) {
    // The exception is built with code 0 and category SQL and returned, not thrown; callers throw
    // it themselves.
    return ExceptionFactory.create(new AuthenticationException.AuthenticationExceptionBuilder()
        .withCode(0)
        .withCategory(ErrorCategory.SQL)
        .withMessage(message.replace("''", "'"), args)
        .build());
  }
}
