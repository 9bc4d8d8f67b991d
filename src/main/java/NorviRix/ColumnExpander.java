/*
 * Qualifies unqualified column names in SELECT statements with the alias of the one table that
 * provides them, and expands each bare * into one wildcard per table. visit2 drives the pass: it
 * recurses into both sides of compound selects, runs an AssociationVisitor, then rewrites the
 * select list, join conditions, WHERE, GROUP BY, HAVING and ORDER BY through a single
 * ColumnResolver whose clause is switched before each part. The resolver keeps only the first
 * resolution error, and visit2 throws it at the end only when the query is validating. Subqueries
 * in the FROM tree are resolved by wrapping their inner table in a temporary query and running
 * visit2 on it.
 */
package NorviRix;

import java.util.List;

final class ColumnExpander extends ChainedVisitor {

  public ColumnExpander(ChainedVisitor next, List<Exception> errors) {
    super(next, errors);
  }

  /**
   * Returns the table unchanged unless it is a subquery whose inner table tree was rewritten; then
   * a new reference keeps the name, alias and join, takes the rewritten inner table and clears
   * select, arguments, source and keys.
   */
  private TableReference expandSubqueries(TableReference table, SchemaProvider schema) throws Exception {
    // if it is a subquery, we expand it
    if (table.isSubquery()) {
      // The temporary query has an empty column list, so the recursive visit2 resolves only its
      // FROM tree, that is its joins and their conditions.
      SelectQuery subquery = new SelectQuery(null);
      subquery.setColumns(new NodeList<SelectItem>());
      subquery.setFrom(table.getInnerTable());
      VisitContext context = VisitContext.forQuery(subquery);
      visit2(subquery, schema, context);

      TableReference expandedSubquery = subquery.getFrom();

      // Identity comparison: visit2 installs a new FROM tree only when a join changed, so the same
      // reference means nothing was rewritten.
      if (expandedSubquery != table.getInnerTable()) {
        return TableReference.builder(null, null, table.getName()) //
            .withAlias(table.getAlias()) //
            .withJoin(table.getJoin()) //
            .withInnerTable(expandedSubquery) //
            .withSelect((SelectStatement) null) //
            .withArguments((ArgumentList) null) //
            .withSource((TableSource) null) //
            .withKeys((KeyList) null) //
            .build();
      }
    }

    return table;
  }

