// Stand-in for ZBar's Android API (net.sourceforge.zbar, a jar with native code, not served):
// scanner settings, with ZBar's values.
package net.sourceforge.zbar;

public class Config {
    public static final int X_DENSITY = 0x100;
    public static final int Y_DENSITY = 0x101;
}
