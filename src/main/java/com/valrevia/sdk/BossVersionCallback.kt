/*
 * Handles the pay-channel switch response: it takes the entry under the switch key, parses its
 * value string as a JSON map of booleans, and stores the entry's version plus this app's switch in
 * the game publish preferences.
 */
package com.valrevia.sdk

import android.content.Context
import app.json.JsonUtils
import app.log.YLog
import com.valrevia.sdk.bean.BossValue
import com.valrevia.sdk.http.IHttpCallback
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class BossVersionCallback : IHttpCallback<HashMap<String, BossValue>> {
    override fun onSuccess(code: Int, data: HashMap<String, BossValue>) {
        // 获取支付通道控制信息
        val bossValue = data[Constants.BOSS_PAY_WAY_SWITCH_KEY]
        YLog.info("ValreViaManager", "get boss value : $bossValue")
        if (bossValue == null) {
            return
        }
        val value = bossValue.value

        // The TypeToken keeps the generic HashMap<String, Boolean> type that erasure would drop,
        // so Gson can build Boolean values.
        val type: Type = object : TypeToken<HashMap<String, Boolean>>() {}.type
        val valueMap = JsonUtils.fromJson<HashMap<String, Boolean>>(value, type)
        // For an appId of 42 the looked-up key is pure_pay_channel_42.
        val key = "pure_pay_channel_${ValreViaManager.appId}"
        val switchValue: Boolean? = valueMap[key]
        YLog.info("ValreViaManager", "switchValue : $switchValue")

        val editor = ValreViaManager.application.getSharedPreferences(Constants.GAME_PUBLISH_SP_NAME, Context.MODE_PRIVATE)
            .edit()
        // The version is written before the switch, and the editor is applied after each put.
        editor.putInt(Constants.BOSS_PAY_WAY_SWITCH_VERSION, bossValue.version).apply()

        // no switch configured for this app: store true
        if (switchValue == null) {
            editor.putBoolean(Constants.BOSS_PAY_WAY_SWITCH_VALUE, true).apply()
        } else {
            editor.putBoolean(Constants.BOSS_PAY_WAY_SWITCH_VALUE, switchValue).apply()
        }
    }

    override fun onFailed(code: Int, msg: String) {
        // failures are ignored
    }
}
