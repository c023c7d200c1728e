// Stand-in for Firebase Authentication (not served by the registry): a signed-in user.
package com.google.firebase.auth;

import androidx.annotation.Nullable;

import android.net.Uri;

/**
 * Concrete, with values fixed when built, unlike the library's abstract FirebaseUser.
 */
public class FirebaseUser {
    private final String phoneNumber;
    private final String email;
    private final String displayName;
    private final Uri photoUrl;

    FirebaseUser(String phoneNumber, String email, String displayName, Uri photoUrl) {
        this.phoneNumber = phoneNumber;
        this.email = email;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
    }

    @Nullable
    public String getPhoneNumber() {
        return phoneNumber;
    }

    @Nullable
    public String getEmail() {
        return email;
    }

    @Nullable
    public String getDisplayName() {
        return displayName;
    }

    @Nullable
    public Uri getPhotoUrl() {
        return photoUrl;
    }
}
