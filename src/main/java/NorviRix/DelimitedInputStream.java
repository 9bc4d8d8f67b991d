/*
 * Splits an input stream into sections separated by a delimiter byte sequence. A read returns data
 * bytes until the delimiter, then returns -2 once while skipping the delimiter, then goes on with
 * the next section; -1 means the input is exhausted. One buffer holds read-ahead data between
 * position and bufferLimit, and findDelimiter records where the next match starts in nextMatch.
 * fill and growBuffer move unread bytes to the front and top up from the source, after which
 * findDelimiter must run again. IO errors during a refill are stored and rethrown by the next
 * read.
 */
package NorviRix;

import java.io.IOException;
import java.io.InputStream;

class DelimitedInputStream extends InputStream {
    private boolean hasMoreInput = true;
    private byte[] delimiter;
    private int bufferSize = 20000;
    private int totalRead = 0;
    private int position = 0;
    /**
     * Start index of the next delimiter, or bufferLimit + 1 when none is buffered, an index
     * position never reaches; the initial value likewise lies past the empty buffer.
     */
    private int nextMatch = 20001;
    /**
     * First index from which a whole delimiter no longer fits in the buffered data; bytes from
     * here on are not handed out until a refill.
     */
    private int refillThreshold = 0;
    private int bufferLimit = 0;
    private byte[] buffer = new byte[20000];
    private InputStream source;
    /**
     * Set by fill or growBuffer instead of throwing; both read methods throw it on their next
     * call.
     */
    IOException error = null;
    private boolean delimiterFound = false;
    private boolean boundaryCheck = false;

    // Finds the next delimiter in the buffer. With boundaryCheck set, a match only counts
    // when it is followed by '-', CR, LF, space or tab.
    private void findDelimiter() {
        // Example: bufferLimit 100 and a 4-byte delimiter give 97, since a delimiter starting at
        // 97, 98 or 99 would be cut off by the buffer end.
        this.refillThreshold = this.bufferLimit - this.delimiter.length + 1;
        int match = this.position;
        while (true) {
            match = ByteArrayBuilder.indexOf(this.buffer, this.delimiter, match, this.bufferLimit);
            // A match whose following byte lies beyond the buffered data is accepted without the
            // boundary test.
            if (!this.boundaryCheck || match == -1 || this.bufferLimit <= match + this.delimiter.length) {
                break;
            }
            byte nextByte = this.buffer[match + this.delimiter.length];
            if (nextByte == 45 || nextByte == 13 || nextByte == 10 || nextByte == 32 || nextByte == 9) {
                break;
            } else {
                // A match that fails the boundary test is skipped whole, and the search continues
                // after it.
                match += this.delimiter.length;
            }
        }
        if (match == -1) {
            // Not found: park nextMatch one past bufferLimit so the position == nextMatch tests
            // never fire.
            match = this.bufferLimit + 1;
        }
        this.nextMatch = match;
    }

    public void setBoundaryCheck(boolean enable) {
        this.boundaryCheck = enable;
    }

    DelimitedInputStream(InputStream source, byte[] delimiter) {
        this.delimiter = delimiter;
        this.source = source;
    }

    public void setDelimiter(byte[] delimiter) {
        this.delimiterFound = false;
        this.delimiter = delimiter;
        // Refills first when fewer bytes than the new delimiter's length are buffered, so the
        // search can see a full match.
        if (this.position + this.delimiter.length > this.bufferLimit) {
            fill();
        }
        findDelimiter();
    }

    private void fill() {
        int left = this.bufferLimit - this.position;
        // Compacts the unread bytes to the start of the buffer so the source read can use the free
        // tail.
        System.arraycopy(this.buffer, this.position, this.buffer, 0, left);
        this.refillThreshold -= this.position;
        this.position = 0;
        try {
            int read = this.source.read(this.buffer, left, this.bufferSize - left);
            // A source read of -1 marks end of input and adds no bytes.
            this.hasMoreInput = read != -1;
            int count = this.hasMoreInput ? read : 0;
            this.bufferLimit = left + count;
            this.totalRead += count;
        } catch (IOException e) {
            this.error = e;
        }
    }

    /**
     * Replaces the buffer with one of exactly minSize bytes, which can be smaller than before;
     * later fills use that size.
     */
    private void growBuffer(int minSize) {
        int left = this.bufferLimit - this.position;
        byte[] oldBuffer = this.buffer;
        this.bufferSize = minSize;
        this.buffer = new byte[minSize];
        System.arraycopy(oldBuffer, this.position, this.buffer, 0, left);
        this.position = 0;
        try {
            int read = this.source.read(this.buffer, left, minSize - left);
            this.hasMoreInput = read != -1;
            int count = this.hasMoreInput ? read : 0;
            this.bufferLimit = left + count;
            this.totalRead += count;
        } catch (IOException ex) {
            this.error = ex;
        }
    }

