/*
 * Handles encrypted payloads exchanged with the server. generateToken stores a new key pair and IV
 * on the object and returns a "y" header pair carrying the encrypted public key. decrypt uses that
 * stored key pair, so a token must first be generated on the same object. decryptFromHeaders reads
 * the mode and key from the "c" and "y" headers.
 */
package novel.crypto;

import android.util.Base64;

import com.bytedance.novel.encrypt.Encrypt;

import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.IntRange;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import java.security.KeyPair;
import java.util.List;
import java.util.Map;

/**
 * encrypt util classes
 */
public final class TokenCipher {
    // key pair
    public KeyPair keyPair;
    // random IV
    public byte[] randomIv;

    /**
     * Returns encWord unchanged unless cMode parses to 1 and key is non-empty: "1" with a key
     * decrypts, while "0", "abc" or "" pass the text through.
     */
    public final String decrypt(String cMode, String key, String encWord) {
        String result = encWord;
        Integer modeInt = StringsKt.toIntOrNull(cMode);
        if (modeInt != null && modeInt == EncryptMode.NORMAL.getCode()) {
            if (key.length() > 0) {
                byte[] originalData = Base64.decode(encWord, Base64.DEFAULT);
                // The IV is the first 16 bytes (indices 0 to 15 inclusive) of the decoded payload;
                // the full payload, IV included, still goes to Encrypt.decrypt.
                List<Byte> ivList = ArraysKt.slice(originalData, new IntRange(0, 15));

                // do the decrypt
                final byte[] result_byte = Encrypt.INSTANCE.decrypt(Base64.decode(key, Base64.DEFAULT), this.keyPair, originalData, CollectionsKt.toByteArray(ivList));
                result = new String(result_byte, Charsets.UTF_8);
            }
        }
        return result;
    }

    public final String decryptFromHeaders(Map<String, List<String>> headerMap, String value) {
        List<String> modeValues = headerMap.get("c");
        // A missing or empty header list becomes "", which decrypt treats as no encryption for the
        // mode and as no key.
        String encryptMode = (modeValues != null && !modeValues.isEmpty()) ? modeValues.get(0) : "";
        List<String> keyValues = headerMap.get("y");
        String secretKey = (keyValues == null || keyValues.isEmpty() ? true : false) ? "" : keyValues.get(0);

        return decrypt(encryptMode, secretKey, value);
    }

    public final Pair<String, String> generateToken() {

        this.keyPair = Encrypt.INSTANCE.generateKeyPair();
        this.randomIv = Encrypt.INSTANCE.generateRandomIv();

        //public key
        final byte[] encodePublicKey = Encrypt.INSTANCE.encodePublicKey(this.keyPair);

        // aes key
        final byte[] aesKey = Encrypt.INSTANCE.generateAesKey();

        //aes encrypt
        final byte[] encrypt = Encrypt.INSTANCE.encrypt(aesKey, this.randomIv, encodePublicKey);

        // result
        final byte[] useToken = Base64.encode(ArraysKt.plus(this.randomIv, encrypt), Base64.NO_WRAP);

        String token = new String(useToken, Charsets.UTF_8);

        return new Pair<>("y", token);
    }

}
