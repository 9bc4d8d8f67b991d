/*
 * Reads a structure holding up to two optional lists: after entering the outer element it looks
 * for tag 160 and then tag 161, in that order, and fills the matching Vector with entries until
 * that inner element has no more content. A list that is absent stays null, so a missing list
 * differs from an empty one.
 */
package NorviRix;

import java.util.Vector;

/**
 * Reads an optional list of A and B.
 */
class OptionalListReader
{
    public Vector<FirstOptionalEntry> optionalListA = null;
    public Vector<SecondOptionalEntry>     optionalListB = null;
    
    public void read(AsnReader reader, int typeIndex)
    {
        reader.enter(typeIndex); //OptionalList

        // hasMore is checked before peekTag, so an empty structure reads nothing; if tag 161 comes
        // first, list A stays null and list B is still read.
        if (reader.hasMore() && reader.peekTag() == 160)
        {
            reader.enter(160); //OptionalListA

            optionalListA = new Vector<FirstOptionalEntry>();
            while (reader.hasMore())
            {
                FirstOptionalEntry optionalAvalue = new FirstOptionalEntry();
                optionalAvalue.read(reader);
                optionalListA.add(optionalAvalue);
            }

            // Each exit balances the enter before it so the reader returns to the enclosing level.
            reader.exit();
        }

        if (reader.hasMore() && reader.peekTag() == 161)
        {
            reader.enter(161); //OptionalListB

            optionalListB = new Vector<SecondOptionalEntry>();
            while (reader.hasMore())
            {
                SecondOptionalEntry optionalBvalue = new SecondOptionalEntry();
                optionalBvalue.read(reader);
                optionalListB.add(optionalBvalue);
            }

            reader.exit();
        }

        reader.exit();
    }
}
