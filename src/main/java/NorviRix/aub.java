package NorviRix;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the tokens of a statement (split as TokenReader splits them) with lookahead. c() reads the
 * next token and gives a Null token past the end; a() is true once that Null token has been read.
 */
public class aub {
  private final List<ztb> tokens = new ArrayList<ztb>();
  private int pos;

  public aub(String text) throws Exception {
    TokenReader reader = new TokenReader(text);
    for (;;) {
      Token t = reader.next();
      tokens.add(new ztb(t, text));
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
  public ztb b() {
    return tokens.get(Math.min(pos, tokens.size() - 1));
  }

  /**
   * Reads the next token.
   */
  public ztb c() {
    ztb t = b();
    pos++;
    return t;
  }

  /**
   * Reads the next token, which must be the word or symbol expected.
   */
  public ztb c(String expected) throws Exception {
    ztb t = b();
    if (!t.b(expected))
      throw xyc.b("Expected " + expected + " but found '" + (t.b == null ? "" : t.b) + "'.");
    return c();
  }

  /**
   * The next count tokens, not read.
   */
  public ztb[] a(int count) {
    ztb[] next = new ztb[count];
    for (int i = 0; i < count; i++)
      next[i] = tokens.get(Math.min(pos + i, tokens.size() - 1));
    return next;
  }
}
