// Stand-in for the vendor fisheye GL library's ball YUV installer
// (com.galvotra.fisheye.install.BallYuvInstaller); draws nothing.
package com.galvotra.fisheye.install;

public class BallYuvInstaller extends YuvSceneObject {

    @Override
    public String getName() {
        return "BallYuvInstaller0";
    }
}
