/*
 * Builds this skeleton's mesh by passing 90.0f as the field of view, along with the stored frame
 * size and dome radius, to native code. It then copies the returned indices, vertices, texture
 * coordinates and index count into inherited fields. setFrameSize must supply three positive
 * values before buildSkeleton is called.
 */
package com.galvotra.fisheye.skeleton;

import panorama.render.core.model.SkeletonData;
import panorama.render.core.skeleton.AbstractSkeleton;
import panorama.render.core.log.Logger;

public class DomeSkeleton extends AbstractSkeleton {

    public int frameWidth;
    public int frameHeight;
    public int domeRadius;

    public void setFrameSize(int w, int h, int r) {
        frameWidth = w;
        frameHeight = h;
        domeRadius = r;
    }

    public void reset() {

    }

    @Override
    public boolean buildSkeleton() {
        if (frameWidth > 0 && frameHeight > 0 && domeRadius > 0) {
            SkeletonData skeleton;
            // The lock covers the native call and all four assignments, so code synchronized on
            // this instance does not see the mesh fields half replaced.
            synchronized (this) {
                skeleton = nativeBuildSkeleton(90.0f, frameWidth, frameHeight, domeRadius);
                indices = skeleton.getIndices();
                vertices = skeleton.getVertices();
                texCoords = skeleton.getTexCoords();
                indexCount = skeleton.getIndexCount();
            }
        } else {
            Logger.error(DomeSkeleton.class.getSimpleName() + " build skeleton failed because parameters not set!");
            return false;
        }
        return true;
    }

    private native SkeletonData nativeBuildSkeleton(float fov, int w, int h, int dR);
}
