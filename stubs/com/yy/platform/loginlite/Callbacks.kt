// Stand-in for the login service's client library (not served here): the callbacks and beans that
// its calls answer with.
package com.yy.platform.loginlite

class NextVerify

class YYInfo(val mUid: Long, val mIsNewUser: Boolean, val mTS: Long, val regRegion: String) {
    override fun toString(): String = "YYInfo(uid=$mUid, isNewUser=$mIsNewUser)"
}

class ThirdInfo(
    val mUid: Long,
    val mIsNewUser: Boolean,
    val mChannel: String,
    val mThirdInfo: String,
    val mTS: Long,
    val mExt: String
) {
    override fun toString(): String = "ThirdInfo(uid=$mUid, isNewUser=$mIsNewUser, channel=$mChannel)"
}

interface IGetSmsCallback {
    fun onSuccess(requestId: Int)

    fun onFail(requestId: Int, codeType: Int, resCode: Int, resDesc: String?)
}

interface ISmsLoginCallback {
    fun onSuccess(requestId: Int, universalInfo: YYInfo?)

    fun onFail(requestId: Int, codeType: Int, resCode: Int, resDesc: String?)

    fun onNext(requestId: Int, authCode: Int, authDesc: String?, nextVerify: NextVerify?)
}

interface IThirdLoginCallback {
    fun onSuccess(requestId: Int, thirdInfo: ThirdInfo?)

    fun onFail(requestId: Int, codeType: Int, resCode: Int, resDesc: String?)
}

interface IBindMobilePhoneCallback {
    fun onSuccess(requestId: Int)

    fun onNext(requestId: Int, verify: NextVerify?)

    fun onFail(requestId: Int, codeType: Int, resCode: Int, resDesc: String?)
}
