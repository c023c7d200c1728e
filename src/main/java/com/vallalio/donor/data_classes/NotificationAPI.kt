/*
 * Retrofit interface that posts a PushNotification as JSON to fcm/send, resolved against the base
 * URL. Being suspend, it must be called from a coroutine, and it returns the raw Response.
 */
package com.vallalio.donor.data_classes

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface NotificationAPI {
    /**
     * Annotation arguments must be compile-time constants, so these headers are fixed when the
     * code is compiled.
     */
    @Headers("Authorization: key=${MessageConstants.SERVER_KEY}", "Content-Type:${MessageConstants.CONTENT_TYPE}")
    @POST("fcm/send")
    suspend fun postNotification(@Body notification: PushNotification): Response<ResponseBody>
}
