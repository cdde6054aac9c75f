package lib.common.core.preview.bean;

import java.io.Serializable;

/**
 * One picture for the full-screen viewer: its address (a URL or a local path), whether it is a
 * local file, and where its thumbnail sat on screen (x, y, width, height) so the viewer can open
 * from and close back to it.
 */
public class PictureItem implements Serializable {

    private String imageBigUrl;
    private boolean localImg;
    private int x;
    private int y;
    private int width;
    private int height;

    public PictureItem(String imageBigUrl, boolean localImg, int x, int y, int width, int height) {
        this.imageBigUrl = imageBigUrl;
        this.localImg = localImg;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public String getImageBigUrl() {
        return imageBigUrl;
    }

    public boolean isLocalImg() {
        return localImg;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
