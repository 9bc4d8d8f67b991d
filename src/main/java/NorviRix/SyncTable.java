package NorviRix;

import java.util.ArrayList;
import java.util.List;

/**
 * One before/after pair of a sync block: the table, its qualification and its columns.
 */
public class SyncTable {
  public String tableName = "";
  public String catalog = "";
  public String schema = "";
  public boolean qualified = false;
  public boolean upsert = false;
  public final List<SyncColumn> beforeColumns = new ArrayList<>();
  public final List<SyncColumn> afterColumns = new ArrayList<>();
}
