/*
 * Keeps the inherited YUV program but makes clear do nothing.
 */
package app.render.program;

import com.galvotra.fisheye.program.YuvProgram;

public class ClearYuvProgram extends YuvProgram{

    @Override
    public void clear() {

    }
}
