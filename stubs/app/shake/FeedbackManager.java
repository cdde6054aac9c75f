// Stand-in for the Pgyer SDK's feedback manager (reached as app.shake.FeedbackManager): it only
// hands out the capture task.
package app.shake;

public class FeedbackManager {

    private static FeedbackManager instance;

    public CaptureTask captureTask = new CaptureTask();

    public static synchronized FeedbackManager getInstance() {
        if (instance == null) {
            instance = new FeedbackManager();
        }
        return instance;
    }

    public CaptureTask getCaptureTask() {
        return captureTask;
    }
}
