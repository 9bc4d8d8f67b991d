/*
 * Alter-table statement node of kind ALTER_COLUMN, carrying the altered columns.
 */
package NorviRix;

public final class AlterColumnNode extends AlterTableNode {
    public AlterColumnNode(NodeList<ColumnNode> columns) {
        super(StatementType.ALTER_COLUMN, columns, false, false, false);
    }
}
