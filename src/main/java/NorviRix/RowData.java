package NorviRix;

/**
 * One row that a RowSource hands out.
 */
public interface RowData {
}
