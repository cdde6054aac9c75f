// Stand-in for the vendor fisheye GL library's mesh base class (panorama.render.core.skeleton);
// only the fields and the method the skeleton builders in the tree use.
package panorama.render.core.skeleton;

public abstract class AbstractSkeleton {

    public float[] vertices;
    public float[] texCoords;
    public short[] indices;
    public int indexCount;

    public abstract boolean buildSkeleton();
}
