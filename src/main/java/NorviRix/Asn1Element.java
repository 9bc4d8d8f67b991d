package NorviRix;

/**
 * Represents an ASN.1 element (DER encoding).
 */
class Asn1Element
 {
  /**
   * Decodes an element from the specified buffer. The buffer should contain a DER
   * encoded element.
   *
   * @param berBuffer (in, out ) Buffer containing an ASN.1 element.
   */
  public void decode(
      DerReader berBuffer )
   {
    // enterSequence() and leaveSequence() bracket the element. The name and the nested element are read
    // only while hasMore() reports more content; otherwise both stay null.
    berBuffer.enterSequence();
    payload = berBuffer.readOctetString();
    if( berBuffer.hasMore() )
     {
      name = berBuffer.readString();
      if( berBuffer.hasMore() )
       {
        nested = new NestedElement();
        nested.decode(
            berBuffer );
       }
     }

    berBuffer.leaveSequence();
   }

  /**
   * Payload of this element.
   */
  public byte[] payload =
      CommonConstants.EMPTY_BYTES;
  /**
   * The name of this element.
   */
  public String name = null;
  /**
   * The nested element inside this element, if present.
   */
  public NestedElement nested = null;

 }
