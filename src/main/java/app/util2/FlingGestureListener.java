/*
 * Turns a fling into one of four direction codes and runs a one-second task that reports start,
 * prepare and end codes to a callback. Flings that arrive while a task is running are ignored
 * through the volatile animating flag, which the task sets and clears. The other gesture methods
 * do nothing and return false.
 */
package app.util2;

import android.os.AsyncTask;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class FlingGestureListener implements GestureDetector.OnGestureListener {

    /**
     * Volatile because it is written on the background thread of FlingTask and read on the gesture
     * thread.
     */
    public volatile boolean animating = false;
    public FlingCallback callback;

    public FlingGestureListener(FlingCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (animating) {
            return true;
        }
        // Absolute horizontal and vertical travel between the down and up events.
        float x = e1.getX() > e2.getX() ? e1.getX() - e2.getX() : e2.getX() - e1.getX();
        float y = e1.getY() > e2.getY() ? e1.getY() - e2.getY() : e2.getY() - e1.getY();
        int direction = -1;
        // The larger axis wins and must exceed 80 pixels; a fling from (100,200) to (300,230)
        // gives x 200, y 30, so it counts as horizontal and, moving right, gets code 4.
        if (x > y && x > 80) {
            direction = e1.getX() > e2.getX() ? 6 : 4;
        } else if (y > x && y > 80) {
            // An upward fling gives 2 and a downward one 0.
            direction = e1.getY() > e2.getY() ? 2 : 0;
        }
        if (direction != -1) {
            new FlingTask(direction).execute();
        }
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) { }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) { }

    public class FlingTask extends AsyncTask<Void, Void, Integer> {

        public int direction;

        public FlingTask(int direction) {
            this.direction = direction;
        }

        @Override
        public void onPreExecute() {
            // Set here on the main thread so a second fling is blocked even before doInBackground
            // starts.
            animating = true;
            if (callback != null) {
                callback.onFlingStarted(direction);
            }
        }

        @Override
        public Integer doInBackground(Void... params) {
            animating = true;
            // maps the direction to the codes reported before and after the pause
            int endedDirection = 1, preparedDirection = direction;
            // The start code stays as given and the end code is derived: 0 ends with 1, 2 with 3,
            // 6 with 7, and 4 falls to the default and ends with 5.
            switch (direction) {
                case 0: break;
                case 2: endedDirection = 3; preparedDirection = 2; break;
                case 6: endedDirection = 7; preparedDirection = 6; break;
                case 252: endedDirection = 254; preparedDirection = 252; break;
                case 253: endedDirection = 254; break;
                default: endedDirection = 5; preparedDirection = 4;
            }
            if (callback != null) {
                // onFlingPrepared and onFlingEnded run on the worker thread, unlike
                // onFlingStarted.
                callback.onFlingPrepared(preparedDirection);
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) { }
            // Cleared before the end callback, so a new fling may be accepted while onFlingEnded
            // is still running.
            animating = false;
            if (callback != null) {
                callback.onFlingEnded(endedDirection);
            }
            return 0;
        }

        @Override
        public void onPostExecute(Integer result) {
            super.onPostExecute(result);
        }
    }

    public interface FlingCallback {
        void onFlingStarted(int direction);
        void onFlingPrepared(int direction);
        void onFlingEnded(int direction);
    }
}
