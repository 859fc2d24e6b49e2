/*
 * Builds signed JWTs whose payload is the JSON of CyneTorWeb.currentUser, using a PKCS#8 EC
 * private key given as PEM text in an asset or in a string. Both entry points strip the PEM armor
 * with Utils; getSignedJWT then Base64-decodes the body, rebuilds the key and signs with jjwt.
 * Only a missing asset is turned into null, and other failures, such as a malformed key,
 * propagate.
 */
package com.cynetor.vnwebsdk.util

import android.content.Context
import android.util.Base64
import android.util.Log
import com.cynetor.vnwebsdk.TAG
import com.cynetor.vnwebsdk.CyneTorWeb
import com.cynetor.vnwebsdk.models.User
import io.jsonwebtoken.Jwts
import java.io.FileNotFoundException
import java.nio.charset.Charset
import java.security.KeyFactory
import java.security.spec.PKCS8EncodedKeySpec
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json

object PrivateKeyUtil {
    private fun getSignedJWT(keyString: String, context: Context): String {
        var signedJWT = ""

        val keyFactory = KeyFactory.getInstance("EC")
        val encodedPrivateKey = Base64.decode(keyString, Base64.NO_WRAP)
        val keySpec = PKCS8EncodedKeySpec(encodedPrivateKey)
        // Throws if the decoded bytes are not a PKCS#8 encoding of an EC key.
        val privateKey = keyFactory.generatePrivate(keySpec)

        // Header
        val header = "{\"alg\":\"ES256\",\"typ\":\"JWT\"}"
        // Payload
        val userPayload = CyneTorWeb.currentUser
        // A null user encodes as the JSON text "null", which still gets signed.
        val payload = Json.encodeToString(User.serializer().nullable, userPayload)

        // Base64 encode the header
        val encodedHeader = Base64.encodeToString(header.toByteArray(Charset.forName("UTF-8")), Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
        // Base64 encode the payload
        val encodedPayload = Base64.encodeToString(payload.toByteArray(Charset.forName("UTF-8")), Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)

        // jjwt writes its own header and chooses the signing algorithm from the key.
        signedJWT = Jwts.builder()
            .setPayload(payload)  // Use setPayload instead of setClaims
            .signWith(privateKey)  // Sign with the key
            .compact()

        return signedJWT
    }

    fun getSignedJWTFromAssets(fileName: String, context: Context): String? {
        return try {
            val path = Utils.loadPEM(fileName, context)
            getSignedJWT(path, context)
        } catch (notFound: FileNotFoundException) {
            Log.e(
                TAG,
                "Cannot find Private Key file in assets. Please visit https://sdk-docs.example/android-2/quick-start-guide/ for more information."
            )
            null
        }
    }

    fun getSignedJWTFromString(keyString: String, context: Context): String? {
        return getSignedJWT(Utils.extractPEM(keyString, context), context)
    }
}
