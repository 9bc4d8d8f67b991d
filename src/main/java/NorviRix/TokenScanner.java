package NorviRix;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the tokens of a statement (split as TokenReader splits them) with lookahead. next() reads the
 * next token and gives a Null token past the end; atEnd() is true once that Null token has been read.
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
  public boolean atEnd() {
    return pos >= tokens.size();
  }

  /**
   * The next token, not read.
   */
  public StatementToken peek() {
    return tokens.get(Math.min(pos, tokens.size() - 1));
  }

  /**
   * Reads the next token.
   */
  public StatementToken next() {
    StatementToken t = peek();
    pos++;
    return t;
  }

  /**
   * Reads the next token, which must be the word or symbol expected.
   */
  public StatementToken expect(String expected) throws Exception {
    StatementToken t = peek();
    if (!t.is(expected))
      throw DdlErrors.syntaxError("Expected " + expected + " but found '" + (t.rawText == null ? "" : t.rawText) + "'.");
    return next();
  }

  /**
   * The next count tokens, not read.
   */
  public StatementToken[] lookAhead(int count) {
    StatementToken[] next = new StatementToken[count];
    for (int i = 0; i < count; i++)
      next[i] = tokens.get(Math.min(pos + i, tokens.size() - 1));
    return next;
  }
}
