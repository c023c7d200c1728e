// Stand-in for Firebase Authentication (not served by the registry): a local sign-in service that lets the app run.
package com.google.firebase.auth;

import androidx.annotation.Nullable;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

/** Keeps the signed-in user for this process; sign-ins complete on the main thread. */
public class FirebaseAuth {
    private static FirebaseAuth instance;
    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) instance = new FirebaseAuth();
        return instance;
    }

    @Nullable
    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    /** The codes are only written to the log, so there is no message language to set. */
    public void useAppLanguage() {
    }

    /** Signs in the user the credential stands for, or fails as the credential's check says. */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        onMainThread(() -> {
            try {
                FirebaseUser user = credential.signIn();
                synchronized (this) {
                    currentUser = user;
                }
                source.setResult(() -> user);
            } catch (FirebaseAuthException e) {
                source.setException(e);
            }
        });
        return source.getTask();
    }

    /** Creates and signs in a user with this email. */
    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        // The password is ignored and an email already in use is not refused, unlike Firebase,
        // which fails on both.
        return signInWithCredential(new AuthCredential() {
            @Override
            FirebaseUser signIn() {
                return new FirebaseUser(null, email, null, null);
            }
        });
    }

    static void onMainThread(Runnable action) {
        new Handler(Looper.getMainLooper()).post(action);
    }
}
