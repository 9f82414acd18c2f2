/*
 * On class load, builds the standard base64 alphabet as bytes through Base64Codec and exposes them
 * in BASE64_STANDARD_ALPHABET.
 */
package unnamed;

public abstract class Base64Tables {

    public static final byte[] BASE64_STANDARD_ALPHABET;

    static {
        CharsetHolder charset = CharsetHolder.instance;
        BASE64_STANDARD_ALPHABET = Base64Codec.fromString("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/").data;
        Base64Codec.fromString("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_");
    }
}
