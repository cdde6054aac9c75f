package app.panorama;

/**
 * Codes passed to the renderer through getType. They skip 4, so the code differs from ordinal();
 * for example, RENDERBALLTWOSCREEN has ordinal 4 but code 5.
 */
public enum RenderType {
    RENDERBALL(0),//正常球
    RENDERSMALLPLANET(1),//小行星球
    RENDERWIDESCREEN(2),//宽屏
    RENDERVR(3),//VR
    RENDERBALLTWOSCREEN(5),//两点画面
    RENDERBALLFOURSCREEN(6),//四点画面
    RENDERBALLTHREESCREEN(7),//三点画面
    RENDERBALLCYLINDER(8),//柱体画面
    RENDERBALLMIXTHREESCREEN(9);//混合三点画面
    public int type;

    RenderType(int t) {
        type = t;
    }

    public int getType() {
        return type;
    }
}
