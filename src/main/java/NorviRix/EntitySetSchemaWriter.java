/*
 * Writes schema rows for a fixed list of entity sets and then navigation rows for them.
 * writeSchema prepares the base names and URL, then adds core sets and workflow sets; each goes
 * through writeEntitySet, which writes one row and records an EntitySetEntry keyed by table name.
 * writeNavigation runs once, at the end of addWorkflowEntitySets on either branch, so it sees
 * every recorded set. During it, filterNavigation and addNavigationEntry share currentTable and
 * navigationName, and rows are produced only for "PS" properties of recorded tables.
 */
package NorviRix;

import java.util.Hashtable;

/**
 * Writes schema rows for entity sets and for their navigation properties.
 */
public class EntitySetSchemaWriter extends SchemaWriterBase implements SchemaWriter
{

    // The "kind" written for every entity set table.
    public static String ENTITY_SET = "EntitySet"; 

    /**
     * Read from serviceInfo in writeSchema and written into every entity set row.
     */
    private String baseCatalogName;
    private String baseSchemaName;
    // Map the table to the EntitySetEntry
    private final Hashtable<String, EntitySetEntry> entitySets = new Hashtable<String, EntitySetEntry>();

    /**
     * Set by filterNavigation and read by addNavigationEntry; they describe the navigation
     * property most recently passed through filterNavigation.
     */
    private String currentTable;
    private String navigationName;

    @Override
    public void writeSchema(SchemaRequest request) throws AuthException
    {        
        // Initialization runs before the lines below read this.options and this.serviceInfo.
        super.initialize(request);
        ODataUtils.applyRequestUrl(request, this.options, true);
        baseCatalogName = this.serviceInfo.getCatalogName();
        baseSchemaName = this.serviceInfo.getSchemaName();
        // baseUrl is prefixed to every tableHref in writeEntitySet, so it has to be built before
        // any set is added.
        this.baseUrl = UrlBuilder.build(this.serviceInfo,
            this.options);
        // Core sets are added before workflow sets. Navigation rows are written by
        // addWorkflowEntitySets, also when workflow is unavailable.
        addCoreEntitySets(request);
        // Must stay after addCoreEntitySets: the navigation rows written here look up the recorded
        // sets, including the core ones.
        addWorkflowEntitySets(request);
    }

    /**
     * Adds the core entity sets when the request allows them.
     *  
     */
    public void addCoreEntitySets(SchemaRequest request) throws AuthException
    {
        // Without core access no core rows are written and nothing is recorded for them;
        // navigation rows are still written later by addWorkflowEntitySets.
        if (!TenantFeatures.isCoreAvailable(request))
        {
            return;
        }

        addEntitySet(ENTITY_SET, "Calendar", "Calendars", "Calendars",
            "Retrieve and modify calendars.", true, true, true);

        addEntitySet(ENTITY_SET, "EnterpriseProjectType", "EnterpriseProjectTypes",
            "EnterpriseProjectTypes", "Retrieve and modify project types.", true, true, true);

        // No millisecond precision for this table
        addEntitySetWithFlag(ENTITY_SET, "EnterpriseResource", "EnterpriseResources",
            "EnterpriseResources", "Retrieve and modify resources.", true, true, true, false);

        addEntitySet(ENTITY_SET, "Stage", "Stages", "Stages", "Retrieve and modify project stages.",
            true, true, true);

        // Child sets carry a {0} placeholder in the href that writeEntitySet fills with the braced
        // parent key, here StageId, and they name their parent set.
        addChildEntitySet(ENTITY_SET, "StageDetailPage", "StageDetailPages", "Stages{0}/ProjectDetailPages", "StageId",
            "Retrieve and modify project detail pages.", "Stages", true, true, true);

        addChildEntitySet(ENTITY_SET, "TimeSheet", "TimeSheets", "TimeSheetPeriods{0}/TimeSheet", "PeriodId",
            "Retrieve and modify timesheets.", "TimeSheetPeriods", true, true, true);

        addChildEntitySet(ENTITY_SET, "TimeSheetLine", "TimeSheetLines", "TimeSheetPeriods{0}/TimeSheet/Lines", "PeriodId",
            "Retrieve and modify timesheet lines.", "TimeSheetPeriods", true, true, true);

        addEntitySet(ENTITY_SET, "EventHandler", "EventHandlers",
            "EventHandlers", "Retrieve and modify project event handlers.", true, true, true);

        // Enterprise phase
        addEntitySet(ENTITY_SET, "Phase", "Phases", "Phases",
            "Retrieve and modify project phases.", true, true, true);

        // Only updateable, yet still reported as TABLE because one of the three flags is true.
        addEntitySet(ENTITY_SET, "DraftProject", "DraftProjects", "Projects{0}/Draft",
            "Retrieve and modify draft projects.", false, true, false);

        // Insertable and deletable but not updateable, and the only set here with both a {0}-free
        // href and millisecond precision turned off besides EnterpriseResources.
        addEntitySetWithFlag(ENTITY_SET, "PublishedProject", "PublishedProjects", "Projects",
            "Retrieve and modify published projects.", true, false, true, false);

        addChildEntitySet(ENTITY_SET, "DraftAssignment", "DraftAssignments",
            "Projects{0}/Draft/Assignments", "ProjectId", "Retrieve and modify draft assignments.", "DraftProjects", true, true, true);

        addChildEntitySet(ENTITY_SET, "DraftProjectResource", "DraftProjectResources", "Projects{0}/Draft/ProjectResources", "ProjectId",
            "Retrieve and modify draft project resources.", "DraftProjects", true, true, true);

        addChildEntitySet(ENTITY_SET, "DraftTask", "DraftTasks", "Projects{0}/Draft/Tasks", "ProjectId",
            "Retrieve and modify draft tasks.", "DraftProjects", true, true, true);

        addChildEntitySet(ENTITY_SET, "DraftTaskLink", "DraftTaskLinks", "Projects{0}/Draft/TaskLinks", "ProjectId",
            "Retrieve and modify draft task links.", "DraftProjects", true, true, true);
    }
    
