package NorviRix;

/**
 * An ASN.1 AttributeTypeAndValue element of a distinguished name.
 */
class DistinguishedNameAttribute
 {
  /**
   * 0 means the tag is not yet known; encode then picks one with chooseTag. A decoded tag is kept,
   * so re-encoding uses the same string type.
   */
  private int tag = 0;
  public String type = "";
  public String value = "";
  public byte[] encoded = null;

  /**
   * Decodes the attribute from the specified buffer (DER encoding).
   *
   * @param buf (in, out) Buffer containing the attribute (cursor of used buffer
   * points to the position after the attribute).
   */
  public void decode(
      DerReader buf )
   {
    buf.enterSequence(); // Skip the token.
    type = buf.readOid(); // Type of the attribute.
    buf.markStart(); // SET
    tag = buf.peekTag();
    // Tags outside the listed cases fall back to the same reader used for Printable and Octet.
    switch( tag )
     {
      case 12 : // UTF8
      {
        value =
            buf.readUtf8String();
        break;
       }
      case 19 : // Printable
      {
        value =
            buf.readPrimitive();
        break;
       }
      case 4 : // Octet
      {
        value =
            buf.readPrimitive();
        break;
       }
      case 22 : // IA5
      {
        value =
            buf.readIa5String();
        break;
       }
      case 20 : // Teletex
      {
        value =
            buf.readTeletexString();
        break;
       }
      case 30 : // BMP
      {
        value =
            buf.readBmpString();
        break;
       }
      default :
      {
        value =
            buf.readPrimitive();
        break;
       }
     } // Switch
    // The encoded bytes are captured before the value is escaped. The stored value is in RFC2253
    // form, for example a,b becomes "a,b" with quotes.
    encoded =
        buf
            .markedBytes();
    // The Value can be RFC2253
    value =
        escapeValue(
            value );
    buf.leaveSequence();
   }

  /**
   * Encodes the attribute to the specified buffer (DER encoding).
   *
   * @param buf (in, out) Buffer for the attribute.
   */
  public void encode(
      DerWriter buf )
   {
    // Only an attribute built in memory reaches chooseTag; a decoded one keeps its tag.
    if( tag == 0 )
      tag =
          chooseTag(
              type,
              value );
    String rawValue =
        unescapeValue(
            value );
    buf.openSequence();// SEQ
    buf.writeOid(
        findOidName(
            type ) );
    if( tag == 12 )
     {
      buf.writeUtf8String(
          rawValue );
     } else if( tag == 19 )
     {
      buf.writePrintableString(
          rawValue );
     } else if( tag == 4 )
     {
      buf.writeOctetString(
          rawValue );
     } else if( tag == 22 )
     {
      buf.writeIa5String(
          rawValue );
     } else if( tag == 20 )
     {
      buf.writeTeletexString(
          rawValue );
     } else if( tag == 30 )
     {
      buf.writeBmpString(
          rawValue );
     } else
     {
      // A decoded attribute whose tag fell to the default branch decodes without error but fails
      // here on encode.
      throw new CodedError(
          445,
          "CAsnAttributeTypeAndValue: unsupported tag value '" + tag + "'" );
     }
    buf.closeSequence();// it is important don't forget this.
   }

  /**
   * Compares tag, type and the escaped value; the encoded bytes are not compared.
   */
  @Override
  public boolean equals(
      Object obj ) {
    if( !( obj instanceof DistinguishedNameAttribute ) )
      return false;
    if( this
        == obj )
      return true;
    DistinguishedNameAttribute
        
        rhs =
        (
            DistinguishedNameAttribute )
            
            obj;   
    return(
        ( this.tag
                == rhs.tag )
            &&
            this.type
            .equals(
                rhs.type )
             &&
            this.value
            .equals(
                rhs.value )) ?
        true : false;
    
  }

  /** Agrees with equals. */
  @Override
  public int hashCode() {
    return java.util.Objects.hash( this.tag, this.type, this.value );
  }

   /**
    * Chooses IA5 for four exact OID strings, Printable when DerWriter.isPrintable accepts the value, and UTF8
    * otherwise.
    */
   public static int chooseTag(
      String type,
      String val)
/***********************************************************************
 * Choose the tag name depending on the type (the caller can override it
 * anyway).
 *
 * Parameters:
 *      type       Type of the attribute-value pair: OID
 *      val        Value of the attribute-value pair: RFC2253
 ************************************************************************/
        {
    // The type is compared as an exact dotted OID string, so a short name never selects IA5.
    if( type.equals(
        "1.2.840.113549.1.9.1" ) ||
        type.equals(
            "0.9.2342.19200300.100.1.25" ) ||
        type.equals(
            "0.9.2342.19200300.100.1.3" ) ||
        type.equals(
            "1.2.840.113549.1.9.2" ) )
     {
      // These attribute types are encoded as IA5.
      return 22;
     }

    // To use Printable the string can't have graphics characters.
    if( DerWriter
        .isPrintable(
            val ))
     {
      return 19;// "Printable";
     }

    return 12;// "UTF8";

   }

  /**
   * Returns rawValue converted to an RFC2253 value. The value is surrounded with '"' if it contains ',', '+',
   * '=', '#', '<', '>' or '"', or starts or ends with a space; contained '"' characters are escaped.
   */
  public static String
  escapeValue(
      String rawValue )
   {
    // For example, a,b becomes "a,b" and say "hi" becomes "say \"hi\"", each wrapped in quotes. A
    // value needing no quoting is returned unchanged.
    String value = rawValue;
    // Check if the value contains char that needs to be quoted.
    if( value
        .contains(
            "," )
        ||
        value
            .contains(
                "+" )
        ||
        value
            .contains(
                "=" )
        ||
        value
            .contains(
                "#" )
        ||
        value
            .contains(
                "<" )
        ||
        value
            .contains(
                ">" )
        ||
        value
            .contains(
                "\"" )
        ||
        value
            .startsWith(
                " " )
        ||
        value
            .endsWith(
                " " ) )
     {
      // Escape '\"' characters.
      if( value
          .contains(
              "\"" ) )
        value =
            value
                .replace(
                    "\"",
                    "\\\"" );
      // Surround the value with '\"' char.
      value =
          "\"" + value + "\"";
     }
    return value;
   }

  /**
   * Converts an RFC2253 value back to the raw string: surrounding '"' characters are removed and
   * escaped '"' characters inside them are unescaped.
   */
  public static String
  unescapeValue(
      String RFC2253value )
   {
    // For example, "a,b" with its quotes gives a,b. Unquoted input is returned unchanged,
    // including any \" it contains.
    String rawValue =
        RFC2253value;
   
    if( rawValue.length() > 1 && rawValue
        .startsWith(
            "\"" )
        &&
        rawValue
            .endsWith(
                "\"" ) )
     {
      rawValue =
          TextHelper
              .substring(
                  rawValue,
                  1, rawValue
                      .length() - 1 );// Trim off the start and last '"'.
      // Escaped quotes are restored only inside a value that was quoted.
      if( rawValue
          .contains(
              "\\\"" ) )
        rawValue =
            rawValue
                .replace(
                    "\\\"",
                    "\"" );
     }
    return  rawValue;
   }

  /**
   * Finds OID-name of the corresponding OID.
   */
  public static String
  findOidName(
      String sOid )
   {
    // Returns the first name whose mapped value matches sOid; if nothing matches, sOid is returned
    // unchanged.
    String
        _sOid =
        sOid;
    ItemEnumerator
        enu =
        MapHelper
            .keys(
                OidNames.ATTRIBUTE_NAMES );
    while( enu
        .hasMore() )
     {
      String
          name =
          (
              String )
              enu.next();

      String
          value =
          (
              String )
              MapHelper
                  .get(
                      OidNames.ATTRIBUTE_NAMES,
                      name );

      if( TextHelper
          .equalsIgnoreCase(
              _sOid,
              value ) )
       {
        return  name;
       }

     }
    return _sOid;
   }

 }
