/*
 * Immutable holder for a header and payload pair, both fixed when constructed.
 */
package unnamed;

public final class LoadResultPair {
    public final HeaderData header;
    public final PayloadData payload;

    public LoadResultPair(HeaderData header, PayloadData payload) {
        this.header = header;
        this.payload = payload;
    }
}
