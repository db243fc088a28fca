// Stand-in for the third-party sign-in library: why a sign-in failed.
package tv.athena.thirdparty.api

class ThirdPartyFailType(val type: Int)

class ThirdPartyFailResult(val failType: ThirdPartyFailType, val resultCode: Int, val description: String) {
    override fun toString(): String = "ThirdPartyFailResult(type=${failType.type}, resultCode=$resultCode, description=$description)"
}
