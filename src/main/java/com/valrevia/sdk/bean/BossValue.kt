/*
 * Holds one config entry: a version number and its raw value string.
 */
package com.valrevia.sdk.bean

class BossValue {
    var version = -1
    var value = ""

    override fun toString(): String {
        return "BossValue(version=$version, value='$value')"
    }
}
