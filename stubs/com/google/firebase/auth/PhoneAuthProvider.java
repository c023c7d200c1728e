// Stand-in for Firebase Authentication (not served by the registry): phone verification by a code it makes and logs.
package com.google.firebase.auth;

import android.util.Log;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/** The code that an SMS would deliver is written to the log under the tag "PhoneAuthProvider". */
public class PhoneAuthProvider {
    private static final String TAG = "PhoneAuthProvider";
    private static final SecureRandom random = new SecureRandom();
    /** verification id -> {phone number, code} */
    private static final Map<String, String[]> sent = new HashMap<>();

    private PhoneAuthProvider() {
    }

    public static class ForceResendingToken {
        ForceResendingToken() {
        }
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }
    }

    /** Makes a 6-digit code for the number, logs it and calls onCodeSent on the main thread. */
    public static void verifyPhoneNumber(PhoneAuthOptions options) {
        FirebaseAuth.onMainThread(() -> {
            String phoneNumber = options.phoneNumber;
            // Only a "+" and 8 to 15 digits pass, so spaces or dashes fail.
            if (phoneNumber == null || !phoneNumber.matches("\\+[0-9]{8,15}")) {
                options.callbacks.onVerificationFailed(
                        new FirebaseAuthInvalidCredentialsException("The phone number is not valid: " + phoneNumber));
                return;
            }
            String verificationId = UUID.randomUUID().toString();
            String code = String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000));
            synchronized (sent) {
                // Entries are never removed, so a code stays valid and reusable for the whole
                // process, unlike Firebase, where codes expire.
                sent.put(verificationId, new String[]{phoneNumber, code});
            }
            Log.i(TAG, "SMS to " + phoneNumber + ": your verification code is " + code);
            options.callbacks.onCodeSent(verificationId, new ForceResendingToken());
        });
    }

    public static PhoneAuthCredential getCredential(String verificationId, String code) {
        return new PhoneAuthCredential(verificationId, code);
    }

    /** The phone number the code was sent to under this verification id, or null when it was not. */
    static String phoneNumberFor(String verificationId, String code) {
        synchronized (sent) {
            String[] entry = sent.get(verificationId);
            return entry != null && entry[1].equals(code) ? entry[0] : null;
        }
    }
}
