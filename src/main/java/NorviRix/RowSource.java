package NorviRix;

/**
 * Provides access to rows by ordinal position.
 */
public interface RowSource
{
    RowData getRow(int pos) throws Exception;

    int getColumnCount();
}
