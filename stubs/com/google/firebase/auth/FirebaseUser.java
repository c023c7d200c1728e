// Stand-in for Firebase Authentication (not served by the registry): a signed-in user.
package com.google.firebase.auth;

import android.net.Uri;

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

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }
}
