/*
 * Reads a UTF-8 comment from the end of the app's own package file. The file is expected to end
 * with the comment bytes followed by their 2-byte little-endian length. A null context or path, or
 * any read error, gives null.
 */
package com.syviria.dreambook.util;

import android.content.Context;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ApklCommentUtils {
    public static String readComment(Context mContext) {
        if (mContext == null) {
            return null;
        }
        String path = mContext.getPackageCodePath();
        if (path == null) {
            return null;
        }
        File f = new File(path);

        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(f, "r");
            long fileLength = raf.length();

            byte[] lengthBytes = new byte[2];
            raf.seek(fileLength - 2);
            raf.readFully(lengthBytes);
            // This is a signed short, so a length above 32767 turns negative; allocating the array
            // then throws, the exception is caught, and the method returns null.
            short commentLength = stream2Short(lengthBytes, 0);
            byte[] commentBytes = new byte[commentLength];

            // The comment occupies the bytes just before the length field.
            raf.seek(fileLength - 2 - commentLength);
            raf.readFully(commentBytes);
            return new String(commentBytes, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (Exception ignored) {
                }
            }
        }

        return null;
    }

    /**
     * Combines the two bytes little-endian, low byte first; for example, bytes 0x2C 0x01 give 300.
     */
    private static short stream2Short(byte[] buffer, int offset) {
        ByteBuffer bb = ByteBuffer.allocate(2);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        bb.put(buffer[offset]);
        bb.put(buffer[offset + 1]);
        return bb.getShort(0);
    }
}
