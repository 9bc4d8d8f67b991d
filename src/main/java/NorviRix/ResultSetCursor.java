package NorviRix;

import java.util.Hashtable;

/**
 * A cursor over a result list.
 */
public class
ResultSetCursor extends CursorBase
 {
  public ResultSetCursor(
      CursorTarget target,
      StatementNode requestNode,
      ResultList continuation )
   {
    super( target, requestNode );

    this.results = continuation;
   }


  @Override
  public void a(
      Hashtable<String, TableColumns> columns )
      throws Exception
   {
    super.a( columns );

   }

  @Override
  public int ai_()
   {
    // Without results the cursor reports zero rows and e returns null.
    if( this.results != null )
      return this.results.a();
    return 0;
   }

  @Override
  protected Object e( int indexInResultList )
      throws Exception
   {
    if( this.results != null )
      return this.results.a( n, indexInResultList );
    return null;
   }

  @Override
  void a( Object newResultList )
      throws Exception
   {
    // The previous results are closed unless o is set.
    if( this.results != null && !this.o )
     {
      // Close
      this.results.b();
     }
    // Null is accepted; any other type that is not ResultList throws ClassCastException.
    this.results = (ResultList)newResultList;
    c( -1 );
   }

  private ResultList results;

 }
