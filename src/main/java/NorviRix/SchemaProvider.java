package NorviRix;

/**
 * Gives the columns of base tables. getColumns returns an empty array for an unknown table;
 * getTables lists the tables, none unless the provider lists them.
 */
public interface SchemaProvider {
  ColumnInfo[] getColumns(String catalog, String schema, String table) throws Exception;

  default TableInfo[] getTables(String catalog, String schema, String table) throws Exception {
    return new TableInfo[0];
  }
}
