// Stand-in for the third-party sign-in library: the providers it offers.
package tv.athena.thirdparty.api

enum class ThirdPartyProduct(val key: String) {
    FACEBOOK("facebook"),
    GOOGLE("google")
}
