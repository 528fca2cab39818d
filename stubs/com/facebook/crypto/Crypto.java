// Stand-in for Facebook Conceal: encrypts and decrypts with javax.crypto (AES-GCM, the Entity as
// associated data), since Conceal's native library doesn't load on a desktop JVM.
package com.facebook.crypto;

import com.facebook.crypto.exception.CryptoInitializationException;
import com.facebook.crypto.exception.KeyChainException;
import com.facebook.crypto.keychain.KeyChain;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Output layout: version byte, key length byte, IV, then the ciphertext with its 16-byte tag.
 * Reading fails with an IOException when the data, the key or the entity differ.
 */
public class Crypto {

    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final byte VERSION = 1;
    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;

    private final KeyChain keyChain;
    private final CryptoConfig config;

    public Crypto(KeyChain keyChain, CryptoConfig config) {
        this.keyChain = keyChain;
        this.config = config;
    }

    public boolean isAvailable() {
        try {
            Cipher.getInstance(TRANSFORMATION);
            return true;
        } catch (GeneralSecurityException e) {
            return false;
        }
    }

    public byte[] encrypt(byte[] plainText, Entity entity)
            throws KeyChainException, CryptoInitializationException, IOException {
        byte[] iv = keyChain.getNewIV();
        Cipher cipher = cipher(Cipher.ENCRYPT_MODE, iv, entity);
        byte[] sealed;
        try {
            sealed = cipher.doFinal(plainText);
        } catch (GeneralSecurityException e) {
            throw new CryptoInitializationException(e);
        }
        byte[] out = new byte[2 + iv.length + sealed.length];
        out[0] = VERSION;
        out[1] = (byte) config.keyLength;
        System.arraycopy(iv, 0, out, 2, iv.length);
        System.arraycopy(sealed, 0, out, 2 + iv.length, sealed.length);
        return out;
    }

    /** Reads the header at once; the tag is checked when the returned stream reaches its end. */
    public InputStream getCipherInputStream(InputStream cipherStream, Entity entity)
            throws IOException, CryptoInitializationException, KeyChainException {
        DataInputStream in = new DataInputStream(cipherStream);
        byte version = in.readByte();
        byte keyLength = in.readByte();
        if (version != VERSION || keyLength != (byte) config.keyLength) {
            throw new IOException("Unexpected crypto header " + version + "/" + keyLength);
        }
        byte[] iv = new byte[IV_LENGTH];
        in.readFully(iv);
        return new CipherInputStream(cipherStream, cipher(Cipher.DECRYPT_MODE, iv, entity));
    }

    private Cipher cipher(int mode, byte[] iv, Entity entity)
            throws KeyChainException, CryptoInitializationException {
        byte[] key = keyChain.getCipherKey();
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(TAG_BITS, iv));
            cipher.updateAAD(entity.getBytes());
            return cipher;
        } catch (GeneralSecurityException e) {
            throw new CryptoInitializationException(e);
        }
    }
}
