/*
 * Checks that ValreViaManager.init fetches the pay-channel switch and stores it. A local HTTP
 * server on a free port answers every request with the current body, and bossUrl is pointed at it.
 * Because the fetch runs on a background thread, the test polls the preferences until the expected
 * version appears. A second init with a new body shows that version 4 replaces version 3.
 */
package example

import android.content.Context
import com.sun.net.httpserver.HttpServer
import com.valrevia.sdk.Constants
import com.valrevia.sdk.ValreViaManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class PayChannelSwitchTest {

    @Test
    fun initStoresTheSwitchFromTheConfigServer() {
        var body = """{"pay_channel_switch":{"version":3,"value":"{\"pure_pay_channel_42\":false}"}}"""
        // Port 0 lets the system pick a free port, which is read back from server.address.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val bytes = body.toByteArray()
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        try {
            // bossUrl is read inside init, so it must be set before GameHost runs onCreate.
            ValreViaManager.bossUrl = "http://127.0.0.1:${server.address.port}/config"
            val host = GameHost()
            val sp = host.activity.getSharedPreferences("game_publish_sp", Context.MODE_PRIVATE)
            fun awaitVersion(version: Int) {
                val end = System.currentTimeMillis() + 10_000
                // Polls every 20 ms for up to 10 s; the assert afterwards makes a timeout fail
                // with the version actually found.
                while (sp.getInt("version", -1) != version && System.currentTimeMillis() < end) Thread.sleep(20)
                assertEquals(version, sp.getInt("version", -1))
            }
            awaitVersion(3)
            assertFalse(sp.getBoolean("value", true))

            body = """{"pay_channel_switch":{"version":4,"value":"{\"pure_pay_channel_7\":false}"}}"""
            ValreViaManager.init(host.activity.application, 42, "1001", "7", false)
            awaitVersion(4)
            assertTrue(sp.getBoolean("value", false))
        } finally {
            server.stop(0)
            // bossUrl is restored in finally, so later tests use the default server even if this
            // one fails.
            ValreViaManager.bossUrl = Constants.URL_BOSS_CONFIG
        }
    }
}
