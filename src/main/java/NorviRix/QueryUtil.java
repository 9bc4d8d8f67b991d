package NorviRix;

/**
 * Queries over statement trees.
 */
public final class QueryUtil {
  private QueryUtil() {
  }

  /**
   * With RewriteUtil.TABLES, the tables of a select's FROM chain: the first table, then the table of
   * each join. Subqueries are not entered.
   */
  public static NodeList<TableReference> collectTables(Statement st, int flags) throws Exception {
    NodeList<TableReference> tables = new NodeList<TableReference>();
    if ((flags & RewriteUtil.TABLES) == 0 || !(st instanceof SelectQuery))
      return tables;
    for (TableReference t = ((SelectQuery) st).getFrom(); t != null; t = t.getJoin() == null ? null
        : t.getJoin().getTable()) {
      tables.add(t);
    }
    return tables;
  }

  /**
   * True for a table function whose arguments are all columns: its output columns are those
   * arguments, so they can be resolved against it.
   */
  public static boolean isExpandable(TableReference table) {
    if (!table.isTableFunction() || table.getArguments().getTerms() == null)
      return false;
    for (Expression term : table.getArguments().getTerms()) {
      if (!(term instanceof ColumnReference))
        return false;
    }
    return true;
  }
}
