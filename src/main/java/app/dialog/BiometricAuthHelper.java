package app.dialog;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;
import android.os.CancellationSignal;
import android.security.KeyPairGeneratorSpec;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import app.dialog.callbacks.AuthCallback;

import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Calendar;
import java.util.Date;

import javax.security.auth.x500.X500Principal;

/**
 * Biometric Authentication helper.
 */
public class BiometricAuthHelper {

    /**
     * Log tag.
     */
    private String tag = "BIOMETRIC UTILS";

    /**
     * Application context.
     */
    private final Context context;

    /**
     * Class constructor
     *
     * @param context The context.
     */
    public BiometricAuthHelper(Context context) {
        // Used for key generation, the package manager, prompt building and the main executor.
        this.context = context;
    }

    /**
     * Returns a cancellation signal that can be passed to
     * {@link BiometricPrompt#authenticate} to cancel the authentication prompt.
     *
     * @return The cancellation signal.
     */
    private CancellationSignal createCancellationSignal() {
        CancellationSignal signal = new CancellationSignal();
        // The listener is empty, so cancelling adds nothing beyond what the prompt itself reports.
        signal.setOnCancelListener(() -> { });
        return signal;
    }

    /**
     * Creates an EC key pair in the Android key store.
     *
     * @return The EC keypair.
     * @throws InvalidAlgorithmParameterException Invalid algo exception.
     * @throws NoSuchAlgorithmException           Cannot find algo exception.
     * @throws NoSuchProviderException            Cannot find provider.
     */
    private KeyPair createKeyPair() throws InvalidAlgorithmParameterException, NoSuchAlgorithmException, NoSuchProviderException {
        Calendar instance = Calendar.getInstance();
        // getTime() comes before add() because add() mutates the same Calendar; swapping them
        // would make start equal end.
        Date startDate = instance.getTime();
        // Validity spans 25 years, e.g. a key created in year N expires in year N+25.
        instance.add(Calendar.YEAR, 25);
        Date endDate = instance.getTime();
        // The alias set below must match the one authenticate passes, or loadKeyPair never finds
        // the pair and a new one is generated on every call.
        KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("EC", "AndroidKeyStore");
        keyPairGenerator.initialize(new KeyPairGeneratorSpec.Builder(context)
                .setAlias("androiddebugkey")
                .setStartDate(startDate)
                .setEndDate(endDate)
                .setSerialNumber(BigInteger.valueOf(1L))
                .setSubject(new X500Principal("CN=test1"))
                .build());

        return keyPairGenerator.generateKeyPair();
    }

    /**
     * Loads a {@link KeyPair} from the Android {@link KeyStore}.
     * <p>
     * Returns null if the alias doesn't exist.
     *
     * @param alias The alias.
     * @return The keypair.
     * @throws IOException                        IO Exception.
     * @throws KeyStoreException                  {@link KeyStoreException}
     * @throws NoSuchAlgorithmException           {@link NoSuchAlgorithmException}
     * @throws UnrecoverableKeyException          {@link UnrecoverableKeyException}
     * @throws CertificateException               {@link CertificateException}
     */
    private KeyPair loadKeyPair(String alias) throws IOException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, CertificateException {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        // The key store must be loaded before any query; AndroidKeyStore takes no stream, hence
        // null.
        keyStore.load(null);

        if (keyStore.containsAlias(alias)) {
            // The public key comes from the stored certificate; the private key is fetched with a
            // null password.
            PublicKey publicKey = keyStore.getCertificate(alias).getPublicKey();
            PrivateKey privateKey = (PrivateKey) keyStore.getKey(alias, null);

            return new KeyPair(publicKey, privateKey);
        }

        // A missing alias yields null rather than an exception.
        return null;
    }

    /**
     * Creates an ECDSA {@link Signature} from a {@link KeyPair}.
     * See {@link #loadKeyPair} for more clarification of what is a {@link KeyPair} of an AndroidKeyStore.
     *
     * @param alias The alias.
     * @return The ECDSA Signature.
     * @throws IOException                        IO Exception.
     * @throws InvalidAlgorithmParameterException Invalid algo exceptio.
     * @throws InvalidKeyException                Invalid key exception.
     * @throws KeyStoreException                  {@link KeyStoreException}
     * @throws NoSuchAlgorithmException           {@link NoSuchAlgorithmException}
     * @throws NoSuchProviderException            Provider exception.
     * @throws UnrecoverableKeyException          {@link UnrecoverableKeyException}
     * @throws CertificateException               {@link CertificateException}
     */
    private Signature createSignature(String alias) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException {
        final String algo = "SHA256withECDSA";

        final KeyPair keyPair = this.loadKeyPair(alias);
        // An existing pair is reused, so only the first call, or one after the alias is removed,
        // creates keys.
        if (keyPair != null) {
            Signature signature = Signature.getInstance(algo);
            signature.initSign(keyPair.getPrivate());

            return signature;
        }

        // The new pair is created under the alias fixed in createKeyPair, whatever alias was
        // passed.
        Signature signature = Signature.getInstance(algo);
        signature.initSign(this.createKeyPair().getPrivate());

        return signature;
    }

