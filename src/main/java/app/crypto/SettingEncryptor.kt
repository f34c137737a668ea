package app.crypto

import java.security.GeneralSecurityException
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

import ralbezo.RalbeZoResult

/**
 * Encrypts a setting (or its integrity data) for upload with a key made from the user id:
 * AES-256-CBC (PKCS#5 padding), key = SHA-256 of the id's UTF-8 bytes, a random 16-byte IV put
 * before the cipher text. A failure carries the exception.
 */
class SettingEncryptor {
    fun encrypt(userId: String, data: ByteArray): RalbeZoResult<ByteArray, GeneralSecurityException> = try {
        val key = MessageDigest.getInstance("SHA-256").digest(userId.toByteArray(Charsets.UTF_8))
        val iv = ByteArray(16).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(iv))
        RalbeZoResult.RalbeZoSuccess(iv + cipher.doFinal(data))
    } catch (e: GeneralSecurityException) {
        RalbeZoResult.RalbeZoFailure(e)
    }
}
