/*
 * Cursor whose rows come from a ResultList. rowCount and rowAt forward to the list and treat a
 * null list as empty. replaceResults swaps in a new list, closes the old one unless keepOpen is
 * set, and resets the position.
 */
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
  public void setColumns(
      Hashtable<String, TableColumns> columns )
      throws Exception
   {
    super.setColumns( columns );

   }

  @Override
  public int rowCount()
   {
    if( this.results != null )
      return this.results.size();
    return 0;
   }

  @Override
  protected Object rowAt( int indexInResultList )
      throws Exception
   {
    // columns is the inherited column map set through setColumns, so rows are built with the
    // current columns.
    if( this.results != null )
      return this.results.row( columns, indexInResultList );
    return null;
   }

  @Override
  void replaceResults( Object newResultList )
      throws Exception
   {
    if( this.results != null && !this.keepOpen )
     {
      // Close
      this.results.close();
     }
    // Null is accepted; any other type that is not ResultList throws ClassCastException.
    this.results = (ResultList)newResultList;
    // The position is reset to -1 after every swap, including a swap to a null list.
    setPosition( -1 );
   }

  private ResultList results;

 }
