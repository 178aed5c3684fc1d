/*
 * Registers a JCA provider named "AndroidKeyStore" so that code asking for that provider's
 * KeyStore or AES KeyGenerator runs on a plain JVM. The generator and the store share one static
 * map from alias to SecretKey. Generating a key records it under the alias taken from the
 * KeyGenParameterSpec, and the store reads, lists and deletes entries in that same map. Because
 * the map is static, keys outlive any single KeyStore or KeyGenerator instance and are visible to
 * every test in the JVM. install must run before the first getInstance call that names this
 * provider.
 */
package ixreto.com.balu;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGenerator;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;

/**
 * The device's part for the fingerprint screens: the phone's "AndroidKeyStore" (Robolectric has
 * none), as a JCA provider holding the AES keys that KeyGenerator.getInstance("AES",
 * "AndroidKeyStore") makes under the KeyGenParameterSpec's alias.
 */
public final class DeviceKeyStore extends Provider {
    /**
     * Shared by Generator and Store. A ConcurrentHashMap rejects a null alias or key. So if a key
     * is generated without the spec-based engineInit, alias is still null, the put throws, and
     * engineGenerateKey rethrows that as IllegalStateException.
     */
    private static final Map<String, SecretKey> keys = new ConcurrentHashMap<>();

    private DeviceKeyStore() {
        super("AndroidKeyStore", "1.0", "the test device's key store");
        // JCA creates these classes reflectively by name, so both nested classes must stay public
        // with a no-argument constructor.
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyGenerator.AES", Generator.class.getName());
    }

    /** Installs the key store (once). */
    public static void install() {
        // The lookup by name makes repeat calls no-ops. addProvider appends the provider at the
        // lowest priority.
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(new DeviceKeyStore());
    }

    public static final class Generator extends KeyGeneratorSpi {
        private String alias;

        @Override protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
            // Any other spec type fails here with ClassCastException. Only the alias is kept, so
            // the spec's key size and purposes have no effect on the key produced.
            alias = ((KeyGenParameterSpec) params).getKeystoreAlias();
        }

        @Override protected void engineInit(SecureRandom random) {
            throw new IllegalStateException("needs a KeyGenParameterSpec");
        }

        @Override protected void engineInit(int keySize, SecureRandom random) {
            throw new IllegalStateException("needs a KeyGenParameterSpec");
        }

        @Override protected SecretKey engineGenerateKey() {
            try {
                // With no provider named, a provider ahead of this one in priority order supplies
                // the AES key. The key is put in the map before it is returned, so
                // Store.engineGetKey can later find it by alias.
                SecretKey key = KeyGenerator.getInstance("AES").generateKey();
                keys.put(alias, key);
                return key;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static final class Store extends KeyStoreSpi {
        /**
         * The password is ignored, and an unknown alias gives null.
         */
        @Override public Key engineGetKey(String alias, char[] password) { return keys.get(alias); }
        @Override public Certificate[] engineGetCertificateChain(String alias) { return null; }
        @Override public Certificate engineGetCertificate(String alias) { return null; }
        @Override public Date engineGetCreationDate(String alias) { return null; }
        /**
         * Only SecretKey entries are accepted; other Key types fail the cast. Reusing an alias
         * replaces the earlier key.
         */
        @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { keys.put(alias, (SecretKey) key); }
        @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { throw new UnsupportedOperationException(); }
        @Override public void engineSetCertificateEntry(String alias, Certificate cert) { throw new UnsupportedOperationException(); }
        @Override public void engineDeleteEntry(String alias) { keys.remove(alias); }
        @Override public Enumeration<String> engineAliases() { return Collections.enumeration(keys.keySet()); }
        @Override public boolean engineContainsAlias(String alias) { return keys.containsKey(alias); }
        @Override public int engineSize() { return keys.size(); }
        @Override public boolean engineIsKeyEntry(String alias) { return keys.containsKey(alias); }
        @Override public boolean engineIsCertificateEntry(String alias) { return false; }
        @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
        /**
         * load and store do nothing, so nothing persists beyond the static map. The usual
         * load(null) call before use still succeeds.
         */
        @Override public void engineStore(OutputStream stream, char[] password) { }
        @Override public void engineLoad(InputStream stream, char[] password) { }
    }
}
