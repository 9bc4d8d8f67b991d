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
  public ServerResult a(
      RequestContext context,
      EncodingSettings
          encodingSettings,
      int
      supportedCount )
      throws Exception
   {
    StatementNode node =
        context
            .e().a().b();
    // Only a NativeStatement node is accepted; any other statement raises a CORE error.
    if( !(
        node instanceof NativeStatement ) )
      throw ExecutorErrors
          .a(
              ExecutorErrorCategory.CORE,
              "Expect a SqlNativeExecuteStatement." );
    NativeStatement nativeStatement =
        (
            NativeStatement )
            node;
    ExecutableStatement statement =
        ExecutableStatement.a(
            nativeStatement
                .b() );
    StatementRunner result =
        new StatementRunner();
    result.a(
        ( StatementServer ) b );
    result.a(
        statement );
    result.a( 1 );
    result.m();
    return result.b();
   }
 }
