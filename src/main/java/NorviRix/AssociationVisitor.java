package NorviRix;

import java.util.ArrayList;
import java.util.List;

/**
 * Records in the visit context which columns belong to each table of a select's FROM chain (by
 * alias): base tables from the schema, derived tables from their select list.
 */
final class AssociationVisitor extends ChainedVisitor {
  private final SchemaProvider schema;
  private final VisitContext context;

  public AssociationVisitor(ChainedVisitor next, List<Exception> errors, SchemaProvider schema, VisitContext context) {
    super(next, errors);
    this.schema = schema;
    this.context = context;
  }

  /**
   * Runs this step alone on st, collecting a thrown exception.
   */
  public void visit(Statement st) {
    try {
      visit2(st, schema, context);
    } catch (Exception e) {
      if (errors != null)
        errors.add(e);
    }
  }

  @Override
  public void visit2(Statement st, SchemaProvider schema, VisitContext context) throws Exception {
    if (context == null)
      return;
    for (TableReference table : QueryUtil.collectTables(st, RewriteUtil.TABLES)) {
      List<String> names = new ArrayList<String>();
      if (table.hasSelect()) {
        for (SelectItem item : table.getSelect().getColumns())
          names.add(item.getAlias());
      } else if (table.isBaseTable() && schema != null) {
        for (ColumnInfo col : schema.getColumns(table.getCatalog(), table.getSchema(), table.getName()))
          names.add(col.getName());
      }
      context.getAssociations().put(table.getAlias(), names);
    }
  }
}
