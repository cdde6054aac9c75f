// Stand-in for the vendor fisheye GL library's YUV program (com.galvotra.fisheye.program.YuvProgram).
// It draws nothing; clear() has nothing to free.
package com.galvotra.fisheye.program;

public class YuvProgram extends AbsProgram {

    public void clear() {
    }
}
