/*
 * Runs three GET requests against a local stub server inside NetLaunch.launch and checks which
 * reach the success block and which the error block. A normal answer yields its data, while codes
 * 100004 and 500 reach the error block with a message, and only the 100004 answer also dispatches
 * the two event types the handler is registered for.
 */
package com.tellatec.archservice.data.net

import android.app.Application
import com.tellatec.archservice.data.kt.extractData
import com.tellatec.archservice.data.ov.BaseModel
import component.event.EventDispatcher
import component.event.EventHandler
import component.net.NetHelper
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NetLaunchTest {
    class Answer : BaseModel<String>()

    /** An answer's code other than 200 reaches onError; a lost login also logs out and asks for login. */
    @Test
    fun errorCodesTakeTheErrorPath() = runBlocking {
        val server = StubServer.start(0)
        server.on("ok") { "data" }
        server.on("lost") { throw StubServer.Fail(100004, "expired") }
        server.on("busy") { throw StubServer.Fail(500, "服务器忙") }
        val events = mutableListOf<Int>()
        val handler = EventHandler { events.add(it.type) }
        EventDispatcher.getInstance().register(5242881, handler)
        EventDispatcher.getInstance().register(5242886, handler)
        val results = mutableListOf<String?>()
        try {
            for (path in listOf("ok", "lost", "busy")) {
                NetLaunch.launch({
                    results.add(NetHelper.getInstance().doGet().url(server.apiHost() + path).build()
                        .execute(Answer::class.java).extractData())
                }, { results.add("error: " + it.message) }, null)
            }
        } finally {
            server.stop()
        }
        /**
         * The 100004 answer's own message is replaced by the app's lost-login text, while the 500
         * message passes through unchanged.
         */
        assertEquals(listOf("data", "error: 登录状态丢失", "error: 服务器忙"), results)
        /**
         * Only the lost-login answer dispatches events, in this order.
         */
        assertEquals(listOf(5242881, 5242886), events)
    }
}
