// Stand-in for the vendor fisheye GL library's shader program base class
// (com.galvotra.fisheye.program.AbsProgram). No shader is built.
package com.galvotra.fisheye.program;

public abstract class AbsProgram {
}