  @Override
  public void visit2(Statement st, SchemaProvider schema, VisitContext context) throws Exception {
    if (!(st instanceof SelectStatement))
      return;

    if (st instanceof CompoundSelect) {
      visit2(((CompoundSelect) st).getLeft(), schema, context);
      visit2(((CompoundSelect) st).getRight(), schema, context);
      return;
    }

    // Statements already visited in this context are skipped, so a shared subtree is not rewritten
    // twice.
    if (RewriteUtil.isVisited(st, context))
      return;

    // compute associated columns
    new AssociationVisitor(this, errors, schema, context).visit(st);

    // expand * into columns
    NodeList<TableReference> tables = QueryUtil.collectTables(st, RewriteUtil.TABLES);
    // With no tables there is nothing to qualify against, so the statement is left as it is and no
    // error is raised.
    if (tables.size() == 0)
      return;

    SelectQuery select = (SelectQuery) st;
    NodeList<SelectItem> items = select.getColumns();
    NodeList<SelectItem> namedItems = new NodeList<SelectItem>();
    // One resolver serves every clause; its clause setting changes what it accepts, and its first
    // error survives across clauses.
    ColumnResolver resolver = new ColumnResolver();
    resolver.setClause(Clause.COLUMNS);
    resolver.setSchema(schema);
    resolver.setTables(tables);

    // n is updated whenever a * is replaced, because items is edited in place during the loop.
    for (int i = 0, n = select.getColumns().size(); i < n; i++) {
      SelectItem selectItem = items.get(i);

      // keep track of named items
      if (selectItem.hasAlias()) {
        namedItems.add(selectItem);
      }

      // skip non-* items
      if (selectItem.getExpression() != null) {
        continue;
      }

      if (selectItem instanceof WildcardItem) {
        // Example with tables a and b and items [*, x] at i = 0: inserting gives [a.*, b.*, *, x],
        // the original * now sits at i + 2 and is removed, leaving [a.*, b.*, x]; i becomes 1 and
        // the loop step moves it to x, while n becomes 2 - 1 + 2 = 3.
        for (int j = 0; j < tables.size(); j++) {
          TableReference table = tables.get(j);
          // Each inserted wildcard refers to the table only through its alias.
          table = TableReference.fromAlias(table.getAlias()).build();

          items.add(i + j, new WildcardItem(table));
        }

        // remove * from the list
        items.remove(i + tables.size());

        // continue after the inserted items and recompute the size
        i += tables.size() - 1;
        n = n - 1 + tables.size();
      } else {
        // Other items without an expression pass through the resolver in the COLUMNS clause and
        // are replaced only when it returns a different node.
        SelectItem res = (SelectItem) RewriteUtil.rewrite(selectItem, null, resolver);
        if (selectItem != res) {
          items.set(i, res);
        }
      }
    }

    resolver.setSelectItems(namedItems);
    select.setColumns(items);

    // resolve columns in joins
    {
      // The walk starts at the root of the FROM tree and follows each joined table's own join, so
      // the chain is visited from left to right.
      TableReference tableTree = select.getFrom();

      if (tableTree.isSubquery()) {
        tableTree = expandSubqueries(tableTree, schema);
      }
      Join join = tableTree.getJoin();
      TableReference left;
      while (join != null) {
        left = join.getTable();

        if (left.isSubquery()) {
          left = expandSubqueries(left, schema);
        }

        // The resolver is still in the COLUMNS clause here, so every unqualified column in a join
        // condition is considered.
        Condition expr = (Condition) RewriteUtil.rewrite(join.getCondition(), null, resolver);
        // A new Join is built only when the condition or the joined table changed; it keeps the
        // join type, USING list and hint.
        if (expr != join.getCondition() || left != join.getTable()) {
          tableTree = RewriteUtil.replaceJoin(tableTree, join, new Join(join.getType(), left, expr, join.getUsing(),
              join.getHint()));
        }
        // left may be a rebuilt table, but expandSubqueries copied its join, so the walk continues
        // along the same chain.
        join = left.getJoin();
      }

      if (tableTree != select.getFrom()) {
        select.setFrom(tableTree);
      }
    }

    // fix-up criteria
    if (select.getWhere() != null) {
      resolver.setClause(Clause.CRITERIA);
      select.setWhere((Condition) RewriteUtil.rewrite(select.getWhere(), null, resolver));
    }

    // fix-up grouping columns
    {
      // Grouping terms are replaced in the list itself, which is then set back together with the
      // existing group-by mode.
      NodeList<Expression> groupingColumns = select.getGroupBy();
      if (groupingColumns != null && groupingColumns.size() > 0) {
        resolver.setClause(Clause.GROUPBY);

        for (int i = 0; i < groupingColumns.size(); i++) {
          Expression term = groupingColumns.get(i);
          Expression res = RewriteUtil.rewrite(term, null, resolver);
          if (term != res) {
            groupingColumns.set(i, res);
          }
        }

        select.setGroupBy(groupingColumns, select.getGroupByMode());
      }
    }

    // fix-up having
    if (select.getHaving() != null) {
      resolver.setClause(Clause.HAVING);
      select.setHaving((Condition) RewriteUtil.rewrite(select.getHaving(), null, resolver));
    }

    // fix-up ordering
    {
      NodeList<OrderItem> order = select.getOrderBy();
      if (order != null && order.size() > 0) {
        resolver.setClause(Clause.ORDERBY);

        for (int i = 0; i < order.size(); i++) {
          OrderItem oi = order.get(i);
          Expression term = oi.getExpression();
          Expression res = RewriteUtil.rewrite(term, null, resolver);
          if (term != res) {
            // A changed term gets a new OrderItem that keeps the direction, null ordering and
            // collation of the old one.
            order.set(i, new OrderItem(res, oi.isDescending(), oi.getNullOrdering(), oi.getCollation()));
          }
        }

        select.setOrderBy(order);
      }
    }

    // Outside validation, unknown or ambiguous columns are left unqualified and no error surfaces.
    if (select.isValidating()) {
      // check for errors
      if (resolver.getError() != null) {
        throw resolver.getError();
      }
    }
  }

  // resolve ambiguous columns to the right table
  class ColumnResolver implements ColumnRewriter {

    /**
     * Candidate tables set by visit2; when null, no column can resolve.
     */
    private NodeList<TableReference> tables;

    /**
     * Aliased select items, set only after the select list is processed; used to leave alias names
     * untouched in GROUP BY, HAVING and ORDER BY.
     */
    private NodeList<SelectItem> selectItems;
    private SchemaProvider schema;

    private Clause clause = Clause.COLUMNS;

    /**
     * Holds only the first error; later ambiguous or unknown columns do not replace it.
     */
    private Exception error = null;

    public ColumnResolver() {
      super();
    }

    public void setClause(Clause clause) {
      this.clause = clause;
    }

    public void setSchema(SchemaProvider schema) {
      this.schema = schema;
    }

    public void setTables(NodeList<TableReference> tables) {
      this.tables = tables;
    }

    public void setSelectItems(NodeList<SelectItem> selectItems) {
      this.selectItems = selectItems;
    }

    /**
     * Only unqualified column references are accepted. In GROUP BY, HAVING and ORDER BY a name
     * equal to a select alias is left alone, so ORDER BY total in a query selecting a+1 AS total
     * keeps referring to the alias instead of being tied to a table.
     */
    @Override
    public boolean accepts(Expression source, Expression target) {
      if (source instanceof WildcardItem && target != null)
        return false;
      if (source instanceof ColumnReference == false)
        return false;
      ColumnReference column = (ColumnReference) source;
      // accept only columns without a table
      if (column.getTable() != null)
        return false;

      // the column list and the criteria accept every such column
      if (clause == Clause.COLUMNS || clause == Clause.CRITERIA) {
        return true;
      }

      // in other clauses, reject columns that name a select alias
      if (selectItems == null || selectItems.size() == 0) {
        return true;
      }

      // check if column is in select aliases list
      for (SelectItem selectItem : selectItems) {
        if (StringUtil.sameText(selectItem.getAlias(), column.getColumnName())) {
          return false;
        }
      }

      return true;
    }

