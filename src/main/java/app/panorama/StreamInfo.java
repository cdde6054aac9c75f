/*
 * Holds nine descriptive strings about an item, including title, artist, album, date, size, genre,
 * url, quality and path. Each is a public field, and each also has a getter/setter pair. The
 * setters store values as given, with no checks, so null or empty strings pass through unchanged.
 */
package app.panorama;

public class StreamInfo {
    public String title;//标题

    public String artist;//艺术家
    public String album;//专辑
    public String date;//日历
    public String size;//大小
    public String genre;//流派

    public String url;//播放地址
    public String quality;//质量
    public String path;//路径

    /**
     * Getters and setters read and write the same public fields, so direct field access and
     * accessor calls always see the same values.
     */
    public String getPath() {
        return path;
    }

    public String getQuality() {
        return quality;
    }

    public String getArtist() {
        return artist;
    }

    public String getAlbum() {
        return album;
    }

    public String getDate() {
        return date;
    }

    public String getSize() {
        return size;
    }

    public String getGenre() {
        return genre;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
