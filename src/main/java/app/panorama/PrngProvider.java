package app.panorama;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.SecureRandomSpi;

/**
 * Security provider serving a seedable "SHA1PRNG" SecureRandom, so that the same seed always
 * gives the same bytes (AesCrypto derives its key that way).
 */
public class PrngProvider extends Provider {

    public PrngProvider() {
        super("PrngProvider", 1.0, "SHA1PRNG key derivation");
        put("SecureRandom.SHA1PRNG", Sha1Prng.class.getName());
        put("SecureRandom.SHA1PRNG ImplementedIn", "Software");
    }

    /**
     * The state is the SHA-1 of the seed; each output block is the SHA-1 of the state, and the
     * state then becomes the SHA-1 of state and block.
     */
    public static final class Sha1Prng extends SecureRandomSpi {

        private byte[] state;

        public Sha1Prng() {
        }

        private static byte[] sha1(byte[] first, byte[] second) {
            try {
                MessageDigest digest = MessageDigest.getInstance("SHA-1");
                digest.update(first);
                if (second != null) {
                    digest.update(second);
                }
                return digest.digest();
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        protected synchronized void engineSetSeed(byte[] seed) {
            state = state == null ? sha1(seed, null) : sha1(state, seed);
        }

        @Override
        protected synchronized void engineNextBytes(byte[] bytes) {
            if (state == null) {
                engineSetSeed(engineGenerateSeed(20));
            }
            int offset = 0;
            while (offset < bytes.length) {
                byte[] block = sha1(state, null);
                int count = Math.min(block.length, bytes.length - offset);
                System.arraycopy(block, 0, bytes, offset, count);
                offset += count;
                state = sha1(state, block);
            }
        }

        @Override
        protected byte[] engineGenerateSeed(int numBytes) {
            byte[] seed = new byte[numBytes];
            new java.security.SecureRandom().nextBytes(seed);
            return seed;
        }
    }
}
