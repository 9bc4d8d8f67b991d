/*
 * Runs a native SQL statement. The request's statement node must be a NativeStatement. Its SQL
 * text becomes an ExecutableStatement, which a StatementRunner bound to this executor's server
 * runs, and the runner's result is returned.
 */
package NorviRix;

/**
 * An executor for native execute statements.
 */
public class NativeExecutor extends StatementExecutor
 {
  public NativeExecutor(
      DataSourceConnection
          dataSource,
      ConnectionServer
          server )
   {
    super(
        dataSource,
        server );
   }

  @Override
  public ServerResult execute(
      RequestContext context,
      EncodingSettings
          encodingSettings,
      int
      supportedCount )
      throws Exception
   {
    StatementNode node =
        context
            .request().statement().node();
    // Only a NativeStatement node is accepted; any other statement raises a CORE error.
    if( !(
        node instanceof NativeStatement ) )
      throw ExecutorErrors
          .create(
              ExecutorErrorCategory.CORE,
              "Expect a SqlNativeExecuteStatement." );
    NativeStatement nativeStatement =
        (
            NativeStatement )
            node;
    ExecutableStatement statement =
        ExecutableStatement.fromNativeSql(
            nativeStatement
                .sql() );
    StatementRunner result =
        new StatementRunner();
    // The inherited server must be a StatementServer, or this cast throws ClassCastException.
    result.setServer(
        ( StatementServer ) server );
    result.setStatement(
        statement );
    result.setResultSets( 1 );
    // The result is read only after run() returns.
    result.run();
    return result.result();
   }
 }
