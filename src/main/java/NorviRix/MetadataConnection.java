/*
 * Declares the operations a metadata connection offers. These cover table listing and
 * registration, cache table lists, column lookup, cursor opening, query node rewriting and request
 * execution, plus setters for timeout, size, read-only mode, indexes, entries and listeners. No
 * implementation is shown, so behaviour comes from implementing classes.
 */
package NorviRix;

import java.util.Hashtable;
import java.util.List;
import java.util.TreeMap;

public interface MetadataConnection
{
    List<TableReference> getTables(int mode);

    /**
     * Of the cache table methods, only loadCacheTables declares a checked exception; the getters
     * do not.
     */
    List<CacheTable> loadCacheTables() throws Exception;

    List<CacheTable> getCacheTables();

    List<CacheTable> getNewCacheTables();

    List<CacheTable> getChangedCacheTables();

    /**
     * Returns cache tables grouped as a list of lists.
     */
    List<List<CacheTable>> getCacheTableGroups();

    int getTableCount();

    CacheConfig getConfig();

    List<CacheColumn> getColumns(String tableName) throws Exception;

    void resize(int first, int second) throws Exception;

    TableCursor openCursor(TableReference table, int mode) throws Exception;

    CacheStatus getStatus(boolean first, boolean second, TableReference table) throws Exception;

    QueryNode rewriteNode(QueryNode node, TableReference table, String[] names) throws Exception;

    void setTables(int mode, List<TableReference> tables);

    void setReadOnly(boolean readOnly);

    void setIndexes(TreeMap<String, IndexInfo> indexes, boolean replace);

    /**
     * Takes the table, related tables, a name-to-columns table, key columns and a mode in one
     * call.
     */
    void registerTable(TableReference table, List<TableReference> related, Hashtable<String, List<ColumnInfo>> columns, ColumnInfo[] keys, int mode) throws Exception;

    void setTimeout(int timeout);

    void setMaxSize(int maxSize);

    void addTable(TableReference table) throws Exception;

    boolean hasTable(TableReference table);

    void setNodeInfo(QueryNode node, NodeInfo info);

    NodeInfo getNodeInfo(QueryNode node);

    void renameTable(TableReference table, String name);

    boolean isTableCached(TableReference table);

    void setEntries(ItemList<ListEntry> entries);

    void setListeners(List<CacheListener> listeners);

    void initialize() throws Exception;

    int getSessionId(SessionContext session);

    void clear();

    /**
     * Runs a request against one table and returns its response; it may throw any exception.
     */
    CacheResponse execute(TableReference table, CacheRequest request) throws Exception;
}
