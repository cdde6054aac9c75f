package app.gl.matrix;

/**
 *变换接口
 */
@SuppressWarnings("unused")
public interface Transform {

    /**
     *保存矩阵状态
     */
    void save();

    /**
     * 恢复矩阵状态
     */
    void restore();

    /**
     *返回4x4矩阵作为float数组
     * @return 4x4矩阵作为float数组
     */
    float[] getMatrix();

    /**
     *还原矩阵状态
     */
    void reset();

    /**
     * @return 此矩阵变换的副本
     */
    Transform clone();
}
