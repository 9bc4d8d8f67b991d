package NorviRix;

/**
 * Represent a BitfieldRecord
 */
class BitfieldRecord extends FieldRecord
{
    /**
     * Stores the value at index 0.
     * @param value the value to be stored at this index
     */
    public void setLong0(long value)
    {
        // Setters store through fromLong. Getters read through toLong with 0 as the default passed
        // in.
        super.setField(fromLong(value), 0);
    }

    /**
     * @return the value at index 0
     */
    public long getLong0()
    {
        return toLong(getField(0), 0L);
    }

    /**
     * Stores the value at index 1.
     * @param value the value to be stored at this index
     */
    public void setLong1(long value)
    {
        super.setField(fromLong(value), 1);
    }

    /**
     * @return the value at index 1
     */
    public long getLong1()
    {
        return toLong(getField(1), 0L);
    }

    /**
     * Stores the value at index 2.
     * @param value the value to be stored at this index
     */
    public void setLong2(long value)
    {
        super.setField(fromLong(value), 2);
    }

    /**
     * @return the value at index 2
     */
    public long getLong2()
    {
        return toLong(getField(2), 0L);
    }

    /**
     * Stores the value at index 3.
     * @param value the value to be stored at this index
     */
    public void setLong3(long value)
    {
        super.setField(fromLong(value), 3);
    }

    /**
     * @return the value at index 3
     */
    public long getLong3()
    {
        return toLong(getField(3), 0L);
    }

    /**
     * Stores the value at index 4.
     * @param value the value to be stored at this index
     */
    public void setLong4(long value)
    {
        super.setField(fromLong(value), 4);
    }

    /**
     * @return the value at index 4
     */
    public long getLong4()
    {
        return toLong(getField(4), 0L);
    }

    /**
     * Stores the value at index 5.
     * @param value the value to be stored at this index
     */
    public void setLong5(long value)
    {
        super.setField(fromLong(value), 5);
    }

    /**
     * @return the value at index 5
     */
    public long getLong5()
    {
        return toLong(getField(5), 0L);
    }

    /**
     * Stores the value at index 6.
     * @param value the value to be stored at this index
     */
    public void setLong6(long value)
    {
        super.setField(fromLong(value), 6);
    }

    /**
     * @return the value at index 6
     */
    public long getLong6()
    {
        return toLong(getField(6), 0L);
    }

    /**
     * @return the value at index 7
     */
    public long getLong7()
    {
        // This class has no setLong7, so index 7 is read-only here.
        return toLong(getField(7), 0L);
    }

    /**
     * Stores the flag at index 8.
     * @param value the value to be stored at this index
     */
    public void setFlag8(boolean value)
    {
        // Index 8 holds a boolean, stored through fromBoolean rather than fromLong; its read
        // default is false.
        setField(fromBoolean(value), 8);
    }

    /**
     * @return the flag stored at index 8
     */
    public boolean getFlag8()
    {
        return toBoolean(getField(8), false);
    }

    /**
     * @return the flag at index 0
     */
    public boolean isFlag0()
    {
        // The isFlag methods read through isFlagSet and share indexes 0 and 2 to 7 with the long
        // fields; index 1 has no isFlag accessor.
        return isFlagSet(0);
    }

    /**
     * @return the flag at index 2
     */
    public boolean isFlag2()
    {
        return isFlagSet(2);
    }

    /**
     * @return the flag at index 3
     */
    public boolean isFlag3()
    {
        return isFlagSet(3);
    }

    /**
     * @return the flag at index 4
     */
    public boolean isFlag4()
    {
        return isFlagSet(4);
    }

    /**
     * @return the flag at index 5
     */
    public boolean isFlag5()
    {
        return isFlagSet(5);
    }

    /**
     * @return the flag at index 6
     */
    public boolean isFlag6()
    {
        return isFlagSet(6);
    }

    /**
     * @return the flag at index 7
     */
    public boolean isFlag7()
    {
        return isFlagSet(7);
    }

    /**
     * Creates a new BitfieldRecord.
     */
    public BitfieldRecord()
    {
        // A new record starts with index 1 set to encodeValue(19) and index 4 set to 192; all
        // other indexes keep FieldRecord's defaults.
        setLong1(encodeValue(19L));

        setLong4(192);
    }
}
