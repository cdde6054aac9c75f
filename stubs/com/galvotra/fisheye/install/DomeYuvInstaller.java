// Stand-in for the vendor fisheye GL library's dome YUV installer
// (com.galvotra.fisheye.install.DomeYuvInstaller); draws nothing.
package com.galvotra.fisheye.install;

import scene.controller.SceneController;

public class DomeYuvInstaller extends YuvSceneObject {

    public SceneController controller;

    public DomeYuvInstaller(SceneController controller) {
        this.controller = controller;
    }

    @Override
    public String getName() {
        return "DomeYuvInstaller0";
    }
}
