/*
 * One decoded BER choice element; decode fills exactly one of the three fields, chosen by the tag
 * it reads, and the other two stay null.
 */
package NorviRix;

class TaggedElement {
    public ElementValue otherValue = null;
    public byte[] rawBytes = null;
    public ConstructedValue constructedValue = null;

    // Context tag [0] carries raw octets, constructed tag [1] a nested value.
    public void decode(BerDecoder berIn) {
        int t = berIn.readTag();
        if (t == 128) {
            this.rawBytes = berIn.readOctets();
        } else if (t == 161) {
            this.constructedValue = new ConstructedValue();
            // The tag already read is passed on, since the nested decoder cannot read it again.
            this.constructedValue.decode(berIn, t);
        } else {
            this.otherValue = new ElementValue();
            this.otherValue.decode(berIn);
        }
    }
}
