package NorviRix;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the tokens of a statement (split as TokenReader splits them) with lookahead. c() reads the
 * next token and gives a Null token past the end; a() is true once that Null token has been read.
 */
public class TokenScanner {
  private final List<StatementToken> tokens = new ArrayList<StatementToken>();
  private int pos;

  public TokenScanner(String text) throws Exception {
    TokenReader reader = new TokenReader(text);
    for (;;) {
      Token t = reader.next();
      tokens.add(new StatementToken(t, text));
      if (t.getKind() == Token.Kind.EOF)
        break;
    }
  }

  /**
   * True when the end of the statement has been read.
   */
  public boolean a() {
    return pos >= tokens.size();
  }

  /**
   * The next token, not read.
   */
  public StatementToken b() {
    return tokens.get(Math.min(pos, tokens.size() - 1));
  }

  /**
   * Reads the next token.
   */
  public StatementToken c() {
    StatementToken t = b();
    pos++;
    return t;
  }

  /**
   * Reads the next token, which must be the word or symbol expected.
   */
  public StatementToken c(String expected) throws Exception {
    StatementToken t = b();
    if (!t.b(expected))
      throw DdlErrors.b("Expected " + expected + " but found '" + (t.b == null ? "" : t.b) + "'.");
    return c();
  }

  /**
   * The next count tokens, not read.
   */
  public StatementToken[] a(int count) {
    StatementToken[] next = new StatementToken[count];
    for (int i = 0; i < count; i++)
      next[i] = tokens.get(Math.min(pos + i, tokens.size() - 1));
    return next;
  }
}
