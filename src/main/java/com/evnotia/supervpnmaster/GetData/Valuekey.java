/*
 * Turns one Base64 text into a UTF-8 string. The decoded bytes are split into salt, nonce and
 * ciphertext, a key is derived from the password and salt, and AES-GCM decrypts and authenticates
 * the rest. Every failure surfaces as one of the declared checked exceptions, mostly
 * BadPaddingException.
 */
package com.evnotia.supervpnmaster.GetData;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

// Decrypts the backend's texts: Base64(salt 16 || nonce 12 || AES-GCM ciphertext+tag),
// key = PBKDF2WithHmacSHA256(password, salt, 32768, 128 bits).
public class Valuekey {

    public static class SecureCompatibleEncryptionExamples {

        public static String decryptString(String base64CiphertextAndNonceAndSalt, String password)
                throws InvalidKeySpecException, NoSuchAlgorithmException, BadPaddingException, InvalidKeyException,
                InvalidAlgorithmParameterException, NoSuchPaddingException, IllegalBlockSizeException {
            byte[] all;
            try {
                // DEFAULT accepts line breaks; malformed input throws IllegalArgumentException,
                // which is rethrown as BadPaddingException.
                all = Base64.decode(base64CiphertextAndNonceAndSalt, Base64.DEFAULT);
            } catch (RuntimeException e) {
                throw new BadPaddingException("not Base64: " + e.getMessage());
            }
            // 28 is the 16-byte salt plus the 12-byte nonce; input of exactly 28 bytes passes this
            // check, but doFinal then throws because the 16-byte tag is missing.
            if (all.length < 28) {
                throw new BadPaddingException("too short");
            }
            byte[] salt = Arrays.copyOfRange(all, 0, 16);
            byte[] nonce = Arrays.copyOfRange(all, 16, 28);
            SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256");
            // The derivation runs on every call, 32768 rounds each time; 128 bits gives an AES-128
            // key.
            byte[] key = factory.generateSecret(new PBEKeySpec(password.toCharArray(), salt, 32768, 128)).getEncoded();
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, nonce));
            // The last 16 bytes are the tag: 60 decoded bytes leave 32 after the header, 16 of
            // plaintext and 16 of tag. A wrong password or altered bytes makes doFinal throw
            // AEADBadTagException, which is a BadPaddingException.
            return new String(cipher.doFinal(all, 28, all.length - 28), StandardCharsets.UTF_8);
        }
    }
}
