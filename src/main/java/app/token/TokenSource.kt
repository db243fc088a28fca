/*
 * Supplies token bytes for a uid; BaseDialog answers with the one-time token.
 */
package app.token

interface TokenSource {
    fun buildToken(uid: Long): ByteArray
}
