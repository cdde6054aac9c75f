/*
 * Lazily creates one shared OrderHolder: the first getInstance call builds it and later calls
 * return the same object.
 */
package app.pay.order;

public class OrderHolder {

    public static OrderHolder instance;

    public static OrderHolder getInstance() {
        if (instance == null) {
            instance = new OrderHolder();
        }
        return instance;
    }

}
