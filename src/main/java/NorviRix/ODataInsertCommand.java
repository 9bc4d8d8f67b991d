/*
 * Insert command for OData entity sets that behaves differently depending on the InsertMode
 * setting read in setUp. In add mode (ADD), entity URLs end in "/Add()", each column must be
 * marked insertable, a JsonBodyFormat is stored on the request under "odatabodyformat", and
 * rowsAffected defers to the base class. In odata mode, rowsAffected reports "-1". Post URLs are
 * rebuilt for every row from the entity set and that row's keys. preparePost applies the options
 * and then either posts TimeSheets inserts to an operation path or prepares the normal request.
 * setUp must run before checkColumns, which reads the stored attribute.
 */
package NorviRix;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class ODataInsertCommand extends EntityInsertCommand implements
    PostPreparingCommand
 
 {
  @Override
  protected void setUp(
      CommandRequest request,
      InsertStatement insert )
      throws DriverSqlException
   {
    super.setUp(
        request,
        insert );

    // Assigned after super.setUp, so these values replace whatever the base set-up chose.
    returnEntity = true;
    batch = false;
    // An InsertMode of "odata" gives false and "add" gives true; any other value throws from
    // isOdataInsertMode.
    addMode = !isOdataInsertMode
        ( connection,
          changeItem.insertData() );
    boolean isCustomUrl = ODataUtils.hasChangeValues
        ( changeItem );
    // This runs after addMode is assigned, so the URL ends in "/Add()" only in add mode; before
    // that assignment, addMode still holds its initial true.
    if( !isCustomUrl )
        options.setProperty
        ( "customUrl",
          buildAddUrl
          (
            entitySet,
            currentRequest ));
    /**
     * set the OData body format in the request
     */
    if( addMode )
     {
      // This branch runs only in add mode. A custom URL gets the "/json/parameters" body format;
      // otherwise the default JsonBodyFormat is used.
      namesEntityType = false;
      request.setAttribute(
          "odatabodyformat",
          !isCustomUrl ?
              new JsonBodyFormat() :
                  new JsonBodyFormat( "/json/parameters" ) );
     }
   }

  /**
   * Builds the entity URL without connection properties or key values from a row.
   */
  private String buildAddUrl(
      TableInfo resourceDescription,
      CommandRequest request )
      throws DriverSqlException
   {
    return buildUrl(
        resourceDescription,
        request,
        null,
        null );
   }

  private String buildUrl(
      TableInfo resourceDescription,
      CommandRequest request,
      ConnectionProperties
      entityInfo,
      ResultRow row )
      throws DriverSqlException
   {
    // ODataUtils.collectKeysWithOptions fills keyFields first; the entity URL below is built from them.
    ArrayList keyFields =
      new ArrayList<>();
    // An AuthException from either ODataUtils call is rethrown through InsertErrors.wrap.
    try {
    ODataUtils.collectKeysWithOptions(
        keyFields,
        resourceDescription,
        request,
        entityInfo,
        row );
    /** build the entity URL for the request */
    String actionUrl =
        ODataUtils.formatEntityPathWithEncoding(
            resourceDescription,
            keyFields,
            false,
            true );
    // For example, if the entity path comes back as "Orders", add mode yields "Orders/Add()" and
    // odata mode yields "Orders".
    return addMode ?
        actionUrl + "/Add()" : actionUrl;
    } catch (AuthException e) { throw InsertErrors.wrap(e); }
   }

  @Override
  public void checkColumns(
      ExecutableStatement
      statement,
      TableColumns table,
      TableInfo entityDesc,
      String queryText,
      Hashtable<String, SchemaColumn>
      escapeMapping )
      throws DriverSqlException
   {
    // The base checks run first; only after they pass is the stored body format switched.
    super.checkColumns(
        statement,
        table,
        entityDesc,
        queryText,
        escapeMapping );
    // Requires the value stored earlier under "odatabodyformat" to be a JsonBodyFormat, which
    // setUp(CommandRequest, InsertStatement) stores only in add mode.
    if( addMode )
        ((JsonBodyFormat) currentRequest.getAttribute(
            "odatabodyformat" ))
            .setFormat(
                "/json/parameters" );
   }

  /** Returns true if the InsertMode setting selects the OData insert mode. */
  public static boolean isOdataInsertMode(
      DataSourceConnection connection,
      InsertData statement )
      throws DriverSqlException
   {
    // The connection value is the base. The statement's own InsertMode setting is consulted only
    // when statement.getValues() is null.
    String insertMode =
        connection.setting(
            "InsertMode" );
    if( statement.getValues() == null )
        insertMode =
            StringHelper.ifEmpty(
                InsertLookups.rowValue(
                    statement.items(),
                    "InsertMode" ),
                insertMode );
    // Values other than ADD or ODATA throw here, so the comparison below only separates the two
    // valid modes: ODATA returns true and ADD returns false.
    if( !isValidInsertMode(
        insertMode ) )
     {
      throw InsertErrors.error(
          "Invalid InsertMode provided! Only 'ADD' or 'ODATA' are allowed." );
     }
    return StringHelper.sameText(
        insertMode,
        "odata" );
   }

  private static boolean isValidInsertMode(
      String insertMode )
   {
    return StringHelper.sameText(
        insertMode,
        "ADD" ) ||
        StringHelper.sameText(
            insertMode,
            "ODATA" );
   }

  @Override
  protected void checkColumn(
      SchemaColumn targetField,
      String paramName,
      TableInfo entityDesc,
      String queryText,
      Hashtable<String, SchemaColumn>
      escapeMapping )
      throws DriverSqlException
   {
    // Navigation key columns are rejected in both modes, before the add-mode check.
    boolean isNavKey =
        InsertChecks.isNavigationKey(
            targetField );
    if( isNavKey )
     {
      throw InsertErrors.formatted(
          "The column '{0}' is a Navigation Key which cannot be used in INSERT or UPDATE operations.",
          targetField.getName() );
     }
    if( addMode )
     {
      // In add mode a column passes if any of other:isinsertable, other:parentkeys or
      // IsPseudoColumn reads as true; a missing property counts as false. A column with only
      // other:parentkeys "true" still passes.
      boolean isFieldInsertable =
          isColumnInsertable(
              targetField );
      if( !isFieldInsertable )
       {
        throw InsertErrors.formatted(
            "The column '{0}' is not insertable.",
            targetField.getName() );
       }
     }
    // The base check runs only after both checks above pass.
    super.checkColumn(
        targetField,
        paramName,
        entityDesc,
        queryText,
        escapeMapping );
   }

  private boolean isColumnInsertable(
      SchemaColumn targetField )
      throws DriverSqlException
   {
    return StringHelper.toBoolean(
        targetField.getProperty(
        "other:isinsertable" ),
        false ) ||

        StringHelper.toBoolean(
            targetField.getProperty(
            "other:parentkeys" ),
            false )
        ||

        StringHelper.toBoolean(
            targetField.getProperty(
            "IsPseudoColumn" ),
            false );
   }

  /**
   * Applies the same three-property rule as isColumnInsertable, but reads the TargetColumn's
   * properties map.
   */
  private boolean isFieldInsertable(
      TargetColumn targetField )
      throws DriverSqlException
   {
    return StringHelper.toBoolean(
        targetField.properties.get(
        "other:isinsertable" ),
        false ) ||

        StringHelper.toBoolean(
            targetField.properties.get(
            "other:parentkeys" ),
            false )
        ||

        StringHelper.toBoolean(
            targetField.properties.get(
            "IsPseudoColumn" ),
            false );
   }

  @Override
  protected void
  copyRowValues(
      Hashtable<String, TargetColumn>
      fieldValueMap,
      ResultRow row,
      Hashtable<String, TargetColumn>
      columnDetailMap,
      ColumnLayout
      columnDetail )
      throws DriverSqlException
   {
    // keys[i] and positions[i] are read for each index of columns, so both arrays must be at least
    // as long as columns.
    for( int i = 0; i
        < columnDetail.columns.length; i = i + 1 )
     {
      TargetColumn columnDetailInfo =
          columnDetailMap
              .get(
                  columnDetail.keys[i] );
      // Columns without an entry in columnDetailMap are skipped without error.
      if(
          columnDetailInfo
          != null )
       {
        boolean isNavKey =
            InsertChecks.isNavigationKey(
                columnDetailInfo );
        if( isNavKey )
         {
          throw InsertErrors.formatted(
              "The column '{0}' is a Navigation Key which cannot be used in INSERT or UPDATE operations.",
              columnDetailInfo.messageName );
         }
        if( addMode )
         {
          boolean isFieldInsertable =
              isFieldInsertable(
                  columnDetailInfo );
          if( !isFieldInsertable )
           {
            throw InsertErrors.formatted(
                "The column '{0}' is not insertable.",
                columnDetailInfo.messageName );
           }
         }
        // Parent-key columns are validated but get no row value and are left out of fieldValueMap;
        // for example, a column whose other:parentkeys is "true" is checked but not sent.
        if( !StringHelper.toBoolean(
            columnDetailInfo
                .properties.get(
                    "other:parentkeys" ),
            false ) )
         {
          // The row value is stored on the TargetColumn taken from columnDetailMap, and that same
          // object is put into fieldValueMap.
          columnDetailInfo.rowValue =
              row
                  .getValue(
                      columnDetail.positions[i] );
          fieldValueMap.put(
              columnDetailInfo.key,
              columnDetailInfo );
         }
       }
     }
   }

  @Override
  protected void
  mapLinkedColumns(
      ConnectionProperties
      queryInfo,
      boolean returnEntity,
      Hashtable<String, String>
      unquotedValues,
      String primaryTable,
      int flags,
      boolean useAtServer,
      Hashtable<String, String>
      columnNameMap,
      List<String>
      propertyNames )
      throws DriverSqlException
   {
    /** Setting entity reference for each column */
    NodeList items = changeItem
        .insertData().items();
    /** Map of tables of the fields being inserted */
    TableColumns psTableMap =
        InsertLookups
            .tableColumns(
                connection,
                entitySet.getName() );
    // Maps each column whose table entry reports isLinked() to its own entity URL; that URL carries
    // "/Add()" in add mode.
    for( InsertRowItem columnDetail
        : (NodeList<InsertRowItem>) items )
     {
      SchemaColumn targetColumn =
          psTableMap
              .column(columnDetail
                  .column());
      // For each linked column, the row item itself is passed as the resource description when its
      // URL is built.
      if( targetColumn.isLinked() )
       {
        /** build EntityUrl */
        String ownerTable =
            buildAddUrl(
                columnDetail,
                columnDetail.handler()
                    .request() );
        // The map is keyed by column name and holds that column's entity URL for the base mapping
        // below.
        columnNameMap
            .put(
                columnDetail.column(),
                ownerTable );
       }
     }
    // The base mapping runs only after every linked column has been added to columnNameMap.
    super.mapLinkedColumns(
        queryInfo,
        returnEntity,
        unquotedValues,
        primaryTable,
        flags,
        useAtServer,
        columnNameMap,
        propertyNames );
   }

  @Override
  protected ConnectionProperties[] relatedEntityBind(
      String queryText,
      String entityName,
      ArrayList<TargetColumn> fields,
      double value )
      throws DriverSqlException
   {
    try {
    // The fields are copied into a new list typed as ColumnValue before the bind is built; the
    // result is wrapped by ConnectionProperties.of.
    return ConnectionProperties.of(ODataUtils.buildODataBind(
        currentRequest,
        entityName,
        new ArrayList<ColumnValue>(fields),
        value ));
    } catch (AuthException e) { throw InsertErrors.wrap(e); }
   }

  /**
   * The url argument is ignored and rebuilt, so that key fields come from the row.
   */
  @Override
  protected void buildPost(
      int index,
      String text,
      RequestHolder handler,
      ResultRow row,
      ColumnLayout columnDetail,
      String url )
      throws DriverSqlException
   {
    /** the URL is always rebuilt from the resource description */
    super.buildPost(
        index,
        text,
        handler,
        row,
        columnDetail,
        buildUrl(
            entitySet,
            currentRequest,
            null,
            row ) );
   }

  /**
   * The target table is compared with "TimeSheets" using StringHelper.sameText; on a match the
   * post goes to an operation path built from the statement's values, using the same options.
   */
  private boolean handleTimeSheets()
      throws DriverSqlException
   {
    /** building post only for Timesheet entity */
    StatementNode statement = (
        InsertChecks
            .statement(
                currentRequest )).node();
    if(  StringHelper.sameText(
        statement
            .targetTable(),
        "TimeSheets" ) )
     {
      currentRequest.postToOperation(
          TimeSheetOperation
              .path(
                  statement.values() ),
          options );
      return true;
     }
    return false;
   }

  /** Generate the post odataurl */
  @Override
  public void preparePost(
      CommandRequest request )
      throws DriverSqlException
   {
    // The post is started before the options are applied, and both happen before the TimeSheets
    // check.
    super.startPost(
        request );
    try {
    // The options are applied before the TimeSheets branch, so TimeSheets posts also carry them.
    ODataUtils.applyRequestOptions(
        request,
        options );
    // TimeSheets requests stop here, so they skip prepareRequest and leave g unchanged.
    if( handleTimeSheets() )
        return;
    ODataUtils
        .prepareRequest(
            this,
            request, options );
    } catch (AuthException e) { throw InsertErrors.wrap(e); }

    keyField = "ProjectId";
   }

  @Override
  protected String rowsAffected(
      boolean
      handleUnprefixedColumnsOnJoin )
   {
    // Outside add mode the string "-1" is returned whatever the argument is.
    if( addMode )
        return super.rowsAffected(
            handleUnprefixedColumnsOnJoin );

    return "-1";
   }

  /**
   * Starts as true and is recomputed from InsertMode in setUp(CommandRequest, InsertStatement).
   */
  private boolean addMode = true;

 }
