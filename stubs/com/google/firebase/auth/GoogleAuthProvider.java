// Stand-in for Firebase Authentication (not served by the registry): sign-in with a Google id token.
package com.google.firebase.auth;

import android.net.Uri;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class GoogleAuthProvider {
    private GoogleAuthProvider() {
    }

    /** Signs in the user named by the id token, a JWT whose payload holds the "email" claim. */
    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential() {
            @Override
            FirebaseUser signIn() throws FirebaseAuthException {
                try {
                    String[] parts = idToken.split("\\.");
                    if (parts.length != 3) throw new IllegalArgumentException("not a JWT");
                    // The signature and expiry are not checked here, unlike Firebase, which
                    // verifies the token.
                    byte[] payload = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
                    JSONObject claims = new JSONObject(new String(payload, StandardCharsets.UTF_8));
                    String picture = claims.optString("picture", null);
                    return new FirebaseUser(null, claims.getString("email"), claims.optString("name", null),
                            picture == null ? null : Uri.parse(picture));
                } catch (JSONException | RuntimeException e) {
                    throw new FirebaseAuthInvalidCredentialsException("The Google id token is not valid: " + e.getMessage());
                }
            }
        };
    }
}
