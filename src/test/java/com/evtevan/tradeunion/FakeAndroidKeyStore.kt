/*
 * Registers an in-memory JCA provider under the name "AndroidKeyStore" that answers KeyStore and
 * AES KeyGenerator lookups. Generator puts each key it makes into the shared companion map under
 * the alias taken from its KeyGenParameterSpec, and Store reads, lists and deletes entries in that
 * same map, so a key generated through KeyGenerator can be fetched at once through
 * KeyStore.getKey. Only engineDeleteEntry removes entries, so keys stay for as long as the class
 * is loaded.
 */
package com.evtevan.tradeunion

import android.security.keystore.KeyGenParameterSpec
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

/**
 * Robolectric has no "AndroidKeyStore" provider: this one keeps the AES keys that FingerprintPopup makes, in memory,
 * so that the popup can reach the fingerprint sensor (ShadowFingerprintManager). install() before the popup shows.
 */
class FakeAndroidKeyStore : Provider("AndroidKeyStore", "1", "in-memory keys for tests") {
    /**
     * The JCA creates the nested SPI classes reflectively from these class names, so each needs a
     * public no-argument constructor, which both have.
     */
    init {
        put("KeyStore.AndroidKeyStore", Store::class.java.name)
        put("KeyGenerator.AES", Generator::class.java.name)
    }

    /**
     * Every entry is a key entry: certificates, chains and creation dates are not kept, so those
     * queries answer false or null.
     */
    class Store : KeyStoreSpi() {
        override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]
        /**
         * KeyStore must be loaded before use; nothing is read here because the entries already
         * live in the companion map.
         */
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}
        override fun engineAliases() = Collections.enumeration(keys.keys)
        override fun engineContainsAlias(alias: String) = alias in keys
        override fun engineSize() = keys.size
        override fun engineIsKeyEntry(alias: String) = alias in keys
        override fun engineIsCertificateEntry(alias: String) = false
        override fun engineGetCertificate(alias: String): Certificate? = null
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
        override fun engineGetCreationDate(alias: String): Date? = null
        /**
         * Password and chain are dropped: the key is stored as given, replacing any earlier key
         * under the same alias.
         */
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<Certificate>?) {
            keys[alias] = key
        }
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<Certificate>?) =
            throw UnsupportedOperationException()
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()
        override fun engineDeleteEntry(alias: String) {
            keys.remove(alias)
        }
        override fun engineStore(stream: OutputStream, password: CharArray?) = throw UnsupportedOperationException()
    }

    class Generator : KeyGeneratorSpi() {
        private var alias = ""
        override fun engineInit(random: SecureRandom?) {}
        override fun engineInit(keysize: Int, random: SecureRandom?) {}
        /**
         * The cast assumes a KeyGenParameterSpec; any other spec type throws ClassCastException.
         */
        override fun engineInit(params: AlgorithmParameterSpec, random: SecureRandom?) {
            alias = (params as KeyGenParameterSpec).keystoreAlias
        }
        /**
         * Sixteen random bytes make a 128-bit AES key, stored under the alias so KeyStore.getKey
         * returns this same object.
         */
        override fun engineGenerateKey(): SecretKey =
            SecretKeySpec(ByteArray(16).also { SecureRandom().nextBytes(it) }, "AES").also { keys[alias] = it }
    }

    companion object {
        val keys = HashMap<String, Key>()
        /**
         * addProvider refuses a second provider with a name already registered, so any earlier one
         * is removed first; repeated calls leave exactly one.
         */
        fun install() {
            Security.removeProvider("AndroidKeyStore")
            Security.addProvider(FakeAndroidKeyStore())
        }
    }
}
