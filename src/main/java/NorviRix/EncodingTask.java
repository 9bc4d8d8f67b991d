/*
 * Runs one encoding pass: the reader's text and format are turned into bytes in the target's
 * encoding by Encoder, and the whole byte array is then written to the target's output in a single
 * call.
 */
package NorviRix;

/**
 * Encodes the reader's data and writes the bytes to the pump target.
 */
final class EncodingTask extends PumpTask
{

    private SourceReader reader;
    private EncodeBuffer buffer;

    public EncodingTask(SourceReader inReader, PumpTarget inPumpTarget)
    {
        super(inPumpTarget);
        this.reader = inReader;
        this.buffer = new EncodeBuffer();
    }

    @Override
    public void execute() throws RuntimeException
    {
        byte[] outBuffer = new byte[0];
        try
        {
            // Any failure while encoding is rethrown as a RuntimeException carrying the original
            // as its cause, so nothing is written to the output.
            outBuffer = Encoder.encode(buffer, this.target.getEncoding(), reader.getText(),
                    reader.getFormat(), false);
        }
        catch (Exception e)
        {
            throw new RuntimeException(ExceptionUtil.getMessage(e), e);
        }
        this.target.getOutput().write(outBuffer, 0, outBuffer.length);
    }

    @Override
    public long getEstimatedSize()
    {
        // No size is estimated ahead of encoding; -1 is returned.
        return -1;
    }

}
