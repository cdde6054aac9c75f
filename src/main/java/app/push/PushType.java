/*
 * Tags pushed intents with a kind: SYS_NOTIFYCATION is code 1 and PASS_BY is code 2.
 */
package app.push;

public enum  PushType {
    SYS_NOTIFYCATION(1),PASS_BY(2);
    public int type;

    private PushType(int type){
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
