// Stand-in for ZBar's Android API (net.sourceforge.zbar, not served): one decoded code. The type
// is ZBar's symbology number (QRCODE 64, EAN13 13, CODE128 128 ...).
package net.sourceforge.zbar;

public class Symbol {
    private final int mType;
    private final String mData;

    Symbol(int type, String data) {
        mType = type;
        mData = data;
    }

    public int getType() {
        return mType;
    }

    public String getData() {
        return mData;
    }
}
