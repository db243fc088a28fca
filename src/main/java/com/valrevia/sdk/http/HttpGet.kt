package com.valrevia.sdk.http

import app.json.JsonUtils
import java.lang.reflect.Type
import java.net.HttpURLConnection
import java.net.URL

object HttpGet {

    /**
     * One plain GET on its own thread. A 2xx body is read as JSON of the given type and handed to
     * onSuccess with the HTTP status; any other status, or any error, goes to onFailed.
     */
    fun <T> request(url: String, type: Type, callback: IHttpCallback<T>) {
        // A new thread per call. Both callbacks run on it, not on the main thread.
        Thread {
            try {
                val connection = URL(url).openConnection() as HttpURLConnection
                // 10 s to connect and 10 s between reads. A timeout ends in onFailed(-1, ...).
                connection.connectTimeout = 10_000
                connection.readTimeout = 10_000
                val code = connection.responseCode
                if (code in 200..299) {
                    val body = connection.inputStream.bufferedReader().use { it.readText() }
                    // A body that does not parse as the type lands in the catch below.
                    callback.onSuccess(code, JsonUtils.fromJson<T>(body, type))
                } else {
                    callback.onFailed(code, connection.responseMessage ?: "")
                }
                connection.disconnect()
            } catch (e: Exception) {
                // -1 means no HTTP status was obtained; msg is the exception text.
                callback.onFailed(-1, e.toString())
            }
        }.start()
    }
}
