/*
 * Parses a FROM clause: after the FROM keyword it reads comma-separated table expressions into
 * items.
 */
package NorviRix;

final class FromClause extends SqlClause {

  public FromClause() {
  }

  public FromClause(TokenReader tr) throws Exception {
    super(tr);

    tr.expect("FROM");

    TableParser parser = new TableParser(tr);
    while (true) {
      parser.parse();
      this.items.add(parser.getResult());
      // look for more
      if (tr.peek().is(",")) {
        tr.skip();// skip the comma
      } else {
        break;// there isn't anything else
      }
    }
  }

  @Override
  public Object clone() {
    FromClause clause = new FromClause();
    // The copy shares the items list with this clause, so changes to the list show in both.
    clause.items = items;
    clause.text = text;
    clause.startIndex = startIndex;
    clause.endIndex = endIndex;

    return clause;
  }

}
