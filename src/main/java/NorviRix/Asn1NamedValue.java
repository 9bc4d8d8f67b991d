package NorviRix;

class Asn1NamedValue
 {
  /**
   * Decodes the value from specified buffer.
   *
   * @param berBuffer ( in ) Buffer with DER encoding ( cursor points to remaining buffer ).
   * @param expectedTag ( in ) Tag of the named value.
   */
  public void decode(
      DerReader berBuffer,
      int expectedTag )
   {
    berBuffer.enter(
        expectedTag );
    name = berBuffer.readString();
    // The [0] element is optional; when it is absent, tagNumber stays -1.
    if( berBuffer.hasMore() )
     {
      berBuffer.enter(
          0xA0 ); // [0]
      tagNumber = berBuffer.readInteger();
      berBuffer.leave();
     }
    berBuffer.leave();
   }

  public String name = "";
  public int tagNumber = -1;
 }
