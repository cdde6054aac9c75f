/*
 * Lists the screen display types, each paired with a fixed integer that getScreenType maps back to
 * a type.
 */
package app.ui.view;

/**
 * @desc: 屏幕显示类型
 */
public enum ScreenType {
    One(1), Four(4), Channel(100), MultiChannel(101), LocalRecord(200);

    public int mScreenNum;

    ScreenType(int num) {
        mScreenNum = num;
    }

    public int getScreenNum() {
        return mScreenNum;
    }

    /**
     * Maps an integer back to its type; any unknown number, such as 9, falls back to One. Being an
     * instance method, it must be called on an existing constant.
     */
    public ScreenType getScreenType(int num) {
        ScreenType type = null;
        switch (num) {
            case 1:
                type = One;
                break;
            case 4:
                type = Four;
                break;
            case 100:
                type = Channel;
                break;
            case 101:
                type = MultiChannel;
                break;
            case 200:
                type = LocalRecord;
                break;
            default:
                type = One;
                break;
        }
        return type;
    }
}
