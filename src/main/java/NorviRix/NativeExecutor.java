package NorviRix;

/**
 * An executor for native execute statements.
 */
public class NativeExecutor extends ypb
 {
  public NativeExecutor(
      znb
          dataSource,
      ynb
          server )
   {
    super(
        dataSource,
        server );
   }

  @Override
  public tob a(
      bob context,
      aqb
          encodingSettings,
      int
      supportedCount )
      throws Exception
   {
    stb node =
        context
            .e().a().b();
    // Only a ysb node is accepted; any other statement raises a CORE error.
    if( !(
        node instanceof ysb ) )
      throw jzb
          .a(
              pnb.CORE,
              "Expect a SqlNativeExecuteStatement." );
    ysb nativeStatement =
        (
            ysb )
            node;
    itb statement =
        itb.a(
            nativeStatement
                .b() );
    zqd result =
        new zqd();
    result.a(
        ( mwb ) b );
    result.a(
        statement );
    result.a( 1 );
    result.m();
    return result.b();
   }
 }