    /**
     * Adds the workflow entity sets when the request allows them.
     * 
     * @throws AuthException
     */
    public void addWorkflowEntitySets(SchemaRequest request) throws AuthException
    {        
        // When workflow is unavailable the method still writes navigation rows for the core sets
        // recorded so far.
        if (!TenantFeatures.isWorkflowAvailable(request))
        {
            // The core sets still get their navigation rows.
            this.writeNavigation(request);
            return;
        }

        // Every workflow set passes false for all three flags, so each is reported with TableType
        // VIEW.
        addEntitySet(ENTITY_SET, "WorkflowDesigner", "WorkflowDesigner",
            "WorkflowDesigner", "Retrieve workflow designers.", false, false, false);

        addChildEntitySet(ENTITY_SET, "PublishedAssignment", "PublishedAssignments", "Projects{0}/Assignments", "ProjectId",
            "Retrieve published assignments.", "PublishedProjects", false, false, false);
        
        addChildEntitySet(ENTITY_SET, "PublishedProjectResource", "PublishedProjectResources", "Projects{0}/ProjectResources",
                "ProjectId", "Retrieve published project resources.", "PublishedProjects", false, false, false);        
    
        addChildEntitySet(ENTITY_SET, "PublishedTask", "PublishedTasks", "Projects{0}/Tasks", "ProjectId",
            "Retrieve published tasks.", "PublishedProjects", false, false, false);
    
        addChildEntitySet(ENTITY_SET, "PublishedTaskLink", "PublishedTaskLinks", "Projects{0}/TaskLinks", "ProjectId",
            "Retrieve published task links.", "PublishedProjects", false, false, false);
    
        addEntitySet(ENTITY_SET, "TimeSheetPeriod", "TimeSheetPeriods",
            "TimeSheetPeriods", "Retrieve timesheets.", false, false, false);

        addEntitySet(ENTITY_SET, "Event", "Events",
            "Events", "Retrieve project events.", false, false, false);

        addEntitySet(ENTITY_SET, "ProjectDetailPage", "ProjectDetailPages",
                "ProjectDetailPages", "Retrieve project detail pages.", false, false, false);

        addEntitySet(ENTITY_SET, "WorkflowActivities", "WorkflowActivities",
            "WorkflowActivities", "Retrieve workflow activities.", false, false, false);

        // Runs after all workflow sets are recorded, so their navigation rows are written too.
        this.writeNavigation(request);
    }

