package NorviRix;

final class FilteredOutputStream extends ByteTargetStream
 {
  public FilteredOutputStream(
      String tableHandle,
      FilterCache filterCache,
      ByteTarget target )
   {
    this.tableHandle =
        tableHandle;
    this.filterCache =
        filterCache;
    this.target =
        target;
   }

  /**
   * Data is passed on when the cache has no entry for the handle or d() accepts it; otherwise it
   * is dropped silently.
   */
  @Override
  public void a(
      byte[]
          buffer,
      int offset,
      int len )
      throws RuntimeException
   {
    // Skip the data when an entry exists for the handle and it is not accepted.
    if( filterCache
        .g( tableHandle ) != null && !filterCache.d(
            tableHandle ) )
      return;

    target
        .a( buffer,
            offset,
            len );
   }

  // Private members.
  private final ByteTarget
      target;
  private final String
      tableHandle;
  private final FilterCache
      filterCache;
 }
