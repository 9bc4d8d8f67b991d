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
   * Data is passed on when the cache has no entry for the handle or accepts() accepts it; otherwise it
   * is dropped silently.
   */
  @Override
  public void writeBytes(
      byte[]
          buffer,
      int offset,
      int len )
      throws RuntimeException
   {
    // Skip the data when an entry exists for the handle and it is not accepted.
    if( filterCache
        .get( tableHandle ) != null && !filterCache.accepts(
            tableHandle ) )
      return;

    target
        .writeBytes( buffer,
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
