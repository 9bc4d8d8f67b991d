package NorviRix;

import java.util.ArrayList;
import java.util.List;

/**
 * The tables of one sync block.
 */
public class SyncResult {
  public final List<SyncTable> tables = new ArrayList<>();
  /**
   * The table the parser is filling.
   */
  public SyncTable currentTable = null;

  public SyncTable addTable() {
    SyncTable table = new SyncTable();
    tables.add(table);
    return table;
  }
}