    /**
     * Tries every candidate table: exactly one match yields a qualified column, while zero or
     * several matches record an error (only if none is held yet) and return the source unchanged.
     */
    @Override
    public Expression resolve(Expression source, Expression target) {
      ColumnReference column = (ColumnReference) source;

      // for each table try to find a matching column
      NodeList<TableReference> resolvedTables = new NodeList<TableReference>();
      for (int i = 0; tables != null && i < tables.size(); i++) {
        TableReference table = findColumn(tables.get(i), column, schema);
        if (table != null) {
          resolvedTables.add(table);
        }
      }

      // in case the column is found in two or more tables
      // thus it's ambiguous
      if (resolvedTables.size() > 1) {
        if (error == null) {
          error = ExceptionFactory.create(new AuthenticationException.AuthenticationExceptionBuilder()
              .withCode(0)
              .withCategory(ErrorCategory.SQL)
              .withMessage("Column '{0}' is ambiguous.", new Object[] {column.getColumnName()})
              .withProperty("exception.code", "Column Ambiguous Exception")
              .build());
        }
      } else if (resolvedTables.size() == 0) {
        if (error == null) {
          error = ExceptionFactory.create(new AuthenticationException.AuthenticationExceptionBuilder()
              .withCode(0)
              .withCategory(ErrorCategory.SQL)
              .withMessage("Unknown column '{0}'.", new Object[] {column.getColumnName()})
              .withProperty("exception.code", "Column Ambiguous Exception")
              .build());
        }
      }

      // An unresolved or ambiguous column comes back unchanged; later columns still resolve.
      if (resolvedTables.size() != 1) {
        return source;
      }

      // found just one match
      TableReference table = resolvedTables.get(0);
      return qualify(column, table);
    }

    /**
     * Checks one table reference and returns it on a match, otherwise null. A derived select
     * matches on any wildcard item or an equal alias, a subquery when any of its own tables
     * matches (searched recursively), an expandable table function on its column arguments, and a
     * base table on the schema's columns; with a null schema, base tables never match.
     */
    private TableReference findColumn(TableReference table, ColumnReference column, SchemaProvider schema) {
      if (table.hasSelect()) {
        for (SelectItem item : table.getSelect().getColumns()) {
          if (item instanceof WildcardItem) {
            return table;
          }
          // if the column is found return the table
          if (StringUtil.sameText(item.getAlias(), column.getColumnName())) {
            return table;
          }
        }
      } else if (table.isSubquery()) {
        SelectQuery subselect = new SelectQuery(null);
        subselect.setColumns(new NodeList<SelectItem>());
        subselect.setFrom(table.getInnerTable());
        // This local list shadows the resolver's tables field inside this branch.
        NodeList<TableReference> tables = null;
        try {
          tables = QueryUtil.collectTables(subselect, RewriteUtil.TABLES);
        } catch (Exception ex) {
          // Checked exceptions are rethrown unchecked because findColumn declares none.
          throw new RuntimeException(ex);
        }
        // search the tables of the subquery
        for (TableReference t2 : tables) {
          TableReference t = findColumn(t2, column, schema);
          // The outer subquery reference is returned, not the inner table, so the column is
          // qualified with the subquery's alias.
          if (null != t)
            return table;
        }
      } else if (table.isTableFunction() && QueryUtil.isExpandable(table)) {
        NodeList<Expression> terms = null;
        try {
          terms = table.getArguments().getTerms();
        } catch (Exception ex) {
          throw new RuntimeException(ex);
        }
        for (Expression term : terms) {
          if (term instanceof ColumnReference) {
            ColumnReference c = (ColumnReference) term;
            if (StringUtil.sameText(c.getColumnName(), column.getColumnName()))
              return table;
          }
        }
      } else if (table.isBaseTable() && schema != null) {
        ColumnInfo[] cols = null;
        try {
          // search the real columns
          cols = schema.getColumns(table.getCatalog(), table.getSchema(), table.getName());
        } catch (Exception ex) {
          throw new RuntimeException(ex);
        }
        for (ColumnInfo col : cols) {
          if (StringUtil.sameText(col.getName(), column.getColumnName())) {
            return table;
          }
        }
      }

      return null;
    }

    // qualify the column with the alias/name of
    // the table found
    private ColumnReference qualify(ColumnReference column, TableReference table) {
      // The qualifier carries only the table's alias; the column's own alias, if any, is kept.
      TableReference t = TableReference.fromAlias(table.getAlias()).build();

      if (column.hasAlias()) {
        return new ColumnReference(t, column.getColumnName(), column.getAlias());
      } else {
        return new ColumnReference(t, column.getColumnName());
      }
    }

    public Exception getError() {
      return error;
    }

  }
}
