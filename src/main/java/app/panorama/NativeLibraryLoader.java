/*
 * Single-method contract for loading a native library by sub-path. It may throw
 * UnsatisfiedLinkError or SecurityException.
 */
package app.panorama;

public interface NativeLibraryLoader {
  void loadLibrary(String libSubpath) throws UnsatisfiedLinkError, SecurityException;
}