    /**
     * Returns whether Biometric Authentication, Face ID and fingerprint, can be used.
     * <p>
     * Note: These authentication system is available from Android 9.
     *
     * @return Whether it can be used.
     */
    public static boolean canUseBiometric(Context context) {
        // Below API 28 this is always false; at 28 or above, face and fingerprint must both report
        // enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return isFaceIdEnabled(context) && isFingerprintEnabled(context);
        }
        return false;
    }

    /**
     * Returns whether Fingerprint usage is enabled.
     *
     * @return Is Fingerprint authentication enabled.
     */
    public static boolean isFingerprintEnabled(Context context) {
        return FingerprintManagerCompat.from(context).hasEnrolledFingerprints();
    }

    /**
     * Returns whether Face ID usage is enabled.
     *
     * @return Is Face ID authentication enabled.
     */
    public static boolean isFaceIdEnabled(Context context) {
        return FingerprintManagerCompat.from(context).isHardwareDetected();
    }

    /**
     * Returns whether the phone supports fingerprint hardware.
     *
     * @return Has fingerprint hardware.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean hasFingerprintFeature() {
        // Checks only the hardware feature, not whether any fingerprint is enrolled.
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_FINGERPRINT);
    }

    /**
     * Initiates the authentication.
     *
     * @param cb The callback.
     */
    @TargetApi(Build.VERSION_CODES.P)
    public void authenticate(AuthCallback cb) {
        // Without the feature the method returns without calling any callback.
        if (this.hasFingerprintFeature()) {
            Signature signature;
            try {
                // Key or signature failures surface as an unchecked exception to the caller, not
                // through cb.
                signature = this.createSignature("androiddebugkey");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }

            // Passing the main executor means the negative button and all callbacks below run on
            // the main thread.
            BiometricPrompt biometricPrompt = new BiometricPrompt.Builder(this.context)
                    .setTitle("Sample App")
                    .setDescription("")
                    .setSubtitle("")
                    .setNegativeButton(context.getString(StringIds.cancel), this.context.getMainExecutor(),
                            (dialog, which) -> {
                                cb.onCancel();
                            })
                    .build();

            final CancellationSignal cancellationSignal = this.createCancellationSignal();
            BiometricPrompt.AuthenticationCallback callback = new BiometricPrompt.AuthenticationCallback() {
                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    // System and user cancels both map to onCancel; error codes not matched here
                    // produce no call on cb.
                    if (errorCode == BiometricPrompt.BIOMETRIC_ERROR_CANCELED || errorCode == BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED) {
                        cb.onCancel();
                    } else if (errorCode == BiometricPrompt.BIOMETRIC_ERROR_NO_BIOMETRICS) {
                        // No biometrics are enrolled, so all three biometric flags are switched
                        // off before onResult(null); callers must accept a null result.
                        SessionManager.setBiometricEnabled(context, false);
                        SessionManager.setBiometricPaymentEnabled(context, false);
                        SessionManager.setBiometricLoginEnabled(context, false);
                        cb.onResult(null);
                    }
                }

                @Override
                public void onAuthenticationFailed() {
                    // The sample was read but not recognised; the prompt stays open and may call
                    // this again.
                    cb.onFailed();
                }

                @Override
                public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                    super.onAuthenticationHelp(helpCode, helpString);
                }

                @Override
                public void onAuthenticationSucceeded(final BiometricPrompt.AuthenticationResult result) {
                    // The result carries the CryptoObject whose Signature is now unlocked for
                    // signing.
                    cb.onResult(result);
                }
            };

            if (signature != null) {
                // Wrapping the Signature in a CryptoObject ties the prompt to the key-store key.
                biometricPrompt.authenticate(new BiometricPrompt.CryptoObject(signature), cancellationSignal, this.context.getMainExecutor(), callback);
            }
        }
    }
}
