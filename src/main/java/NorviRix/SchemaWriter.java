package NorviRix;

/**
 * Writes the table rows of a schema into the request.
 */
public interface SchemaWriter {
  void writeSchema(SchemaRequest request) throws AuthException;

  String getTypeName();
}
