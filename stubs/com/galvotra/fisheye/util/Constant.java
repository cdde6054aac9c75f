// Stand-in for the vendor fisheye GL library's com.galvotra.fisheye.util.Constant: the render lock
// and the native cache release (no native cache exists here, so freeing it does nothing).
package com.galvotra.fisheye.util;

public class Constant {

    public static final Object LOCK = new Object();

    public static void nativeFreeCache() {
    }
}
