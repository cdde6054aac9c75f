// Stand-in for the vendor fisheye library's four-split view (com.galvotra.fisheye.view.FourSplitFishView).
// It is a plain FrameLayout; its render proxy keeps the settings it is given and counts frames,
// but renders nothing.
package com.galvotra.fisheye.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.nio.ByteBuffer;

import app.render.fisheye.FisheyeRenderer;

public class FourSplitFishView extends FrameLayout {

    public d_2 renderProxy = new d_2();

    public FourSplitFishView(Context context) {
        super(context);
    }

    public FourSplitFishView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init() {
    }

    public void setFishViewVisibility(int visibility) {
        setVisibility(visibility);
    }

    public d_2 getRenderProxy() {
        return renderProxy;
    }

    /**
     * Render proxy of the four-split view.
     */
    public static class d_2 {
        public int displayIndex;
        public String label = "";
        public FisheyeRenderer.DataSourceType dataSourceType;
        public String configText;
        public FisheyeRenderer.FisheyeConfig config;
        public FisheyeRenderer.InstallOrientation orientation = FisheyeRenderer.InstallOrientation.DOME_VERTICAL;
        public FisheyeRenderer.CameraType cameraType = FisheyeRenderer.CameraType.TYPE_AUTO;
        public int width;
        public int height;
        public long frameCount;

        /** Stream description: last frame size and frame count. */
        public String a() {
            return width + "x" + height + " frames:" + frameCount;
        }

        public void a(int index) {
            displayIndex = index;
        }

        public void a(String label) {
            this.label = label;
        }

        public void a(ByteBuffer frame, int width, int height) {
            this.width = width;
            this.height = height;
            frameCount++;
        }

        public void a(FisheyeRenderer.DataSourceType type, String configText) {
            dataSourceType = type;
            this.configText = configText;
        }

        public void a(FisheyeRenderer.DataSourceType type, FisheyeRenderer.FisheyeConfig config) {
            dataSourceType = type;
            this.config = config;
        }

        public void a(FisheyeRenderer.InstallOrientation orientation) {
            this.orientation = orientation;
        }

        public FisheyeRenderer.InstallOrientation b() {
            return orientation;
        }

        /** Release. */
        public void c() {
            frameCount = 0;
        }

        public String d() {
            return label;
        }

        public void setCameraType(FisheyeRenderer.CameraType cameraType) {
            this.cameraType = cameraType;
        }
    }
}
