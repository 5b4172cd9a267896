/*
 * Registers a security provider named "AndroidKeyStore" that supplies a KeyStore and an EC
 * KeyPairGenerator, so code asking for that store under Robolectric gets working keys. The
 * generator reads the alias from a KeyPairGeneratorSpec and creates a P-256 pair with the
 * platform's EC generator. It records that pair in a static map, which the store then reads, lists
 * and deletes from. Tests call install before use and uninstall afterwards. uninstall removes the
 * provider and empties the map, so an uninstalled test sees none of the earlier pairs.
 */
package com.caltanex.sixthmarketclient.settings;

import android.security.KeyPairGeneratorSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStoreSpi;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.Provider;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The phone's hardware key store ("AndroidKeyStore"), a device part that Robolectric lacks: EC key
 * pairs generated under an alias (KeyPairGeneratorSpec) and kept for the key store to return.
 */
final class DeviceKeyStore extends Provider {
    private static final String NAME = "AndroidKeyStore";
    /**
     * Shared by every Store and Generator instance and safe across threads; generating again under
     * an alias replaces that alias's earlier pair.
     */
    private static final Map<String, KeyPair> PAIRS = new ConcurrentHashMap<>();

    /**
     * Private, so the provider is registered only through install.
     */
    private DeviceKeyStore() {
        super(NAME, "1.0", "the phone's key store");
        // newInstance is overridden, so the security framework gets a Store directly instead of
        // creating the named class by reflection.
        putService(new Service(this, "KeyStore", NAME, Store.class.getName(), null, null) {
            @Override
            public Object newInstance(Object parameter) {
                return new Store();
            }
        });
        // Only the EC algorithm is registered; asking this provider for any other key pair
        // algorithm finds no service.
        putService(new Service(this, "KeyPairGenerator", "EC", Generator.class.getName(), null, null) {
            @Override
            public Object newInstance(Object parameter) {
                return new Generator();
            }
        });
    }

    static void install() {
        // Removing first keeps a single registration, because Security.addProvider returns -1 and
        // adds nothing when a provider of that name is already installed.
        uninstall();
        // addProvider appends at the lowest priority, so lookups that name no provider still reach
        // the platform's own services first.
        Security.addProvider(new DeviceKeyStore());
    }

    static void uninstall() {
        // removeProvider does nothing when the name is absent, so uninstall can run after a test
        // that never installed.
        Security.removeProvider(NAME);
        PAIRS.clear();
    }

    static final class Generator extends KeyPairGeneratorSpi {
        private String alias;

        @Override
        public void initialize(int keysize, SecureRandom random) {
            // A bare key size gives no alias to store the pair under, so only the spec form is
            // accepted.
            throw new UnsupportedOperationException("the key store needs a KeyPairGeneratorSpec");
        }

        @Override
        public void initialize(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
            if (!(params instanceof KeyPairGeneratorSpec)) throw new InvalidAlgorithmParameterException("not a KeyPairGeneratorSpec");
            // Only the alias is taken from the spec; every other field it holds is ignored.
            alias = ((KeyPairGeneratorSpec) params).getKeystoreAlias();
        }

        @Override
        public KeyPair generateKeyPair() {
            try {
                // With no provider named, this resolves to the highest-priority EC generator,
                // which is the platform's, since install appended this provider last; this class
                // is not called again recursively.
                KeyPairGenerator ec = KeyPairGenerator.getInstance("EC");
                ec.initialize(new java.security.spec.ECGenParameterSpec("secp256r1"));
                KeyPair pair = ec.generateKeyPair();
                PAIRS.put(alias, pair);
                return pair;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static final class Store extends KeyStoreSpi {
        @Override
        public Key engineGetKey(String alias, char[] password) {
            // The password is ignored, and the private half of the stored pair is returned.
            KeyPair pair = PAIRS.get(alias);
            return pair == null ? null : pair.getPrivate();
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            Certificate c = engineGetCertificate(alias);
            return c == null ? null : new Certificate[] {c};
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            KeyPair pair = PAIRS.get(alias);
            if (pair == null) return null;
            // The certificate only wraps the stored public key: getEncoded returns the key's own
            // encoding, and both verify methods return without throwing for any key.
            return new Certificate("X.509") {
                @Override
                public byte[] getEncoded() {
                    return pair.getPublic().getEncoded();
                }

                @Override
                public void verify(PublicKey key) {
                }

                @Override
                public void verify(PublicKey key, String sigProvider) {
                }

                @Override
                public String toString() {
                    return "certificate of " + alias;
                }

                @Override
                public PublicKey getPublicKey() {
                    return pair.getPublic();
                }
            };
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            // No creation time is kept, so a present alias reports the current time on every call.
            return PAIRS.containsKey(alias) ? new Date() : null;
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            // Entries come into being only through the generator; all three setters refuse.
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineDeleteEntry(String alias) {
            PAIRS.remove(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            // Enumerates the map's live key view, so the aliases are those present while it is
            // being walked.
            return Collections.enumeration(PAIRS.keySet());
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return PAIRS.containsKey(alias);
        }

        @Override
        public int engineSize() {
            return PAIRS.size();
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            // Every stored alias holds a pair, so each one is a key entry and none is a
            // certificate-only entry.
            return PAIRS.containsKey(alias);
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            for (Map.Entry<String, KeyPair> e : PAIRS.entrySet()) {
                // Matches by public key equality and returns the first alias found; iteration
                // order of the map decides between duplicates.
                if (e.getValue().getPublic().equals(cert.getPublicKey())) return e.getKey();
            }
            return null;
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
        }

        @Override
        public void engineLoad(InputStream stream, char[] password) {
        }
    }
}
