/*
 * Decrypts Base64 text with AES in CBC mode, using the key and IV strings' bytes, and returns the
 * plaintext up to its first zero byte. It returns null on empty input or on any decoding or cipher
 * failure.
 */
package com.ixvonex.extractor.dex.sign

import android.text.TextUtils
import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object AesUtil {

    @JvmStatic
    fun decrypt(str: String?, key: String, iv: String): String? {
        if (TextUtils.isEmpty(str)) {
            return null
        }
        try {
            val decode = Base64.decode(str, 0)
            // With NoPadding, decoded input that is not a multiple of 16 bytes makes doFinal
            // throw, which is caught and gives null.
            val cipher = Cipher.getInstance("AES/CBC/NoPadding")
            cipher.init(
                Cipher.DECRYPT_MODE,
                SecretKeySpec(key.toByteArray(), "AES"),
                IvParameterSpec(iv.toByteArray())
            )
            val doFinal = cipher.doFinal(decode)
            return doFinal?.run {
                // the plaintext ends at the first zero byte
                var n = 0
                while (n < doFinal.size) {
                    if (this[n] == 0.toByte()) break
                    n++
                }
                // For example, bytes "hi" followed by zero fill give "hi". A buffer with no zero
                // byte is decoded whole.
                String(this, 0, n)
            } ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }
}