    /**
     * Top-level set: empty parent key and parent name, and through addChildEntitySet millisecond
     * precision is reported as supported.
     */
    public void addEntitySet(String entitySetType, String tableRealName, String tableName,
            String tableHref, String tableDescription, boolean insertable, boolean updateable,
            boolean deleteable) throws AuthException
    {
        addChildEntitySet(entitySetType, tableRealName, tableName, tableHref, "",
            tableDescription, "", insertable, updateable, deleteable);

    }

    /**
     * Same as addEntitySet, except the caller chooses the millisecond precision flag.
     */
    public void addEntitySetWithFlag(String entitySetType, String tableRealName, String tableName,
        String tableHref, String tableDescription, boolean insertable, boolean updateable,
        boolean deleteable, boolean millisecondPrecisionSupported) throws AuthException
    {
        writeEntitySet(entitySetType, tableRealName, tableName, tableHref, "",
            tableDescription, "", insertable, updateable, deleteable, millisecondPrecisionSupported);

    }

    /**
     * Always passes true for millisecond precision.
     */
    public void addChildEntitySet(String entitySetType, String tableRealName, String tableName,
            String tableHref, String parentKey, String tableDescription, String parentTableName,
            boolean insertable, boolean updateable, boolean deleteable) throws AuthException
    {
        writeEntitySet(entitySetType, tableRealName, tableName, tableHref, parentKey,
                tableDescription, parentTableName, insertable, updateable, deleteable, true);
    }

    /**
     * Writes out an entity set.
     * 
     * @param entitySetType
     * @param tableRealName
     * @param tableName
     * @param tableHref
     * @param parentKey
     * @param tableDescription
     * @param parentTableName
     * @throws AuthException
     */
    public void writeEntitySet(String entitySetType, String tableRealName, String tableName, String tableHref, String parentKey, String tableDescription,
                               String parentTableName, boolean insertable, boolean updateable,
                               boolean deleteable, boolean millisecondPrecisionSupported) throws AuthException
    {
        // For example baseUrl + "Projects{0}/Draft"; the {0} placeholder stays in the recorded
        // entry for later navigation hrefs.
        String tableHrefWithKey = this.baseUrl + tableHref;

        // Assume PeriodId for Time Sheets tables only
        String keyColumn = StringUtil.isEqual(tableName, "TimeSheets") ? "periodid" : "id";

        this.rowWriter.setValue("BaseSchemaName", (Object) baseSchemaName);
        this.rowWriter.setValue("BaseCatalogName", (Object) baseCatalogName);
        this.rowWriter.setProperty("Description", tableDescription);
        this.rowWriter.setProperty("TableName", tableName);

        // Only declare the table as a real table if it can be inserted, updated or deleted.
        this.rowWriter.setProperty("TableType", insertable || updateable || deleteable ? "TABLE" : "VIEW");

        // The names the caller passed, e.g. "DraftProject", as opposed to the table name
        // "DraftProjects".
        this.rowWriter.setProperty("other:TableRealName", tableRealName);
        // The {0} in the href receives "{" plus the chosen key name, e.g.
        // "Stages{0}/ProjectDetailPages" with parent key StageId yields baseUrl +
        // "Stages{StageId}/ProjectDetailPages".
        this.rowWriter.setProperty("other:TableHref",
            StringUtil.format(tableHrefWithKey, "{" + StringUtil.coalesce(parentKey, keyColumn) + "}"));

        // Kind of the entity set that added this table.
        this.rowWriter.setProperty("other:TableKind", entitySetType);

        // Entity sets are read as JSON.
        this.rowWriter.setProperty("other:ContentType", "JSON");

        // Empty for top-level sets, which pass "" for both parent name and parent key.
        this.rowWriter.setProperty("other:TableParentName", parentTableName);
        this.rowWriter.setProperty("parentkeys", parentKey);

        // Lower-case "periodid" for TimeSheets and "id" for every other table.
        this.rowWriter.setProperty("primarykey", keyColumn);

        // Flags are written as the strings "true" and "false", not as booleans.
        this.rowWriter.setProperty("IsInsertable", insertable ? "true" : "false");
        this.rowWriter.setProperty("IsUpdateable", updateable ? "true" : "false");
        this.rowWriter.setProperty("IsDeletable", deleteable ? "true" : "false");

        // Indicates whether this entitySet supports millisecond precision.
        this.rowWriter.setProperty("other:isMillisecondPrecisionSupported", millisecondPrecisionSupported ? "true" : "false");

        // All properties must be set before this call; the entry is recorded afterwards, and a
        // second set with the same table name replaces the earlier entry in the Hashtable.
        this.rowWriter.writeRow();

        // Remember the entry for writing its navigation rows later.
        entitySets.put(tableName, new EntitySetEntry(tableName, parentKey, tableHrefWithKey, parentTableName, 
                millisecondPrecisionSupported));
    }

