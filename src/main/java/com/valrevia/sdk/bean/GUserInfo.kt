package com.valrevia.sdk.bean

/**
 * The signed-in user as the game receives it and as it is stored (JSON) in the preferences.
 */
class GUserInfo(
    val uid: Long,
    val isNewUser: Boolean,
    var channel: String,
    val thirdInfo: String = "",
    val ts: Long = 0,
    val ext: String = "",
    val regRegion: String = ""
)
