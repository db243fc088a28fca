/*
 * Process-wide SDK state that init fills and the dialogs and pay code read. init stores the game's
 * identifiers, creates the login AuthService and, on a background thread, asks bossUrl for the
 * pay-channel switch. The other members read or reset this state. init therefore has to run before
 * them: application is lateinit and throws if read earlier.
 */
package com.valrevia.sdk

import android.app.Application
import android.content.Context
import com.google.gson.reflect.TypeToken
import com.valrevia.sdk.bean.BossValue
import com.valrevia.sdk.bean.GUserInfo
import com.valrevia.sdk.http.HttpGet
import com.yy.platform.loginlite.AuthService
import java.util.UUID

object ValreViaManager {
    lateinit var application: Application
    var debuggable = false
    var appId = 0
    var gameId = ""
    var payPageId = ""
    var hdid = ""
    var uid = 0L
    var userInfo: GUserInfo? = null
    var auth: AuthService? = null

    /** Where init asks for the pay-channel switch; set it before init to use another server. */
    var bossUrl = Constants.URL_BOSS_CONFIG

    var loggedIn = false
        private set

    fun init(application: Application, appId: Int, gameId: String, payPageId: String, debuggable: Boolean) {
        this.application = application
        this.appId = appId
        this.gameId = gameId
        this.payPageId = payPageId
        this.debuggable = debuggable
        val sp = application.getSharedPreferences(Constants.GAME_PUBLISH_SP_NAME, Context.MODE_PRIVATE)
        // hdid is created once per install and then reused on every later init. It is a random
        // UUID with its dashes removed (32 hex characters), saved in the preferences.
        hdid = sp.getString(Constants.KEY_HDID, null) ?: UUID.randomUUID().toString().replace("-", "").also {
            sp.edit().putString(Constants.KEY_HDID, it).apply()
        }
        auth = AuthService()
        // init returns at once, and HttpGet delivers the parsed config map to BossVersionCallback
        // later on its own thread.
        HttpGet.request(bossUrl, object : TypeToken<HashMap<String, BossValue>>() {}.type, BossVersionCallback())
    }

    fun setLogin(login: Boolean) {
        loggedIn = login
    }

    /** Clears the signed-in user, in memory and stored. */
    fun logout() {
        loggedIn = false
        userInfo = null
        uid = 0L
        application.getSharedPreferences(Constants.GAME_PUBLISH_SP_NAME, Context.MODE_PRIVATE)
            .edit().remove(Constants.KEY_GAME_USER_INFO).apply()
    }

    fun getAppVersion(): String {
        // versionName may be null, which is why "" is returned in that case.
        return application.packageManager.getPackageInfo(application.packageName, 0).versionName ?: ""
    }

    /** The login service's one-time token for the signed-in uid, "" when there is none. */
    fun getOpt(): String {
        return auth?.getOtp(uid) ?: ""
    }
}
