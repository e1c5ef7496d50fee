/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, carrying ciphertext as
 * Base64 text, and computes MD5 hex digests. Both cipher methods build the same key from KEY
 * through generateKey and the same IV from the bytes of IV_KEY, so a value from AES_Encrypt
 * decrypts only while both constants stay unchanged. md5 and getMd5Value hash the same bytes but
 * differ in letter case and in how they fail.
 */
package com.evtevan.tradeunion.utils.tools

import android.util.Base64
import java.security.Key
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object AESUtils {
    /**
     * The raw bytes of this string are the AES key, and cipher.init accepts only 16, 24 or 32 of
     * them.
     */
    val KEY = "REPLACE_WITH_KEY"
    /**
     * Its bytes become the CBC initialization vector, which must be exactly 16 bytes and identical
     * for encryption and decryption.
     */
    val IV_KEY = "0102030405060708"

    private const val AESTYPE = "AES/CBC/PKCS5Padding"


    fun AES_Encrypt(plainText: String): String {

        // Empty input short-circuits to an empty string without touching the cipher.
        if(StringUtil.isEmpty(plainText))
             return ""
        var encrypt: ByteArray? = null
        try {
            val key: Key = generateKey()
            val cipher: Cipher = Cipher.getInstance(AESTYPE)
            val initParam = IvParameterSpec(IV_KEY.toByteArray())
            cipher.init(Cipher.ENCRYPT_MODE,key,initParam)
            val plainTextBytes: ByteArray = plainText.toByteArray()  //utf-8
            encrypt = cipher.doFinal(plainTextBytes)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // NO_WRAP keeps the Base64 output on one line with no trailing newline.
        return String(Base64.encode(encrypt, Base64.NO_WRAP))
    }
    fun AES_Decrypt(encryptData: String): String {
        if(StringUtil.isEmpty(encryptData))
            return ""
        var decrypt: ByteArray? = null
        try {
            val key = generateKey()

            val cipher: Cipher = Cipher.getInstance(AESTYPE)
            val initParam = IvParameterSpec(IV_KEY.toByteArray())
            cipher.init(Cipher.DECRYPT_MODE, key,initParam)
            // DEFAULT decoding also tolerates line breaks, so wrapped Base64 input still decodes.
            decrypt = cipher.doFinal(Base64.decode(encryptData,Base64.DEFAULT))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // If decryption threw, decrypt is still null and the method returns an empty string.
        val ans = String(decrypt ?: return "")

        // 去掉首尾所有不大于空格的字符
        var start = 0
        var end = ans.length - 1
        var flag = false
        // Trims like String.trim: the first phase advances start past characters at or below
        // space, and once a non-matching one sets flag, the second phase moves end back. For "
        // ab\n", start stops at 1 and end at 2, giving "ab".
        while (start <= end) {
            val index = if (!flag) start else end
            val match = ans[index] <= ' '
            if (!flag) {
                if (!match) flag = true else start += 1
            } else {
                if (!match) break else end -= 1
            }
        }
        return ans.subSequence(start,end+1).toString()
    }

    @Throws(Exception::class)
    private fun generateKey(): Key {
        try {
            return SecretKeySpec(KEY.toByteArray(),"AES")
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            throw e
        }
    }



    /**
     * 获取字符串md5值
     *
     * @param string
     * @return md5
     */
    fun md5(string: String): String {
        // The digest replaces this array; an MD5 digest is 16 bytes, so the result is 32 hex
        // characters.
        var bytes = ByteArray(32)
        try {
            bytes =
                MessageDigest.getInstance("MD5").digest(string.toByteArray(charset("utf-8")))
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException("Huh, MD5 should be supported?", e)
        } catch (e: Exception) {
            throw RuntimeException("Huh, UTF-8 should be supported?", e)
        }
        val hex = StringBuilder(bytes.size * 2)
        for (b in bytes) {
            // Masking with 0xFF makes the byte unsigned, so -1 becomes 255 and prints as ff;
            // values under 0x10 get a leading zero, so 5 gives 05.
            val i = b.toInt() and 0xFF
            if (i < 0x10) {
                hex.append("0")
            }
            hex.append(Integer.toHexString(i))
        }
        // The result is upper case, while getMd5Value returns the same digest in lower case.
        return hex.toString().toUpperCase()
    }

    /**
     * 获取字符串md5值
     *
     * @param sSecret
     * @return
     */
    fun getMd5Value(sSecret: String): String {
        try {
            val bmd5 =
                MessageDigest.getInstance("MD5")
            // Kotlin's toByteArray defaults to UTF-8, so for equal input this digest matches md5
            // apart from letter case.
            bmd5.update(sSecret.toByteArray())
            var i: Int
            val buf = StringBuffer()
            val b = bmd5.digest()
            for (anB in b) {
                i = anB.toInt()
                // Adding 256 turns a negative byte into its unsigned value, for example -1 becomes
                // 255 and prints as ff.
                if (i < 0) i += 256
                if (i < 16) buf.append("0")
                buf.append(Integer.toHexString(i))
            }
            return buf.toString()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
        // Reached only when MD5 is unavailable, so callers get an empty string instead of an
        // exception.
        return ""
    }

}
