/*
 * Sets fixed output and block sizes before reset, and clones by copying state into a fresh
 * instance.
 */
package NorviRix;

public class DefaultSettings extends DigestBase
{
    public DefaultSettings()
    {
    	outputBits = 224;
        blockBytes = 144;
        reset();
    }

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        DefaultSettings copy = new DefaultSettings();
        copyStateTo(copy);
        return copy;
    }


}
