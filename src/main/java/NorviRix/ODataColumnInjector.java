/*
 * Builds the column catalogue for an OData service, limited to the tables the metadata service
 * lists. initialize fetches that table list into functions, and loadMetadata needs it.
 * loadMetadata keeps only the PS and SP schemas, indexes the tables by real name, and uses the SP
 * "Add" functions to flag insertable columns before it walks the PS entity sets. Columns then go
 * through registerColumn, which adjusts their flags, and writeColumnOptions, which writes the
 * parentkeys and isinsertable options under ids 42 and 43. insertableKeys and addedColumns carry
 * state from one step to the next.
 */
package NorviRix;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class ODataColumnInjector extends MetadataLoader implements MetadataProvider {
    /**
     * Tables listed by the metadata service; null until initialize runs, and loadMetadata iterates
     * it.
     */
    private TableInfo[] functions = null;
    /**
     * Keyed by each table's other:TableRealName property. Membership decides whether an entity
     * set, related table or linked column is kept at all.
     */
    private HashMap<String, TableInfo> tablesByRealName = new HashMap<>();
    /**
     * Entries of the form table_navigationProperty for navigation properties reached through an
     * Add function's complex parameter.
     */
    private HashSet<String> insertableKeys = new HashSet<>();

    @Override
    public void initialize(ConnectionContext client) throws ProviderException {
        super.beforeInitialize(client);
        ODataUtils.applyRequestUrl(client, this.connectionProperties, true);
        this.functions = this.metadataService.listTables(this.metadataService.getCatalog(), this.metadataService.getSchema(), null, false).getTables();
        this.connectionProperties.setProperty("getfunctions", "true");
        super.afterInitialize(client);
    }

    @Override
    protected void registerOptions() {
        super.registerOptions();
        // These ids must match the ones writeColumnOptions uses for the same option keys.
        this.optionIds.put("other:parentkeys".toLowerCase(), 42);
        this.optionIds.put("other:isinsertable", 43);
    }

    @Override
    protected void loadMetadata(MetadataDocument meta, ConnectionContext client) throws ProviderException {
        // A null document leaves everything unloaded, and functionsLoaded stays as it was.
        if (meta == null) {
            return;
        }
        // Must run before the section lookups, which throw when PS or SP is missing.
        reorderMetadata(meta);
        MetadataSchema psSection = getPsSection(meta);
        MetadataSchema spSection = findSection(meta, "SP");
        List<FunctionInfo> functionTables = getAddedFields(spSection);
        for (TableInfo table : this.functions) {
            this.tablesByRealName.put(table.getProperty("other:TableRealName"), table);
        }
        // Runs before the entity columns are built, so the insertable flags it sets on entity
        // properties are already present then.
        linkCollectionColumns(functionTables, psSection);
        this.functionsLoaded = true;
        Enumeration<String> tableNames = psSection.entitySets.keys();
        while (tableNames.hasMoreElements()) {
            String tableFullName = tableNames.nextElement();
            EntityInfo entity = psSection.entitySets.get(tableFullName);
            // Abstract entities and entity sets the service does not list are skipped;
            // currentTable takes the listed table's name.
            if (!entity.isAbstract && this.tablesByRealName.containsKey(entity.entityName)) {
                this.currentTable = this.tablesByRealName.get(entity.entityName).getTableName();
                addEntityColumns(meta, client, this.currentTable, entity, psSection, null, entity.entityName);
                if (this.includeFunctions) {
                    addTableFunctions(this.currentTable, this.currentTable, psSection.namespace);
                }
                // Cleared per entity so the once-only InsertMode check in addTable starts fresh
                // for each table.
                this.addedColumns.clear();
            }
        }
        for (TableInfo tableFunction : this.functions) {
            // A comma-separated list; for example "ParentA,ParentB" adds two parent key pseudo
            // columns to that table.
            String parentKeysString = tableFunction.getProperty("parentkeys");
            if (!StringUtil.isEmpty(parentKeysString)) {
                for (String parentKey : StringUtil.split(parentKeysString, ",")) {
                    addParentKeyColumn(tableFunction.getTableName(), parentKey, tableFunction.getProperty("other:TableParentName"));
                }
            }
        }
    }

    private void reorderMetadata(MetadataDocument meta) {
        MetadataSchema psSection = null;
        MetadataSchema spSection = null;
        // When a namespace appears more than once, the last section wins; a namespace that never
        // appears stays null.
        for (MetadataSchema section : meta.schemas) {
            if (StringUtil.isEqual("PS", section.namespace)) {
                psSection = section;
            } else if (StringUtil.isEqual("SP", section.namespace)) {
                spSection = section;
            }
        }
        // All other schemas are dropped. The list always ends up with two entries, PS then SP,
        // either of which may be null; findSection skips nulls.
        meta.schemas.clear();
        meta.schemas.add(psSection);
        meta.schemas.add(spSection);
    }

    private MetadataSchema getPsSection(MetadataDocument meta) throws ProviderException {
        return findSection(meta, "PS");
    }

    private MetadataSchema findSection(MetadataDocument meta, String name) throws ProviderException {
        for (MetadataSchema section : meta.schemas) {
            if (section != null && StringUtil.isEqual(name, section.namespace)) {
                return section;
            }
        }
        throw ErrorFactory.metadataError("Could not get metadata");
    }

    private List<FunctionInfo> getAddedFields(MetadataSchema section) {
        // Groups the SP section's functions by name and takes the overloads named "Add".
        return (List) FunctionIndex.groupByName(section).get("Add");
    }

    private void linkCollectionColumns(List<FunctionInfo> functionTables, MetadataSchema psSection) throws ProviderException {
        for (FunctionInfo functionTable : functionTables) {
            for (FunctionOption option : functionTable.options) {
                // Only the first "this" option of each function is checked, because of the break
                // below.
                if (StringUtil.equalsIgnoreCase(option.key, "this")) {
                    if (StringUtil.startsWith(option.value, "Collection", true)) {
                        // Strip the collection wrapper and namespace prefix to get the table name.
                        String tableName = option.value.substring(14, option.value.length() - 1);
                        if (this.tablesByRealName.containsKey(tableName)) {
                            // The parameters option names a complex type in the PS section that
                            // describes the Add function's input.
                            String par = getParametersValue(functionTable.options);
                            if (!StringUtil.isEmpty(par)) {
                                addInsertableColumns(psSection, tableName, par);
                            }
                        }
                    }
                    break;
                }
            }
        }
    }

    private String getParametersValue(Vector<FunctionOption> options) {
        String par = null;
        for (FunctionOption option : options) {
            if (StringUtil.equalsIgnoreCase(option.key, "parameters")) {
                par = option.value;
                break;
            }
        }
        return par;
    }

    private void addInsertableColumns(MetadataSchema psSection, String name, String param) throws ProviderException {
        // An unknown parameter type adds nothing.
        if (psSection.complexTypes.containsKey(param)) {
            ComplexType parameter = psSection.complexTypes.get(param);
            // If this entity set is missing, markInsertable returns false and a separate
            // input-only column is added instead, and complex members are skipped.
            EntityInfo infoRecord = psSection.entitySets.get("PS." + name);
            String realFuncName = this.tablesByRealName.get(name).getTableName();
            for (PropertyInfo col : parameter.members) {
                if (col.complexType == null) {
                    // A simple member either flags the matching entity property or, when no entity
                    // in the base-type chain declares it, becomes an input-only column.
                    if (!markInsertable(infoRecord, col.name)) {
                        addInsertColumn(realFuncName, name, col);
                    }
                } else {
                    // A complex member is resolved through the navigation property of the same
                    // name to the entity set it targets.
                    String real = infoRecord == null ? null : findMappedName(infoRecord.navigationProperties, col.name);
                    if (this.tablesByRealName.containsKey(real)) {
                        // Recorded so addNavigationColumns later lets this navigation property
                        // through.
                        this.insertableKeys.add(realFuncName + "_" + col.name);
                        String realFuncName2 = this.tablesByRealName.get(real).getTableName();
                        EntityInfo infoRecord2 = psSection.entitySets.get("PS." + real);
                        // Members of the nested type are treated like simple members, without
                        // descending further.
                        for (PropertyInfo col2 : col.complexType.members) {
                            if (!markInsertable(infoRecord2, col2.name)) {
                                addInsertColumn(realFuncName2, real, col2);
                            }
                        }
                    }
                }
            }
        }
    }

    private String findMappedName(Vector<NavigationProperty> funcTabs, String cname) {
        String realName = null;
        for (NavigationProperty funcTab : funcTabs) {
            // Case-insensitive, first match wins; null when no navigation property matches.
            if (StringUtil.equalsIgnoreCase(cname, funcTab.propertyName)) {
                realName = funcTab.targetName;
                break;
            }
        }
        return realName;
    }

    @Override
    public void addNavigationColumns(List<ColumnDefinition> list, MetadataDocument meta, NavigationProperty funcTable, String funcName, EntityInfo table, FunctionColumns funcCols) {
        String tableColKey = funcName + "_" + funcTable.propertyName;
        // Only navigation properties recorded by addInsertableColumns are passed on; for function
        // Orders and property Lines the key is Orders_Lines.
        if (this.insertableKeys.contains(tableColKey)) {
            super.addNavigationColumns(list, meta, funcTable, funcName, table, funcCols);
        }
    }

    private void addInsertColumn(String tableRealName, String tableName, PropertyInfo col) throws ProviderException {
        ColumnDefinition column = new ColumnDefinition();
        column.tableRealName = tableRealName;
        column.sourceTableName = tableRealName;
        column.tableName = tableName;
        column.columnName = col.name;
        column.realColumnName = col.name;
        column.isKey = false;
        column.isFilterable = false;
        column.isSortable = false;
        column.dataTypeName = col.typeName;
        column.sqlType = TypeMapper.toSqlType(col.typeName);
        column.isNullable = col.nullable;
        // Input-only, and neither key, filterable nor sortable.
        column.isInputOnly = true;
        column.description = "Used only for inserts when InsertMode is set to 'ADD'. If the current table does not support direct inserts, this column can still be used in deep inserts when referenced as a LinkedColumn from another table.";
        if (column.options == null) {
            column.options = new Hashtable();
        }
        column.options.put("other:isinsertable", "true");
        // Goes through this class's registerColumn, so the type and view adjustments there apply.
        registerColumn(column);
    }

    // Marks the column as insertable on the entity or its nearest base type that declares it.
    private boolean markInsertable(EntityInfo infoRecord, String cname) {
        boolean set = false;
        EntityInfo record = infoRecord;
        while (true) {
            EntityInfo table = record;
            if (table != null) {
                // Walks from the entity up its base types and flags the first property found;
                // returns false when the chain ends, or at once for a null entity.
                if (table.properties.containsKey(cname)) {
                    table.properties.get(cname).options.put("other:isinsertable", "true");
                    set = true;
                    break;
                }
                record = table.baseType;
            } else {
                break;
            }
        }
        return set;
    }

    @Override
    protected void registerColumn(ColumnDefinition column) throws ProviderException {
        // Linked columns are always flagged insertable.
        if (StringUtil.equalsIgnoreCase(column.columnKind, "LINKEDCOLUMN")) {
            if (column.options == null) {
                column.options = new Hashtable();
            }
            column.options.put("other:isinsertable", "true");
        }
        // The Id column of the TimeSheets table is not filterable.
        if (StringUtil.equalsIgnoreCase(column.tableRealName, "TimeSheets") && StringUtil.equalsIgnoreCase(column.columnName, "Id")) {
            column.isFilterable = false;
        }
        if (StringUtil.equalsIgnoreCase(column.dataTypeName, "Edm.Time")) {
            // Edm.Time is exposed as a VARCHAR (java.sql.Types value 12) string column and cannot
            // be filtered.
            column.sqlType = 12;
            column.dataTypeName = "Edm.String";
            column.isFilterable = false;
        }
        // Columns of tables the service lists as VIEW are read-only.
        if (this.tablesByRealName.get(column.tableName) != null && StringUtil.equalsIgnoreCase(this.tablesByRealName.get(column.tableName).getType(), "VIEW")) {
            column.isReadOnly = true;
        }
        super.registerColumn(column);
    }

    @Override
    protected void writeColumnOptions(ColumnDefinition col, Vector buffer) {
        super.writeColumnOptions(col, buffer);
        // col.options must be non-null here; columns built by this class always set it.
        if (col.options.containsKey("other:parentkeys")) {
            super.writeOption(42, col.options.get("other:parentkeys"), buffer);
        }
        if (col.options.containsKey("other:isinsertable")) {
            super.writeOption(43, col.options.get("other:isinsertable"), buffer);
        }
    }

    @Override
    protected void addRelatedTable(MetadataDocument meta, String source, EntityInfo table, String funcName, List<ColumnDefinition> funcCols, EntityInfo relatedSection) throws ProviderException {
        // Related tables are only added for tables the service lists.
        if (!this.tablesByRealName.containsKey(funcName)) {
            return;
        }
        super.addRelatedTable(meta, source, table, funcName, funcCols, relatedSection);
    }

    @Override
    public void addLinkedColumn(List<ColumnDefinition> columns, MetadataDocument meta, String source, EntityInfo table, PropertyInfo col, String colName, String caption, boolean fullPath, String funcName, Hashtable<String, Boolean> functionCols, String linkedTo) throws ProviderException {
        // A linked column is kept when either its own table or the table it links to is listed.
        if (!this.tablesByRealName.containsKey(funcName) && !this.tablesByRealName.containsKey(linkedTo)) {
            return;
        }
        super.addLinkedColumn(columns, meta, source, table, col, colName, caption, fullPath, funcName, functionCols, linkedTo);
    }

    private void addParentKeyColumn(String tableName, String parentKeyName, String parentTableName) throws ProviderException {
        Hashtable<String, String> options = new Hashtable<>();
        options.put("other:parentkeys", "true");
        // A ProjectId parent key gets no parent entity set option; the other keys get one when a
        // parent table name is known.
        if (!StringUtil.equalsIgnoreCase("ProjectId", parentKeyName) && parentTableName != null) {
            options.put("other:parententityset", parentTableName);
        }
        addColumn(true, parentKeyName, "Id", tableName, "Id of the parent. This column only supports equality (=) and IN filters.", options);
    }

    private void addColumn(boolean pseudo, String cname, String crealname, String tableName, String desc, Hashtable<String, String> options) throws ProviderException {
        ColumnDefinition column = new ColumnDefinition();
        // The real column name is crealname behind a fixed prefix; parent key columns use Id.
        column.realColumnName = "CData." + crealname;
        column.isRequired = false;
        column.columnName = cname;
        column.isPseudo = pseudo;
        // VARCHAR type code with the Edm.Guid type name; the column is virtual, read-only and
        // usable only in filters.
        column.sqlType = 12;
        column.dataTypeName = "Edm.Guid";
        column.isReadOnly = true;
        column.description = desc;
        column.tableName = tableName;
        column.tableRealName = tableName;
        column.provider = "OData";
        column.isFilterOnly = true;
        column.options = options;
        column.isVirtual = true;
        // Registers through the base class, bypassing this class's registerColumn adjustments.
        super.registerColumn(column);
    }

    // Adds the InsertMode pseudo column once to every insertable table.
    @Override
    protected void addTable(String fname, String quoteChar, String realName) throws ProviderException {
        super.addTable(fname, quoteChar, realName);
        // Only tables listed with type TABLE get the column, and addedColumns prevents a second
        // copy until loadMetadata clears it.
        if (this.tablesByRealName.containsKey(fname) && StringUtil.equalsIgnoreCase(this.tablesByRealName.get(fname).getType(), "TABLE") && !this.addedColumns.contains("insertmode")) {
            ColumnDefinition column = new ColumnDefinition();
            column.realColumnName = "CData.InsertMode";
            column.columnName = "InsertMode";
            column.dataTypeName = "String";
            column.sqlType = 12;
            column.isReadOnly = true;
            column.tableName = fname;
            column.provider = quoteChar;
            column.defaultValue = "";
            column.description = "Determines the Insert Mode. Set to 'ADD' to use standard MSProject Add functions. Set to 'ODATA' to use standard ODATA insert functionality. Only applicable during inserts.";
            column.isInputOnly = true;
            column.sourceTableName = realName;
            // Falls back to the real name when tableNameMap has no entry for it.
            column.tableRealName = this.tableNameMap.containsKey(realName) ? this.tableNameMap.get(realName) : realName;
            super.registerColumn(column);
            // Stored lowercased to match the insertmode check above.
            this.addedColumns.add(column.columnName.toLowerCase());
        }
    }

    @Override
    public String getDescription() {
        return "";
    }
}
