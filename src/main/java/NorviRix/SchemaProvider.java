package NorviRix;

/**
 * Gives the columns of base tables. getColumns returns an empty array for an unknown table.
 */
public interface SchemaProvider {
  ColumnInfo[] getColumns(String catalog, String schema, String table) throws Exception;
}
