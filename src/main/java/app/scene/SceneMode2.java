/*
 * Lists four scene modes, each exposing an int code from 0 to 3.
 */
package app.scene;

public enum SceneMode2 {

    DOME1(0),
    DOME2(1),
    DOME_HOR_NORMAL(2),
    DOME_HOR_SPEC(3);

    public int mode;

    SceneMode2(int mode) {
        this.mode = mode;
    }

    public int getModeValue() {
        return mode;
    }

}
