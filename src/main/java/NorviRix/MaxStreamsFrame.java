package NorviRix;

/**
 * Holds a maximum-streams count and reads or writes it through a frame buffer.
 */
class MaxStreamsFrame extends QuicFrame
{
	public long maxStreams;
	public MaxStreamsFrame()
	{
		frameType = 18;
	}

	@Override
	public void readFrom(FrameBuffer i)
	{
		this.maxStreams = i.readVarInt();
	}

	@Override
	public void writeTo(FrameBuffer o)
	{
		// The frame type is written first and is followed by the count.
		o.writeVarInt(this.frameType);
		o.writeVarLong(maxStreams);
	}

	@Override
	public String toString()
	{
		return "MAX_STREAMS: (MaxStreams: " + this.maxStreams + ")";
	}

}
