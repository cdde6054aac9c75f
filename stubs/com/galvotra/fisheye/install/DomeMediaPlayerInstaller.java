// Stand-in for the vendor fisheye GL library's media-player installer
// (com.galvotra.fisheye.install.DomeMediaPlayerInstaller): it hands out a SurfaceTexture for a
// MediaPlayer to play into and draws nothing.
package com.galvotra.fisheye.install;

import android.graphics.SurfaceTexture;

public class DomeMediaPlayerInstaller extends YuvSceneObject {

    public SurfaceTexture surfaceTexture;

    public synchronized SurfaceTexture getSurfaceTexture() {
        if (surfaceTexture == null) {
            surfaceTexture = new SurfaceTexture(0);
        }
        return surfaceTexture;
    }

    @Override
    public String getName() {
        return "DomeMediaPlayerInstaller0";
    }
}
