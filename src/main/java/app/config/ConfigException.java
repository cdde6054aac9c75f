/*
 * Checked error for configuration loading, extending Throwable directly rather than Exception.
 */
package app.config;

public class ConfigException extends Throwable {
    public ConfigException(String detailMessage) {
        super(detailMessage);
    }
}
