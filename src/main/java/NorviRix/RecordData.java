/*
 * Holds a named byte payload read from a versioned section of a ByteReader.
 */
package NorviRix;

class RecordData {
  public String name = "";
  public byte[] data = CommonConstants.EMPTY_BYTES;

  public void readFrom(ByteReader b, int version) {
    b.enter(version);
    name = b.readString();
    data = b.readBytes();
    b.leave();
  }

} // end RecordData
