package NorviRix;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Insert command for OData. In add mode the entity URL gets "/Add()" appended, the body is sent as
 * "/json/parameters", and every assigned column must be insertable.
 */
public class ODataInsertCommand extends EntityInsertCommand implements
    PostPreparingCommand
 
 {
  @Override
  protected void a(
      CommandRequest request,
      InsertStatement qm )
      throws DriverSqlException
   {
    super.a(
        request,
        qm );

    h = true;
    F = false;
    // Add mode is the opposite of ODATA mode. Because isOdataInsertMode throws for anything other
    // than ADD or ODATA, "ADD" is the only value that turns add mode on.
    addMode = !isOdataInsertMode
        ( i,
          I.q() );
    // addMode must be assigned before this point, because buildAddUrl reads it to decide whether
    // "/Add()" is appended.
    boolean isCustomUrl = ODataUtils.hasChangeValues
        ( I );
    if( !isCustomUrl )
        b.a
        ( "customUrl",
          buildAddUrl
          (
            Q,
            a_3 ));
    /**
     * set the OData body format in the request
     */
    if( addMode )
     {
      // This branch runs only in add mode. A custom URL gets the "/json/parameters" body format;
      // otherwise the default JsonBodyFormat is used.
      r = false;
      request.a(
          "odatabodyformat",
          !isCustomUrl ?
              new JsonBodyFormat() :
                  new JsonBodyFormat( "/json/parameters" ) );
     }
   }

  /**
   * Builds the entity URL without connection properties or key values from qc.
   */
  private String buildAddUrl(
      SchemaTable resourceDescription,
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
      SchemaTable resourceDescription,
      CommandRequest request,
      ConnectionProperties
      entityInfo,
      ValueRow qc )
      throws DriverSqlException
   {
    // ODataUtils.collectKeysWithOptions fills keyFields first; the entity URL below is built from them.
    ArrayList keyFields =
      new ArrayList<>();
    try {
    ODataUtils.collectKeysWithOptions(
        keyFields,
        resourceDescription,
        request,
        entityInfo,
        qc );
    /** build the entity URL for the request */
    String actionUrl =
        ODataUtils.formatEntityPathWithEncoding(
            resourceDescription,
            keyFields,
            false,
            true );
    // For example, an entity URL "Projects" becomes "Projects/Add()" in add mode and stays
    // "Projects" otherwise.
    return addMode ?
        actionUrl + "/Add()" : actionUrl;
    } catch (AuthException e) { throw InsertErrors.a(e); }
   }

  @Override
  public void a(
      ExecutableStatement
      statement,
      TableColumns table,
      SchemaTable entityDesc,
      String queryText,
      Hashtable<String, SchemaColumn>
      escapeMapping )
      throws DriverSqlException
   {
    super.a(
        statement,
        table,
        entityDesc,
        queryText,
        escapeMapping );
    // Requires the value stored earlier under "odatabodyformat" to be an JsonBodyFormat, which a(CommandRequest, InsertStatement)
    // stores only in add mode.
    if( addMode )
        ((JsonBodyFormat) a_3.g(
            "odatabodyformat" ))
            .d(
                "/json/parameters" );
   }

  /** Returns true if the InsertMode setting selects the OData insert mode. */
  public static boolean isOdataInsertMode(
      DataSourceConnection connection,
      InsertData statement )
      throws DriverSqlException
   {
    // The connection value is the base. The statement's own InsertMode setting is consulted only
    // when statement.f() is null.
    String insertMode =
        connection.a(
            "InsertMode" );
    if( statement.f() == null )
        insertMode =
            StringHelper.i(
                InsertLookups.a(
                    statement.a(),
                    "InsertMode" ),
                insertMode );
    // Any value other than ADD or ODATA fails the whole command here.
    if( !isValidInsertMode(
        insertMode ) )
     {
      throw InsertErrors.e(
          "Invalid InsertMode provided! Only 'ADD' or 'ODATA' are allowed." );
     }
    return StringHelper.l(
        insertMode,
        "odata" );
   }

  private static boolean isValidInsertMode(
      String insertMode )
   {
    return StringHelper.l(
        insertMode,
        "ADD" ) ||
        StringHelper.l(
            insertMode,
            "ODATA" );
   }

  @Override
  protected void a(
      SchemaColumn targetField,
      String paramName,
      SchemaTable entityDesc,
      String queryText,
      Hashtable<String, SchemaColumn>
      escapeMapping )
      throws DriverSqlException
   {
    // Navigation keys are rejected in both modes, before the insertable check runs.
    boolean isNavKey =
        InsertChecks.a(
            targetField );
    if( isNavKey )
     {
      throw InsertErrors.d(
          "The column '{0}' is a Navigation Key which cannot be used in INSERT or UPDATE operations.",
          targetField.g() );
     }
    // The insertable check runs only in add mode; ODATA mode accepts any column that is not a
    // navigation key.
    if( addMode )
     {
      boolean isFieldInsertable =
          isColumnInsertable(
              targetField );
      if( !isFieldInsertable )
       {
        throw InsertErrors.d(
            "The column '{0}' is not insertable.",
            targetField.g() );
       }
     }
    super.a(
        targetField,
        paramName,
        entityDesc,
        queryText,
        escapeMapping );
   }

  /**
   * A column counts as insertable if any one of the three flags is true; a missing flag counts as
   * false.
   */
  private boolean isColumnInsertable(
      SchemaColumn targetField )
      throws DriverSqlException
   {
    return StringHelper.c(
        targetField.a(
        "other:isinsertable" ),
        false ) ||

        StringHelper.c(
            targetField.a(
            "other:parentkeys" ),
            false )
        ||

        StringHelper.c(
            targetField.a(
            "IsPseudoColumn" ),
            false );
   }

  /**
   * Applies the same three-flag rule as isColumnInsertable, reading from the field's N map
   * instead.
   */
  private boolean isFieldInsertable(
      TargetColumn targetField )
      throws DriverSqlException
   {
    return StringHelper.c(
        targetField.N.get(
        "other:isinsertable" ),
        false ) ||

        StringHelper.c(
            targetField.N.get(
            "other:parentkeys" ),
            false )
        ||

        StringHelper.c(
            targetField.N.get(
            "IsPseudoColumn" ),
            false );
   }

  @Override
  protected void
  a(
      Hashtable<String, TargetColumn>
      fieldValueMap,
      ValueRow qc,
      Hashtable<String, TargetColumn>
      columnDetailMap,
      ColumnLayout
      columnDetail )
      throws DriverSqlException
   {
    // columnDetail.e and columnDetail.f are indexed in step with c, so they must be at least as
    // long as c.
    for( int i = 0; i
        < columnDetail.c.length; i = i + 1 )
     {
      TargetColumn columnDetailInfo =
          columnDetailMap
              .get(
                  columnDetail.e[i] );
      // Columns with no entry in columnDetailMap are skipped without an error.
      if(
          columnDetailInfo
          != null )
       {
        boolean isNavKey =
            InsertChecks.a(
                columnDetailInfo );
        if( isNavKey )
         {
          throw InsertErrors.d(
              "The column '{0}' is a Navigation Key which cannot be used in INSERT or UPDATE operations.",
              columnDetailInfo.a );
         }
        if( addMode )
         {
          boolean isFieldInsertable =
              isFieldInsertable(
                  columnDetailInfo );
          if( !isFieldInsertable )
           {
            throw InsertErrors.d(
                "The column '{0}' is not insertable.",
                columnDetailInfo.a );
           }
         }
        // Parent-key columns still pass the checks above, but they get no value and are not added
        // to fieldValueMap.
        if( !StringHelper.c(
            columnDetailInfo
                .N.get(
                    "other:parentkeys" ),
            false ) )
         {
          columnDetailInfo.w =
              qc
                  .a(
                      columnDetail.f[i] );
          fieldValueMap.put(
              columnDetailInfo.k,
              columnDetailInfo );
         }
       }
     }
   }

  @Override
  protected void
  a(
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
    TreeNodeList srbList = I
        .q().a();
    /** Map of tables of the fields being inserted */
    TableColumns psTableMap =
        InsertLookups
            .b(
                i,
                Q.d() );
    // Maps each column whose table entry reports t() to its own entity URL; that URL carries
    // "/Add()" in add mode.
    for( InsertRowItem columnDetail
        : (TreeNodeList<InsertRowItem>) srbList )
     {
      SchemaColumn targetColumn =
          psTableMap
              .a(columnDetail
                  .c());
      if( targetColumn.t() )
       {
        /** build EntityUrl */
        String ownerTable =
            buildAddUrl(
                columnDetail,
                columnDetail.h()
                    .b() );
        columnNameMap
            .put(
                columnDetail.c(),
                ownerTable );
       }
     }
    super.a(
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
  protected ConnectionProperties[] a(
      String queryText,
      String entityName,
      ArrayList<TargetColumn> fields,
      double value )
      throws DriverSqlException
   {
    try {
    return ConnectionProperties.of(ODataUtils.buildODataBind(
        a_3,
        entityName,
        new ArrayList<ColumnValue>(fields),
        value ));
    } catch (AuthException e) { throw InsertErrors.a(e); }
   }

  /**
   * The url argument is ignored and rebuilt, so that key fields come from qc.
   */
  @Override
  protected void a(
      int index,
      String text,
      RequestHolder handler,
      ValueRow qc,
      ColumnLayout columnDetail,
      String url )
      throws DriverSqlException
   {
    /** the URL is always rebuilt from the resource description */
    super.a(
        index,
        text,
        handler,
        qc,
        columnDetail,
        buildUrl(
            Q,
            a_3,
            null,
            qc ) );
   }

  /**
   * Returns true only for the TimeSheets entity, after a_3.a has been applied to the request
   * properties.
   */
  private boolean handleTimeSheets()
      throws DriverSqlException
   {
    /** building post only for Timesheet entity */
    StatementNode statement = (
        InsertChecks
            .b(
                a_3 )).b();
    if(  StringHelper.l(
        statement
            .G(),
        "TimeSheets" ) )
     {
      a_3.a(
          TimeSheetOperation
              .a(
                  statement.a() ),
          b );
      return true;
     }
    return false;
   }

  /** Generate the post odataurl */
  @Override
  public void a(
      CommandRequest request )
      throws DriverSqlException
   {
    super.b(
        request );
    try {
    ODataUtils.applyRequestOptions(
        request,
        b );
    // TimeSheets requests stop here, so they skip prepareRequest and leave g unchanged.
    if( handleTimeSheets() )
        return;
    ODataUtils
        .prepareRequest(
            this,
            request, b );
    } catch (AuthException e) { throw InsertErrors.a(e); }

    g = "ProjectId";
   }

  @Override
  protected String a(
      boolean
      handleUnprefixedColumnsOnJoin )
   {
    // Outside add mode the base value is replaced by "-1".
    if( addMode )
        return super.a(
            handleUnprefixedColumnsOnJoin );

    return "-1";
   }

  /**
   * Starts as true and is recomputed from InsertMode in a(CommandRequest, InsertStatement).
   */
  private boolean addMode = true;

 }
