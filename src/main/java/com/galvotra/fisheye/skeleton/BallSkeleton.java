/*
 * Builds this skeleton's mesh by passing the stored frame size to native code, then copying the
 * returned vertices, texture coordinates, indices and index count into inherited fields.
 */
package com.galvotra.fisheye.skeleton;

import panorama.render.core.model.SkeletonData;
import panorama.render.core.skeleton.AbstractSkeleton;
import panorama.render.core.log.Logger;

public class BallSkeleton extends AbstractSkeleton {

    public int frameWidth;
    public int frameHeight;

    /**
     * Call this with positive values before buildSkeleton, which is the only place these fields
     * are read.
     */
    public void setFrameSize(int w, int h) {
        frameWidth = w;
        frameHeight = h;
    }

    @Override
    public synchronized boolean buildSkeleton() {
        // A zero or negative size skips the native call, logs an error and returns false, so the
        // previous mesh data stays in place.
        if (frameWidth > 0 && frameHeight > 0) {
            SkeletonData skeleton = nativeBuildSkeleton(frameWidth, frameHeight);
            vertices = skeleton.getVertices();
            texCoords = skeleton.getTexCoords();
            indices = skeleton.getIndices();
            indexCount = skeleton.getIndexCount();
        } else {
            Logger.error(getClass().getName() + " buildSkeleton with frameWidth <= 0 || frameHeight <= 0");
            return false;
        }
        return true;
    }

    private native SkeletonData nativeBuildSkeleton(int w, int h);
}
