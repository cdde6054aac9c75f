package app.helpers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import app.config.ConfigCipher;

/** The config cipher: AES-GCM with the associated data the config calls its IV. */
public class ConfigCipherTest {

    private static final byte[] KEY = "0123456789abcdef".getBytes();
    private static final byte[] AAD = "client".getBytes();

    @Test
    public void roundTripsAndRefusesWrongKeyOrCorruptInput() {
        byte[] config = "{\"client_id\":\"7\",\"app_api\":\"http://127.0.0.1\"}".getBytes();
        byte[] sealed = ConfigCipher.encrypt(config, KEY, AAD);
        assertFalse(new String(sealed).contains("client_id"));
        assertArrayEquals(config, ConfigCipher.decrypt(sealed, KEY, AAD));

        assertNull(ConfigCipher.decrypt(sealed, "fedcba9876543210".getBytes(), AAD));
        sealed[sealed.length / 2] ^= 1;
        assertNull(ConfigCipher.decrypt(sealed, KEY, AAD));
    }
}
