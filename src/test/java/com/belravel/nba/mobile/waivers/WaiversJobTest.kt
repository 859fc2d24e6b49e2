/*
 * Points WaiversManager at a local server that runs the waivers module and puts its API service
 * into WaiversRequestUtil's static slot. It then calls the request helpers in order, since each
 * step reads the server state the previous one left. Each helper returns one result object, which
 * the test casts to the expected response or to WaiversAPIError. After the test the static slot is
 * cleared, so later code does not reuse a service bound to this stopped server's port.
 */
package com.belravel.nba.mobile.waivers

import com.belravel.nba.mobile.waivers.model.account.AddSubAccountRequest
import com.belravel.nba.mobile.waivers.model.account.AddSubAccountResponse
import com.belravel.nba.mobile.waivers.model.result.WaiversAPIError
import com.belravel.nba.mobile.waivers.model.waivers.SignWaiverResponse
import com.belravel.nba.mobile.waivers.model.waivers.WaiverUserResponse
import com.belravel.nba.mobile.waivers.network.WaiversRequestUtil
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.WaiversModule
import java.net.InetSocketAddress

/**
 * Waivers jobs through WaiversManager's API service against the waivers stand-in: list the waiver
 * and its accounts, add a sub-account (refused without a date of birth), then sign for it.
 */
@RunWith(RobolectricTestRunner::class)
class WaiversJobTest {
    /**
     * Port 0 picks a free port, which is read back when the base URL is built.
     */
    private val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    @After
    fun stop() {
        WaiversRequestUtil.sInstance = null
        server.stop(0)
    }

    @Test
    fun listAddSubAccountAndSign() = runBlocking {
        // Handlers are registered before start, and the server runs before initialize is given its
        // URL.
        WaiversModule.register(server, null)
        server.start()
        WaiversManager.initialize(RuntimeEnvironment.getApplication(), "http://127.0.0.1:${server.address.port}/waivers-api/")
        // The helpers call through sInstance, so it is set from the initialised manager before any
        // request.
        WaiversRequestUtil.sInstance = WaiversManager.getInstance()!!.getAPIHelper()!!.getAPIService()

        val data = WaiversRequestUtil.getWaiversData("user") as WaiverUserResponse
        assertEquals("w1", data.waiver!!.id)
        assertEquals(1, data.accounts.size)

        // Without a dob the server answers 400 titled Missing details. The helper returns this as
        // a WaiversAPIError and does not throw.
        val refused = WaiversRequestUtil.addSubAccount(AddSubAccountRequest().apply {
            firstName = "Sam"; lastName = "Fan"
        }, "w1") as WaiversAPIError
        assertEquals(400, refused.mCode)
        assertEquals("Missing details", refused.mTitle)

        val added = WaiversRequestUtil.addSubAccount(AddSubAccountRequest().apply {
            firstName = "Sam"; lastName = "Fan"; dob = "2015-04-01"; gender = "F"
        }, "w1") as AddSubAccountResponse
        val subId = added.subAccount!!.id!!
        // Listing again shows two accounts where there was one, the new sub-account added to the
        // first.
        assertEquals(2, (WaiversRequestUtil.getWaiversData("user") as WaiverUserResponse).accounts.size)

        val signed = WaiversRequestUtil.signWaiver(null, "w1", subId) as SignWaiverResponse
        assertEquals("Your waiver is signed.", signed.message)
        // The document URL ends with the waiver id and the new sub-account's id, for example /w1/
        // followed by subId.
        assertTrue(signed.documentUrl.endsWith("/w1/$subId"))
    }
}
