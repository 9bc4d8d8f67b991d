/*
 * Callback contract for parser events: one method for each event shape, covering binary data with
 * strings and flags, blobs and ranges by id, codes, indexes, names, name pairs and triples.
 */
package NorviRix;

public interface ParseEventHandler {
    void handleBinary(byte[] data, String first, String second, String third, boolean[] flags);

    void handleBlob(int id, long offset, int length, byte[] data);

    void handleCode(int code);

    void handleCodeText(int code, String text);

    void handleFlags(int first, int second, boolean[] flags);

    void handleIndex(int index);

    void handleName(String name);

    void handleNamePair(String first, String second);

    void handleRange(int id, long start, long end, int count);

    void handleTriple(int code, String first, String second);
}
