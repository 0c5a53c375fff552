// Stand-in for com.bytedance.novel.encrypt.Encrypt of the ByteDance novel SDK (Pangle repository, not
// served; the real one is native, libnovelencrypt.so): the token cipher on the JDK's crypto. The client
// key pair is EC P-256; a reply is AES/CBC under SHA-256 of the ECDH secret between the client's private
// key and the server key sent back, with the IV in front of the cipher text.
package com.bytedance.novel.encrypt;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class Encrypt {
    public static final Encrypt INSTANCE = new Encrypt();
    private final SecureRandom random = new SecureRandom();

    private Encrypt() {
    }

    public KeyPair generateKeyPair() {
        try {
            KeyPairGenerator g = KeyPairGenerator.getInstance("EC");
            g.initialize(new ECGenParameterSpec("secp256r1"), random);
            return g.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("EC key pair", e);
        }
    }

    public byte[] generateRandomIv() {
        byte[] iv = new byte[16];
        random.nextBytes(iv);
        return iv;
    }

    public byte[] generateAesKey() {
        byte[] key = new byte[32];
        random.nextBytes(key);
        return key;
    }

    public byte[] encodePublicKey(KeyPair keyPair) {
        return keyPair.getPublic().getEncoded();
    }

    /** AES/CBC/PKCS5 of data under key and iv. */
    public byte[] encrypt(byte[] key, byte[] iv, byte[] data) {
        return aes(Cipher.ENCRYPT_MODE, key, iv, data);
    }

    /** Opens a reply: data is the IV followed by the cipher text, serverKey the server's X.509 EC key. */
    public byte[] decrypt(byte[] serverKey, KeyPair keyPair, byte[] data, byte[] iv) {
        try {
            PublicKey server = KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(serverKey));
            KeyAgreement agreement = KeyAgreement.getInstance("ECDH");
            agreement.init(keyPair.getPrivate());
            agreement.doPhase(server, true);
            byte[] key = MessageDigest.getInstance("SHA-256").digest(agreement.generateSecret());
            return aes(Cipher.DECRYPT_MODE, key, iv, Arrays.copyOfRange(data, iv.length, data.length));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("decrypt", e);
        }
    }

    private static byte[] aes(int mode, byte[] key, byte[] iv, byte[] data) {
        try {
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return c.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("aes", e);
        }
    }
}
