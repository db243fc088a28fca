/*
 * Result of HttpGet: the parsed body with its 2xx status, or else the status (-1 on exception)
 * with a message.
 */
package com.valrevia.sdk.http

interface IHttpCallback<T> {
    fun onSuccess(code: Int, data: T)

    fun onFailed(code: Int, msg: String)
}
