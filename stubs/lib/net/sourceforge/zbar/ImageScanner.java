// Stand-in for ZBar's Android API (net.sourceforge.zbar, not served): scans a Y800 image for QR
// codes and 1D barcodes with the served zxing core. Like ZBar, which reads both across and down
// the image, it also looks for a code turned by 90 degrees.
package net.sourceforge.zbar;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class ImageScanner {
    private final MultiFormatReader mReader = new MultiFormatReader();
    private SymbolSet mResults = new SymbolSet(Collections.<Symbol>emptyList());

    public ImageScanner() {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Arrays.asList(BarcodeFormat.QR_CODE, BarcodeFormat.EAN_13,
                BarcodeFormat.EAN_8, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.CODE_128,
                BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.ITF, BarcodeFormat.CODABAR));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        mReader.setHints(hints);
    }

    /** ZBar's scan densities choose how many lines it reads; zxing reads the whole image anyway. */
    public void setConfig(int symbology, int config, int value) {
    }

    /** Returns the number of codes found; getResults gives them until the next scan. */
    public int scanImage(Image image) {
        List<Symbol> symbols = new ArrayList<>();
        Result result = decode(new PlanarYUVLuminanceSource(image.mData, image.mWidth, image.mHeight,
                image.mCropX, image.mCropY, image.mCropWidth, image.mCropHeight, false));
        if (result == null) {
            result = decode(rotated(image));
        }
        if (result != null) {
            symbols.add(new Symbol(zbarType(result.getBarcodeFormat()), result.getText()));
        }
        mResults = new SymbolSet(symbols);
        return symbols.size();
    }

    public SymbolSet getResults() {
        return mResults;
    }

    public void destroy() {
        mReader.reset();
        mResults = new SymbolSet(Collections.<Symbol>emptyList());
    }

    private Result decode(LuminanceSource source) {
        try {
            return mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (NotFoundException e) {
            return null;
        } finally {
            mReader.reset();
        }
    }

    /** The crop rectangle turned a quarter clockwise. */
    private static LuminanceSource rotated(Image image) {
        int width = image.mCropWidth;
        int height = image.mCropHeight;
        byte[] turned = new byte[width * height];
        for (int y = 0; y < height; y++) {
            int row = (image.mCropY + y) * image.mWidth + image.mCropX;
            for (int x = 0; x < width; x++) {
                turned[x * height + (height - 1 - y)] = image.mData[row + x];
            }
        }
        return new PlanarYUVLuminanceSource(turned, height, width, 0, 0, height, width, false);
    }

    private static int zbarType(BarcodeFormat format) {
        switch (format) {
            case QR_CODE:
                return 64;
            case EAN_13:
                return 13;
            case EAN_8:
                return 8;
            case UPC_A:
                return 12;
            case UPC_E:
                return 9;
            case CODE_128:
                return 128;
            case CODE_39:
                return 39;
            case CODE_93:
                return 93;
            case ITF:
                return 25;
            case CODABAR:
                return 38;
            default:
                return 0;
        }
    }
}
