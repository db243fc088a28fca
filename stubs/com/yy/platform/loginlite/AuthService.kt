// Stand-in for the login service (its server is not reachable here), working from its input in
// memory. getSms keeps a fresh 4-digit code for the number and writes it to the log, its way of
// delivering the SMS; smsLogin and bindMobilePhone succeed only with the last code sent to that
// number; thirdLogin and bindThirdToken fail on a blank token or openId. Each account (a number, or
// a channel and openId) keeps one uid, new only the first time; a login issues a one-time token.
package com.yy.platform.loginlite

import android.util.Log
import java.util.UUID
import kotlin.random.Random

class AuthService {
    companion object {
        const val CODE_TYPE_SERVER = 1
        const val RES_WRONG_CODE = 1001
        const val RES_BAD_TOKEN = 1002
    }

    private var requestId = 0
    private var nextUid = 10000L
    private val smsCodes = HashMap<String, String>()
    private val accounts = HashMap<String, Long>()
    private val otps = HashMap<Long, String>()

    fun getSms(phone: String, smsType: String, codeLength: String, ext: String, callback: IGetSmsCallback) {
        val code = (1..4).map { Random.nextInt(10) }.joinToString("")
        smsCodes[phone] = code
        Log.i("AuthService", "SMS to $phone: code $code")
        callback.onSuccess(++requestId)
    }

    fun smsLogin(phone: String, code: String, ext: String, callback: ISmsLoginCallback) {
        val id = ++requestId
        if (!codeMatches(phone, code)) {
            callback.onFail(id, CODE_TYPE_SERVER, RES_WRONG_CODE, "wrong verification code")
            return
        }
        val isNew = !accounts.containsKey("phone:$phone")
        callback.onSuccess(id, YYInfo(login("phone:$phone"), isNew, System.currentTimeMillis(), ""))
    }

    fun thirdLogin(
        channel: String, token: String, loginType: Int, openId: String,
        ext1: String, ext2: String, callback: IThirdLoginCallback
    ) {
        val id = ++requestId
        if (token.isBlank() || openId.isBlank()) {
            callback.onFail(id, CODE_TYPE_SERVER, RES_BAD_TOKEN, "invalid $channel token")
            return
        }
        val isNew = !accounts.containsKey("$channel:$openId")
        val uid = login("$channel:$openId")
        callback.onSuccess(id, ThirdInfo(uid, isNew, channel, openId, System.currentTimeMillis(), ""))
    }

    fun bindMobilePhone(phone: String, uid: Long, code: String, callback: IBindMobilePhoneCallback) {
        val id = ++requestId
        if (!codeMatches(phone, code)) {
            callback.onFail(id, CODE_TYPE_SERVER, RES_WRONG_CODE, "wrong verification code")
            return
        }
        accounts["phone:$phone"] = uid
        callback.onSuccess(id)
    }

    fun bindThirdToken(
        channel: String, token: String, loginType: Int, openId: String, uid: Long,
        callback: IThirdLoginCallback
    ) {
        val id = ++requestId
        if (token.isBlank() || openId.isBlank()) {
            callback.onFail(id, CODE_TYPE_SERVER, RES_BAD_TOKEN, "invalid $channel token")
            return
        }
        accounts["$channel:$openId"] = uid
        callback.onSuccess(id, ThirdInfo(uid, false, channel, openId, System.currentTimeMillis(), ""))
    }

    /** The one-time token issued at the last login of this uid, "" when none. */
    fun getOtp(uid: Long): String = otps[uid] ?: ""

    private fun codeMatches(phone: String, code: String): Boolean =
        code.isNotEmpty() && smsCodes[phone] == code

    private fun login(account: String): Long {
        val uid = accounts.getOrPut(account) { nextUid++ }
        otps[uid] = UUID.randomUUID().toString()
        return uid
    }
}
