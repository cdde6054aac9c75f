// Stand-in for the Pgyer SDK's feedback screenshot task (reached as app.shake.CaptureTask). No
// screenshot is taken and nothing is sent: start() reports the start and the end of the capture
// at once.
package app.shake;

public class CaptureTask {

    public interface Listener {
        void onStart();

        void onFinish();
    }

    public Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void start() {
        Listener current = listener;
        if (current != null) {
            current.onStart();
            current.onFinish();
        }
    }
}
