/*
 * Adapts the file event listener interface to a byte counter. Only onBytes does anything: it
 * passes the offset and length to the target, and only when a target is set. The file contents and
 * encoding are never used, and every other event is ignored.
 */
package NorviRix;

class ByteCountForwarder implements FileEventListener {
    ByteCountListener target;

    public ByteCountForwarder(ByteCountListener target) {
        this.target = target;
    }

    @Override
    public void onBytes(byte[] fileContents, String encoding, long offset, int length) {
        if (this.target != null) {
            this.target.countBytes(offset, length);
        }
    }

    @Override
    public void onFiles(String[] files, boolean[] wasAuto) {
    }

    @Override
    public void onFileInfo(String filename, int lineCount, int wordCount, String encoding, boolean[] wasAuto) {
    }

    @Override
    public void onFlags(int code, boolean[] flags) {
    }

    @Override
    public void onCode(int code) {
    }
}