    // Returns -2 when a delimiter has been consumed.
    @Override
    public int read() throws IOException {
        if (this.error != null) {
            throw this.error;
        }
        // Once the source is exhausted, the bytes still buffered are returned without any
        // delimiter check.
        if (!this.hasMoreInput) {
            if (this.position < this.bufferLimit) {
                byte[] buf = this.buffer;
                int index = this.position;
                this.position = index + 1;
                return buf[index] & 255;
            }
            return -1;
        } else if (this.position == this.nextMatch) {
            this.position += this.delimiter.length;
            findDelimiter();
            this.delimiterFound = true;
            return -2;
        } else if (this.position >= this.refillThreshold) {
            fill();
            findDelimiter();
            return read();
        } else {
            byte[] buf = this.buffer;
            int index = this.position;
            this.position = index + 1;
            return buf[index] & 255;
        }
    }

    @Override
    public int read(byte[] userBuffer, int bufferStart, int bufferSize) throws IOException {
        if (this.error != null) {
            throw this.error;
        }
        if (!this.hasMoreInput) {
            int n = bufferSize < this.bufferLimit - this.position ? bufferSize : this.bufferLimit - this.position;
            if (n == 0) {
                return -1;
            }
            System.arraycopy(this.buffer, this.position, userBuffer, bufferStart, n);
            this.position += n;
            return n;
        } else if (this.position == this.nextMatch) {
            this.position += this.delimiter.length;
            findDelimiter();
            this.delimiterFound = true;
            return -2;
        } else if (this.position + bufferSize >= this.nextMatch && this.nextMatch < this.bufferLimit) {
            int n2 = this.nextMatch - this.position;
            System.arraycopy(this.buffer, this.position, userBuffer, bufferStart, n2);
            this.position = this.nextMatch;
            return n2;
        } else if (this.position + bufferSize + this.delimiter.length > this.bufferLimit) {
            growBuffer(bufferSize + this.delimiter.length);
            findDelimiter();
            return read(userBuffer, bufferStart, bufferSize);
        } else if (this.position + bufferSize > this.refillThreshold) {
            fill();
            findDelimiter();
            return read(userBuffer, bufferStart, bufferSize);
        } else {
            System.arraycopy(this.buffer, this.position, userBuffer, bufferStart, bufferSize);
            this.position += bufferSize;
            return bufferSize;
        }
    }

    public String readAsString(TextCodec dataSetEncoding) throws ProcessingException {
        byte[] result = new byte[20000];
        ByteArrayBuilder bufBuilder = new ByteArrayBuilder();
        int x = 0;
        do {
            try {
                // read(byte[]) goes through the three-argument read, and the loop stops at -2 as
                // well as -1. The result is therefore the current section only, and the delimiter
                // is consumed.
                x = read(result);
                if (x >= 0) {
                    bufBuilder.append(result, 0, x);
                }
            } catch (IOException e) {
                throw new ProcessingException(e);
            }
        } while (x >= 0);
        return dataSetEncoding.decode(bufBuilder.toByteArray());
    }

    public byte[] readAll() throws ProcessingException {
        byte[] result = new byte[20000];
        ByteArrayBuilder bufBuilder = new ByteArrayBuilder();
        int x = 0;
        do {
            try {
                x = read(result);
                if (x >= 0) {
                    bufBuilder.append(result, 0, x);
                }
            } catch (IOException e) {
                throw new ProcessingException(e);
            }
        } while (x >= 0);
        return bufBuilder.toByteArray();
    }

    long getOffset() {
        // Stream offset of the next byte to be returned. Example: 30000 bytes read in total with
        // 15000 still unread in the buffer gives 15000; delimiter bytes count toward it.
        return this.totalRead - (this.bufferLimit - this.position);
    }

    long getTotalBytesRead() {
        return this.totalRead;
    }

    boolean consumeUntilDelimiter() throws ProcessingException {
        byte[] result = new byte[20000];
        int x = 0;
        do {
            try {
                x = read(result);
            } catch (IOException e) {
                // The original IOException is dropped and replaced by a fixed code and message.
                throw new ProcessingException(305, "Could not read file.");
            }
        } while (x >= 0);
        // True when reading stopped at a delimiter, false when it stopped at end of input.
        return x == -2;
    }

    @Override
    public void close() throws IOException {
        this.source.close();
    }
}
