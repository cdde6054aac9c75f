/*
 * Lists view modes, each with a fixed integer code from 0 to 9. getType returns that code, and
 * PlayerContext.setViewMode sends it to the render SDK. The codes are explicit, so reordering the
 * constants keeps them.
 */
package app.panorama;

/**
 *视图画面模式
 */
public enum ViewMode {
    SINGLEFISH_BALL_MODE(0),
    SINGLEFISH_ONE_TO_ONE_MODE(1),
    SINGLEFISH_FOUR_TO_ONE_MODE(2),
    //四装分格模式
    SINGLEFISH_FOURSCREEN_MODE(3),
    //四装分格2模式
    SINGLEFISH_FOURSCREEN_H_MODE(4),
    //小行星模式
    SINGLEFISH_SMALLPLANET_MODE(5),
    SINGLEFISH_MIX_MODE(6),
    //碗模式
    SINGLEFISH_BOWL_MODE(7),
    SINGLEFISH_MIX_SIXSCREEN_MODE(8),
    SINGLEFISH_MIX_THREESCREEN_MODE(9);



    public int type;

    ViewMode(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
