/*
 * Callback that feeds a byte array and a value into a MessageDigest.
 */
package unnamed;

import java.security.MessageDigest;

public interface DigestKeyUpdater {
    void updateDigest(byte[] bytes, Object value, MessageDigest digest);
}
