package com.belravel.nba.mobile.waivers.network

import com.belravel.nba.mobile.waivers.model.account.AddSubAccountRequest
import com.belravel.nba.mobile.waivers.model.account.AddSubAccountResponse
import com.belravel.nba.mobile.waivers.model.ticket.WaiversTicketRequest
import com.belravel.nba.mobile.waivers.model.ticket.WaiversTicketResponse
import com.belravel.nba.mobile.waivers.model.waivers.SignWaiverResponse
import com.belravel.nba.mobile.waivers.model.waivers.WaiverUserResponse
import okhttp3.MultipartBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Url

/** The waivers API: ticket, the user's waiver and accounts, signing, and adding a sub-account. */
interface WaiversAPIService {
    @POST("ticket")
    suspend fun getTicket(@Body request: WaiversTicketRequest): Response<WaiversTicketResponse>

    /** The card's source path, resolved against the base URL. */
    @GET
    suspend fun getWaiversData(@Url path: String): Response<WaiverUserResponse>

    /** Signs waiver [id] for [subAccountId] ("" = the user), with the signature image as "file". */
    @Multipart
    @POST("waivers/{id}/sign/{subaccount_id}")
    suspend fun signWaiver(
        @Path("id") id: String,
        @Path("subaccount_id") subAccountId: String,
        @Part file: MultipartBody.Part
    ): Response<SignWaiverResponse>

    @POST("waivers/{id}/subaccounts")
    suspend fun addSubAccount(
        @Path("id") waiverId: String,
        @Body request: AddSubAccountRequest
    ): Response<AddSubAccountResponse>
}
