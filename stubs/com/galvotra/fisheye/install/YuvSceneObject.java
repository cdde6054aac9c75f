// Stand-in base for the vendor fisheye GL library's installers (com.galvotra.fisheye.install):
// keeps the parameters it is handed and the last YUV planes, and draws nothing.
package com.galvotra.fisheye.install;

import app.render.fisheye.FisheyeRenderer;
import app.scene.SceneMode2;
import app.video.render.object.FrameSink;
import app.video.render.object.SceneObject;
import scene.matrix.MvpSource;

public abstract class YuvSceneObject implements SceneObject, FrameSink {

    public SceneMode2 displayMode;
    public int frameRate;
    public int width;
    public int height;
    public int viewWidth;
    public int viewHeight;
    public FisheyeRenderer.CameraType cameraType;
    public MvpSource renderer;
    public byte[] yData;
    public byte[] uData;
    public byte[] vData;

    @Override
    public void setParam(SceneMode2 mode) {
        displayMode = mode;
    }

    @Override
    public void setParam(int frameRate) {
        this.frameRate = frameRate;
    }

    @Override
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public void setCameraType(FisheyeRenderer.CameraType cameraType) {
        this.cameraType = cameraType;
    }

    @Override
    public void setRenderer(MvpSource renderer) {
        this.renderer = renderer;
    }

    @Override
    public void reset() {
        clear();
    }

    @Override
    public void onCreated() {
    }

    @Override
    public void onChanged(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    @Override
    public synchronized void updatePlanes(byte[] y, byte[] u, byte[] v, int width, int height) {
        yData = y;
        uData = u;
        vData = v;
        this.width = width;
        this.height = height;
    }

    @Override
    public synchronized byte[] getUData() {
        return uData;
    }

    @Override
    public synchronized byte[] getVData() {
        return vData;
    }

    @Override
    public synchronized void clear() {
        yData = null;
        uData = null;
        vData = null;
    }
}
