/*
 * Declares checkNull, a self-check whose meaning each implementing class defines.
 */
package app.device.support;

public interface NullCheckable {

    boolean checkNull();
}
