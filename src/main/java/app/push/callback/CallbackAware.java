/*
 * Lets an event source be handed the PushReceiver2 it reports to.
 */
package app.push.callback;

public interface CallbackAware {

    void setCallback(PushReceiver2 callback);

}
