// Stand-in for ZBar's Android API (net.sourceforge.zbar, not served): a frame to scan. "Y800" data
// is 8-bit luminance, one byte per pixel, row by row (a camera's NV21 buffer starts with it);
// "RGB4" data is one packed (A)RGB int per pixel, as Bitmap.getPixels gives.
package net.sourceforge.zbar;

public class Image {
    final int mWidth;
    final int mHeight;
    private final String mFormat;
    byte[] mData;
    private int[] mPixels;
    int mCropX;
    int mCropY;
    int mCropWidth;
    int mCropHeight;

    public Image(int width, int height, String format) {
        mWidth = width;
        mHeight = height;
        mFormat = format;
        mCropWidth = width;
        mCropHeight = height;
    }

    public void setData(byte[] data) {
        mData = data;
    }

    public void setData(int[] data) {
        mPixels = data;
    }

    /** Only this rectangle is scanned; the whole frame by default. */
    public void setCrop(int x, int y, int width, int height) {
        mCropX = x;
        mCropY = y;
        mCropWidth = width;
        mCropHeight = height;
    }

    /** Converts RGB4 pixels to a Y800 image. */
    public Image convert(String format) {
        if (!"Y800".equals(format) || !"RGB4".equals(mFormat)) {
            throw new UnsupportedOperationException("convert " + mFormat + " to " + format);
        }
        Image image = new Image(mWidth, mHeight, format);
        image.setCrop(mCropX, mCropY, mCropWidth, mCropHeight);
        byte[] luminance = new byte[mWidth * mHeight];
        for (int i = 0; i < luminance.length; i++) {
            int pixel = mPixels[i];
            int r = (pixel >> 16) & 0xff;
            int g = (pixel >> 8) & 0xff;
            int b = pixel & 0xff;
            luminance[i] = (byte) ((r * 299 + g * 587 + b * 114) / 1000);
        }
        image.setData(luminance);
        return image;
    }
}
