package NorviRix;

/**
 * A pass over a statement tree; the schema provides the columns of base tables.
 */
public interface NodeVisitor {
  void visit2(Statement st, SchemaProvider schema, VisitContext context) throws Exception;
}
