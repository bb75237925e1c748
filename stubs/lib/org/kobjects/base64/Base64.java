// Stand-in for org.kobjects.base64.Base64 (bundled in ksoap2-android, not served): standard
// alphabet with '=' padding, broken into lines of 76 characters by "\r\n".
package org.kobjects.base64;

public class Base64 {
    private static final char[] ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
    private static final int LINE_LENGTH = 76;

    /**
     * Encoding only; org.kobjects.base64.Base64 also has decode.
     */
    public static String encode(byte[] data) {
        StringBuilder sb = new StringBuilder((data.length + 2) / 3 * 4 + data.length / 57 * 2);
        int lineLength = 0;
        for (int i = 0; i < data.length; i += 3) {
            int bits = (data[i] & 0xff) << 16;
            if (i + 1 < data.length) {
                bits |= (data[i + 1] & 0xff) << 8;
            }
            if (i + 2 < data.length) {
                bits |= data[i + 2] & 0xff;
            }
            if (lineLength == LINE_LENGTH) {
                sb.append("\r\n");
                lineLength = 0;
            }
            sb.append(ALPHABET[(bits >> 18) & 63]).append(ALPHABET[(bits >> 12) & 63]);
            sb.append(i + 1 < data.length ? ALPHABET[(bits >> 6) & 63] : '=');
            sb.append(i + 2 < data.length ? ALPHABET[bits & 63] : '=');
            lineLength += 4;
        }
        return sb.toString();
    }
}
