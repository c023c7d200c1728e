// Stand-in for the device's FCM registration service (Google Play services, which this host lacks): gives
// FirebaseMessaging a registration token for this app instance, so FirebaseMessaging.getInstance().token completes.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.iid.internal.FirebaseInstanceIdInternal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/** Named in the manifest's ComponentDiscoveryService, as a library's own manifest would add it. */
public class InstanceIdRegistrar implements ComponentRegistrar {
    @Override
    public List<Component<?>> getComponents() {
        return Collections.singletonList(
                Component.builder(FirebaseInstanceIdInternal.class).factory(c -> new InstanceId()).build());
    }

    /** One id per app instance; a token is made on first request and kept until deleted. */
    static class InstanceId implements FirebaseInstanceIdInternal {
        private final String id = UUID.randomUUID().toString().replace("-", "").substring(0, 22);
        private final List<NewTokenListener> listeners = new ArrayList<>();
        private String token;

        @Override
        public String getId() {
            return id;
        }

        @Override
        public synchronized String getToken() {
            return token;
        }

        @Override
        public Task<String> getTokenTask() {
            String made = null;
            synchronized (this) {
                // The token is made locally from the id; the real one is issued by the FCM
                // backend.
                if (token == null) made = token = id + ":APA91b" + UUID.randomUUID().toString().replace("-", "");
            }
            if (made != null) for (NewTokenListener listener : listeners) listener.onNewToken(made);
            return Tasks.forResult(getToken());
        }

        /**
         * senderId and scope are ignored, so any call clears the one token; the real service
         * deletes the token for that sender and scope.
         */
        @Override
        public synchronized void deleteToken(String senderId, String scope) {
            token = null;
        }

        @Override
        public synchronized void addNewTokenListener(NewTokenListener listener) {
            listeners.add(listener);
        }
    }
}