    /**
     * Overwrites parent to avoid writing out rows for entries that are not in the list.
     */
    @Override
    protected void filterNavigation(NavigationProperty navProp, StringBuilder nav, EntitySetInfo
        entitySet) throws AuthException
    {
        // Only include navigation properties of kind "PS"
        if (!"PS".equals(navProp.kind))
        {
            // Properties of any other kind are skipped without touching currentTable or
            // navigationName.
            return;
        }

        // Remember entity set name for later use in addNavigationEntry.
        this.currentTable = entitySet.name;

        // currentTable is already updated here, but a table that was never recorded gets no
        // navigation row because the parent handling is skipped.
        if (!entitySets.containsKey(entitySet.name))
        {
            return;
        }

        // Both shared fields now hold this property's values before the parent handling runs.
        navigationName = navProp.name;
        super.filterNavigation(navProp, nav, entitySet);
    }

    /**
     * Writes the properties of the current navigation row.
     */
    @Override
    protected void addNavigationEntry(SchemaRequest request) throws AuthException
    {
        // The navigation key uses a different form than writeEntitySet: "PeriodId" for TimeSheets,
        // otherwise the identifier form of the table name with "_id" appended.
        String keyColumn = StringUtil.isEqual(currentTable, "TimeSheets") ? "PeriodId" : StringUtil.toIdentifier(currentTable)
                + "_id";

        // Map the table back to the entitySet to grab all the information
        EntitySetEntry entitySet = entitySets.get(currentTable);

        StringBuilder tableHref = new StringBuilder();
        tableHref.setLength(0);

        // Fills the recorded href's placeholder and appends the navigation name, so an entry href
        // baseUrl + "Projects{0}/Draft/Tasks" with key ProjectId becomes baseUrl +
        // "Projects{ProjectId}/Draft/Tasks/" followed by the navigation name.
        tableHref.append(StringUtil.format(entitySet.tableHref, "{" + StringUtil.coalesce(entitySet.parentKey, keyColumn) + "}")).append("/").append(navigationName);
        this.rowWriter.setProperty("other:TableHref", tableHref.toString());

        this.rowWriter.setProperty("other:navigation_name", navigationName);
        this.rowWriter.setProperty("parentkeys", entitySet.parentKey);
        // Top-level sets have no parent name, so coalesce is used to fall back to the set's own
        // table name.
        this.rowWriter.setProperty("other:TableParentName", StringUtil.coalesce(entitySet.parentName,
            entitySet.entityName));
        this.rowWriter.setProperty("primarykey", keyColumn);

        // The base entity is the table name the entry was stored under.
        this.rowWriter.setProperty("NavigationBaseEntity", entitySet.entityName);

        // Set isMillisecondPrecisionSupported flag for this navigation entry accordingly.
        this.rowWriter.setProperty("other:isMillisecondPrecisionSupported", StringUtil.toBooleanString(entitySet.millisecondPrecision));
    }

    /**
     * An empty type name is reported.
     */
    @Override
    public String getTypeName()
    {
        return "";
    }

    /**
     * Per-table data kept from writeEntitySet for building navigation rows; tableHref already
     * includes the base URL and still holds the {0} placeholder.
     */
    public class EntitySetEntry
    {
        public String entityName;
        public String parentKey;
        public String tableHref;
        public String parentName;
        
        /**
         * Indicates if an entity set supports millisecond precision.
         */
        public boolean millisecondPrecision;

        /**
         * Builds an entitySetEntry that makes it easier to access data when building navigation properties.
         * @param entityName
         * @param parentKey
         * @param tableHref
         * @param parentName
         * @param millisecondPrecision
         */
        public EntitySetEntry(String entityName, String parentKey, String tableHref, String parentName, 
                              boolean millisecondPrecision) 
        {
            this.entityName = entityName;
            this.parentKey = parentKey;
            this.tableHref = tableHref;
            this.parentName = parentName;
            this.millisecondPrecision = millisecondPrecision;
        }
    }
}
