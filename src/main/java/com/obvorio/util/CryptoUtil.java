/*
 * Encrypts and decrypts whole byte buffers with AES in CBC mode with PKCS7 padding, and makes
 * random IVs. The caller owns the key and IV, and decryption needs the same pair used for
 * encryption. When any exception occurs, both cipher methods return null rather than throwing.
 */
package com.obvorio.util;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {
    /**
     * A new Cipher is built on every call, so calls share no state. The key length picks the AES
     * variant, for example 16 bytes for AES-128, and the IV must be one 16-byte block.
     */
    public static byte[] aesEncrypt(byte[] input, byte[] key, byte[] iv) {
        byte[] result = null;

        try
        {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
            IvParameterSpec ivSpec = new IvParameterSpec(iv);

            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
            result = cipher.doFinal(input);
        }
        catch (Exception e)
        {
        }

        return result;
    }

    public static byte[] aesDecrypt(byte[] input, byte[] key, byte[] iv) {
        byte[] result = null;

        try
        {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
            IvParameterSpec ivSpec = new IvParameterSpec(iv);

            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
            // A wrong key or IV usually fails here during padding removal. The exception is
            // caught, so the caller gets null.
            result = cipher.doFinal(input);
        }
        catch (Exception e)
        {
        }

        return result;
    }

    /**
     * Any length is accepted; pass 16 to get an IV that fits the CBC methods above.
     */
    public static byte[] generateRandomIV(int length) {
        SecureRandom random = new SecureRandom();
        byte bytes[] = new byte[length];
        random.nextBytes(bytes);
        return bytes;
    }
}
