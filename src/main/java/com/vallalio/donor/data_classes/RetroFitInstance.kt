package com.vallalio.donor.data_classes

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class RetroFitInstance {

    companion object {

        /**
         * Built lazily on first use and shared by every caller; Gson maps request and response
         * bodies. The system property fcm.base.url, where a run sets one, points it at another server.
         */
        private val retrofit by lazy {

            Retrofit.Builder()
                .baseUrl(System.getProperty("fcm.base.url", MessageConstants.BASE_URL))
                .addConverterFactory(
                    GsonConverterFactory.create())

                .build()
        }

        /**
         * Created once from the shared Retrofit client; every call goes to its base URL.
         */
        val api: NotificationAPI by lazy {
            retrofit.create(NotificationAPI::class.java)
        }
    }
}
