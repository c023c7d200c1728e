package com.vallalio.donor.data_classes

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class RetroFitInstance {

    companion object {

        /**
         * Built lazily on first use and shared by every caller; Gson maps request and response
         * bodies.
         */
        private val retrofit by lazy {

            Retrofit.Builder()
                .baseUrl("https://fcm.googleapis.com/")
                .addConverterFactory(
                    GsonConverterFactory.create())

                .build()
        }

        /**
         * Created once from the shared Retrofit client; every call goes to the fcm.googleapis.com
         * base URL.
         */
        val api: NotificationAPI by lazy {
            retrofit.create(NotificationAPI::class.java)
        }
    }
}
