/*
 * Wraps one shared Gson instance so callers can serialize objects and parse JSON into a given
 * reflected type.
 */
package app.json

import com.google.gson.Gson
import java.lang.reflect.Type

object JsonUtils {
    @JvmField
    val gson: Gson = Gson()

    fun toJson(entry: Any): String {
        return gson.toJson(entry)
    }

    fun <T> fromJson(json: String, typeOfT: Type): T {
        return gson.fromJson<T>(json, typeOfT)
    }
}
