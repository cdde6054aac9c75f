/*
 * Mutable holder for a label with a width and height, using public fields and plain accessors;
 * nothing checks that the sizes are positive.
 */
package cloud.dalnobex;

public class Dimension {


    public String label;
    /**
     * 宽
     */
    public int width;
    /**
     * 高
     */
    public int height;


    public void setLabel(String label) {
        this.label = label;
    }

    public void setHeight( int height ) {
        this.height = height;
    }

    public int getHeight() {

        return height;
    }

    public void setWidth( int width ) {
        this.width = width;
    }


    public String getLabel() {
        return label;
    }

    public int getWidth() {
        return width;
    }
}
