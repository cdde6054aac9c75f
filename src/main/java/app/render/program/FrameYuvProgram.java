/*
 * Fulfils both the program base and the frame sink contract with empty bodies. Plane updates are
 * dropped, and the U and V getters return new empty arrays.
 */
package app.render.program;

import com.galvotra.fisheye.program.AbsProgram;

import app.video.render.object.FrameSink;

public class FrameYuvProgram extends AbsProgram implements FrameSink{

    @Override
    public void updatePlanes(byte[] y, byte[] u, byte[] v, int sWidth, int sHeight) {

    }

    @Override
    public byte[] getUData() {
        return new byte[0];
    }

    @Override
    public void clear() {

    }

    @Override
    public byte[] getVData() {
        return new byte[0];
    }
}
