/*
 * Collects the keys, codes and URLs shared across the SDK: preference names, intent extras, login
 * and account operation codes, revenue settings, payment expand-map keys and pay types.
 */
package com.valrevia.sdk

import tv.athena.annotation.ProguardKeepClass
import tv.athena.thirdparty.api.ThirdPartyProduct

@ProguardKeepClass
object Constants {
    const val VIETNAM_COUNTRY_CODE = "0084"
    const val VIETNAM_COUNTRY_CODE_TEST = "0086"

    /**
     * This preferences file also holds the version and value entries written by the pay-channel
     * switch callback.
     */
    const val GAME_PUBLISH_SP_NAME = "game_publish_sp"
    const val KEY_GAME_USER_INFO = "game_user_info"
    const val KEY_ACCOUNT_OPERATION = "account_operation"
    const val KEY_HDID = "hdid"

    // web activity extra
    const val EXTRA_TARGET_URL = "target_url"

    // 支付重定向跳转，可指定跳转的url
    const val DEBUG_EXTRA_PAY_URL = "debug_pay_url"

    // 支付通道版本控制
    const val BOSS_PAY_WAY_SWITCH_KEY = "pay_channel_switch"
    /**
     * These two are preference keys for the stored switch version and boolean, not fields of the
     * response.
     */
    const val BOSS_PAY_WAY_SWITCH_VERSION = "version"
    const val BOSS_PAY_WAY_SWITCH_VALUE = "value"

    // url
    const val URL_TERM_USER = "https://www.publisher.example/a/game-license/register-user-android.html"
    const val URL_TERM_PRIVACY = "https://www.publisher.example/a/game-license/register-policy-android.html"
    /**
     * Embeds BOSS_PAY_WAY_SWITCH_KEY, the same key the switch callback reads from the response
     * map.
     */
    const val URL_BOSS_CONFIG = "https://boss.publisher.example/config?key=$BOSS_PAY_WAY_SWITCH_KEY"

    object Account {
        // 登录和绑定
        const val TYPE_LOGIN = 0
        const val TYPE_BINDING = 1
    }

    object Operation {
        const val OPERATION_LOGIN = 1    // 登录
        const val OPERATION_BIND = 2     // 绑定
        const val OPERATION_SWITCH = 3   // 切换账号
    }

    object LoginChannel {
        /**
         * These are val rather than const because two of them come from ThirdPartyProduct keys,
         * which are not compile-time constants.
         */
        val CHANNEL_TYPE_PHONE_NUMBER = "PhoneNumber"              // 手机号登录
        val CHANNEL_TYPE_FB = ThirdPartyProduct.FACEBOOK.key          // facebook登录
        val CHANNEL_TYPE_GP = ThirdPartyProduct.GOOGLE.key            // gp登录
        val CHANNEL_GUEST  = "hd"                                  // 游客登录  等同于hd
    }

    object RevenueConstant {
        const val REVENUE_APP_ID = 1819
        const val REVENUE_USE_CHANNEL = 10002
        const val REVENUE_CURRENCY_TYPE = 3
        const val REVENUE_COUNTRY_CODE = "VN"
    }

    object ExpandKey{
        const val KEY_GAME_ID = "gameId"
        const val KEY_PACKAGE_NAME = "packageName"
        const val KEY_PRODUCT_ID = "product_id"
        const val KEY_COMPANY_ORDER_ID = "companyOrderId"
        const val KEY_ITEM_ID = "itemId"
        const val KEY_ITEM_NAME = "itemName"
    }

    object PayType{
        /**
         * -1 marks that no pay type is set.
         */
        const val PAY_TYPE_NONE = -1
        const val PAY_TYPE_GOOGLE = 1
        const val PAY_TYPE_THIRD = 2
    }
}
