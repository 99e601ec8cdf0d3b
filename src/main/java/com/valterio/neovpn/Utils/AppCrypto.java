/*
 * Two separate jobs share this class. The static part is an AES cipher keyed from a passphrase,
 * plus a key derived from the package name by SHA-256 and hex, which init must create before
 * getKey is used. Building an instance reads the first signer from three package-manager sources
 * and sets the shared reversed flag. verifyApp then uses that flag to close an activity.
 */
package com.valterio.neovpn.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** The stored domain list's cipher, and the check of the app's signatures. */
public class AppCrypto {
    private static Context context;
    /**
     * 64 hex characters; null until init has run.
     */
    private static String key;
    /** The signature sources disagree: a re-signed app. */
    public static boolean reversed;

    private byte[] firstSignature;
    private byte[] secondSignature;
    private byte[] thirdSignature;

    public static void init(Context context) {
        // Keeping the application context means the static field does not hold on to an activity.
        AppCrypto.context = context.getApplicationContext();
        setup();
    }

    public static void setup() {
        // Depends only on the package name, so it is the same on every run.
        key = toHex(sha256(context.getPackageName()));
    }

    public static String getKey() {
        return key;
    }

    public static String encrypt(String text, String key) {
        try {
            // NO_WRAP keeps the Base64 output on a single line.
            return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    public static String decrypt(String text, String key) {
        try {
            // Catches every Exception, not only cipher ones, so bad Base64 and a wrong key both
            // give null.
            return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(text, Base64.DEFAULT)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static Cipher cipher(int mode, String key) throws GeneralSecurityException {
        // Each 16-byte block is enciphered separately and PKCS5 padding fills the last one; for
        // example, 4 bytes of text give 16 bytes of cipher text.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The key is the first 16 bytes of the passphrase's SHA-256 hash, so any passphrase gives
        // an AES-128 key.
        cipher.init(mode, new SecretKeySpec(Arrays.copyOf(sha256(key), 16), "AES"));
        return cipher;
    }

    private static byte[] sha256(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            // Every Java platform must provide SHA-256, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

    public static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            // %02x gives two lowercase digits per byte whatever its sign; byte -1 becomes ff.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    public AppCrypto(Context context) {
        try {
            // Both flags are requested at once, so the older signatures array and the newer
            // SigningInfo are both filled in.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES | PackageManager.GET_SIGNING_CERTIFICATES);
            firstSignature = first(info.signatures);
            SigningInfo signingInfo = info.signingInfo;
            // When signingInfo is null, the second and third fields stay null, and reversed is
            // true whenever the first one is not null.
            if (signingInfo != null) {
                secondSignature = first(signingInfo.getApkContentsSigners());
                thirdSignature = first(signingInfo.getSigningCertificateHistory());
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // True unless all three sources give equal bytes. The field is static, so the last
        // instance built decides its value; replacing only the signatures array, as SplashTest
        // does, is enough to set it.
        reversed = !Arrays.equals(firstSignature, secondSignature) || !Arrays.equals(firstSignature, thirdSignature);
    }

    private static byte[] first(Signature[] signatures) {
        // Only the first signer of each source is compared; null or empty arrays give null.
        return signatures == null || signatures.length == 0 ? null : signatures[0].toByteArray();
    }

    public byte[] getFirstSignature() {
        return firstSignature;
    }

    public byte[] getSecondSignature() {
        return secondSignature;
    }

    public byte[] getThirdSignature() {
        return thirdSignature;
    }

    /**
     * Acts on the last AppCrypto built; before any instance exists, reversed is false and nothing
     * happens.
     */
    public static void verifyApp(Activity activity) {
        if (reversed) {
            activity.finish();
        }
    }
}
