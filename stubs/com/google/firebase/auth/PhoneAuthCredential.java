// Stand-in for Firebase Authentication (not served by the registry): a verification id with the code typed for it.
package com.google.firebase.auth;

import androidx.annotation.Nullable;

public class PhoneAuthCredential extends AuthCredential {
    private final String verificationId;
    private final String smsCode;

    PhoneAuthCredential(String verificationId, String smsCode) {
        this.verificationId = verificationId;
        this.smsCode = smsCode;
    }

    @Nullable
    public String getSmsCode() {
        return smsCode;
    }

    /** Accepted only with the code sent for this verification id; signs in that phone number. */
    @Override
    FirebaseUser signIn() throws FirebaseAuthException {
        String phoneNumber = PhoneAuthProvider.phoneNumberFor(verificationId, smsCode);
        if (phoneNumber == null) {
            throw new FirebaseAuthInvalidCredentialsException("The verification code is invalid for this verification id.");
        }
        return new FirebaseUser(phoneNumber, null, null, null);
    }
}
