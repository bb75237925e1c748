// Stand-in for the swetake Qrcode library (not on Maven): the QR code is encoded by the served
// zxing core. calQrcode returns the modules as matrix[column][row], true for a dark module.
package com.swetake.util;

import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;

import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.Map;

public class Qrcode {
    private char mErrorCorrect = 'M';
    private int mVersion;

    /** 'L', 'M', 'Q' or 'H'. */
    public void setQrcodeErrorCorrect(char level) {
        mErrorCorrect = level;
    }

    /** Only 'B' (8-bit bytes) is used; zxing picks numeric or alphanumeric mode by itself when the data allows. */
    public void setQrcodeEncodeMode(char mode) {
    }

    /** 1 to 40; 0 lets the encoder take the smallest version that holds the data. */
    public void setQrcodeVersion(int version) {
        mVersion = version;
    }

    public boolean[][] calQrcode(byte[] data) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        // ISO-8859-1 maps each byte to one character, so the bytes are encoded unchanged.
        hints.put(EncodeHintType.CHARACTER_SET, "ISO-8859-1");
        if (mVersion > 0) {
            hints.put(EncodeHintType.QR_VERSION, mVersion);
        }
        ByteMatrix matrix;
        try {
            matrix = Encoder.encode(new String(data, StandardCharsets.ISO_8859_1),
                    ErrorCorrectionLevel.valueOf(String.valueOf(mErrorCorrect)), hints).getMatrix();
        } catch (WriterException e) {
            throw new IllegalArgumentException(e);
        }
        boolean[][] modules = new boolean[matrix.getWidth()][matrix.getHeight()];
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                modules[x][y] = matrix.get(x, y) == 1;
            }
        }
        return modules;
    }
}
