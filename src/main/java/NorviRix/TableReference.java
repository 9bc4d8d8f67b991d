package NorviRix;

/**
 * An item of FROM: a base table, a parenthesised table tree (subquery), a derived table (a select)
 * or a table function. It may hold a join to the next table. Built with builder or fromAlias.
 */
public final class TableReference {
  private final String catalog;
  private final String schema;
  private final String name;
  private String alias;
  private Join join;
  private TableReference innerTable;
  private SelectStatement select;
  private ArgumentList arguments;
  private TableSource source;
  private KeyList keys;

  private TableReference(String catalog, String schema, String name) {
    this.catalog = catalog;
    this.schema = schema;
    this.name = name;
  }

  public static Builder builder(String catalog, String schema, String name) {
    return new Builder(new TableReference(catalog, schema, name));
  }

  /**
   * A reference that only names a table by its alias, as a qualifier of columns and wildcards.
   */
  public static Builder fromAlias(String alias) {
    return builder(null, null, null).withAlias(alias);
  }

  /**
   * A builder that starts from a copy of this reference.
   */
  Builder toBuilder() {
    return builder(catalog, schema, name).withAlias(alias).withJoin(join).withInnerTable(innerTable)
        .withSelect(select).withArguments(arguments).withSource(source).withKeys(keys);
  }

  public String getCatalog() {
    return catalog;
  }

  public String getSchema() {
    return schema;
  }

  public String getName() {
    return name;
  }

  /**
   * The alias, else the name: what qualifies the table's columns.
   */
  public String getAlias() {
    return alias != null ? alias : name;
  }

  public Join getJoin() {
    return join;
  }

  public boolean isSubquery() {
    return innerTable != null;
  }

  public TableReference getInnerTable() {
    return innerTable;
  }

  public boolean hasSelect() {
    return select != null;
  }

  public SelectStatement getSelect() {
    return select;
  }

  public boolean isTableFunction() {
    return arguments != null;
  }

  public ArgumentList getArguments() {
    return arguments;
  }

  public boolean isBaseTable() {
    return name != null && innerTable == null && select == null && arguments == null;
  }

  String toStringNoJoin() {
    StringBuilder sb = new StringBuilder();
    if (innerTable != null) {
      sb.append('(').append(innerTable).append(')');
    } else if (select != null) {
      sb.append('(').append(select).append(')');
    } else if (name != null) {
      sb.append(catalog == null ? "" : TableParser.quote(catalog) + ".")
          .append(schema == null ? "" : TableParser.quote(schema) + ".").append(TableParser.quote(name));
      if (arguments != null)
        sb.append('(').append(arguments.getTerms().join(", ")).append(')');
    }
    if (alias != null && !alias.equals(name))
      sb.append(sb.length() == 0 ? "" : " ").append(TableParser.quote(alias));
    return sb.toString();
  }

  @Override
  public String toString() {
    return toStringNoJoin() + (join == null ? "" : join);
  }

  public static final class Builder {
    private final TableReference table;

    private Builder(TableReference table) {
      this.table = table;
    }

    public Builder withAlias(String alias) {
      table.alias = alias;
      return this;
    }

    public Builder withJoin(Join join) {
      table.join = join;
      return this;
    }

    public Builder withInnerTable(TableReference innerTable) {
      table.innerTable = innerTable;
      return this;
    }

    public Builder withSelect(SelectStatement select) {
      table.select = select;
      return this;
    }

    public Builder withArguments(ArgumentList arguments) {
      table.arguments = arguments;
      return this;
    }

    public Builder withSource(TableSource source) {
      table.source = source;
      return this;
    }

    public Builder withKeys(KeyList keys) {
      table.keys = keys;
      return this;
    }

    /**
     * A new reference each time, so a builder used again does not change what it built before.
     */
    public TableReference build() {
      TableReference t = new TableReference(table.catalog, table.schema, table.name);
      t.alias = table.alias;
      t.join = table.join;
      t.innerTable = table.innerTable;
      t.select = table.select;
      t.arguments = table.arguments;
      t.source = table.source;
      t.keys = table.keys;
      return t;
    }
  }
}
