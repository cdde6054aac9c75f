/*
 * Mutable rectangle with a float origin (x, y) and size (width, height). The fields are public,
 * and each getter and setter reads or writes its field directly, with no checks on sign or range.
 */
package app.geometry;

public class Bounds {

        public float x;
        public float y;
        public float width;
        public float height;

        public float getWidth() {
            return width;
        }

        public float getHeight() {
            return height;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public void setWidth(float width) {
            this.width = width;
        }

        public void setHeight(float height) {
            this.height = height;
        }

        public void setX(float x) {
            this.x = x;
        }

        public void setY(float y) {
            this.y = y;
        }
}
