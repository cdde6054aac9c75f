// Stand-in for the vendor fisheye GL library's mesh result (panorama.render.core.model), as
// returned by the native skeleton builders.
package panorama.render.core.model;

public class SkeletonData {

    public float[] vertices;
    public float[] texCoords;
    public short[] indices;
    public int indexCount;

    public float[] getVertices() {
        return vertices;
    }

    public float[] getTexCoords() {
        return texCoords;
    }

    public short[] getIndices() {
        return indices;
    }

    public int getIndexCount() {
        return indexCount;
    }
}
