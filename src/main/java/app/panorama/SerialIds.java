/*
 * Holds a single public long constant named serialVersionId.
 */
package app.panorama;

public class SerialIds {
    public static final long serialVersionId = 7234796519009099506L;
}
