/*
 * Converts AuthToken to and from a JSON object with seven named fields using Moshi. fromJson
 * accepts the fields in any order and records in a bit mask which defaulted fields appeared. It
 * then builds the token either through the primary constructor or through Kotlin's
 * default-argument constructor, which is found by reflection and cached in constructorRef.
 * accessToken and expiresAt have no default and must be present and non-null, while the other five
 * fields may be omitted. toJson writes all seven fields in a fixed order.
 */
package com.dranotix.authenticationsdk

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

/**
 * AuthToken의 모델 클래스가 변경되는 경우 수정 필요
 * 변수가 추가되거나 삭제되는 경우 필수로 변경되어야 함
 */
class AuthTokenJsonAdapter(moshi: Moshi) : JsonAdapter<AuthToken>() {

    @Volatile
    private var constructorRef: Constructor<AuthToken>? = null

    /**
     * The position of each name is the index selectName returns, so this order must match the when
     * branches in fromJson; names not in this list yield -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "accessToken",
        "refreshToken",
        "idToken",
        "hmacUserId",
        "doNotSell",
        "expiresAt",
        "isExternalToken"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "accessToken"
    )

    /**
     * Same String type as stringAdapter, but whatever it returns, null included, is stored without
     * a check for the three optional string fields.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "refreshToken"
    )

    /**
     * Shared by doNotSell and isExternalToken; a null result from it is rejected in fromJson.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.java,
        emptySet(),
        "doNotSell"
    )

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.java,
        emptySet(),
        "expiresAt"
    )

    override fun fromJson(reader: JsonReader): AuthToken {
        var accessToken: String? = null
        var refreshToken: String? = null
        var idToken: String? = null
        var hmacUserId: String? = null
        // These initial values are placeholders: when a field is absent its mask bit stays set,
        // and the default-argument constructor then uses AuthToken's declared default instead of
        // the value passed.
        var doNotSell: Boolean = false
        var expiresAt: Long? = null
        var isExternalToken: Boolean = false
        // A cleared bit marks a field with a default value that was present in the JSON.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown names come back as -1 and are skipped together with their value, so extra
            // JSON keys are ignored.
            when (reader.selectName(options)) {
                // accessToken and expiresAt clear no bit because they have no default: a JSON null
                // throws unexpectedNull here, and absence throws missingProperty after the loop.
                0 -> accessToken = stringAdapter.fromJson(reader) ?: throw unexpectedNull("accessToken", "accessToken", reader)
                1 -> {
                    refreshToken = nullableStringAdapter.fromJson(reader)
                    // Bit n matches constructor parameter n, here bit 1 for refreshToken;
                    // parameters 0 and 5 never clear a bit.
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    idToken = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
                3 -> {
                    hmacUserId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }
                4 -> {
                    doNotSell = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("doNotSell", "doNotSell", reader)
                    mask0 = mask0 and (1 shl 4).inv()
                }
                5 -> expiresAt = longAdapter.fromJson(reader) ?: throw unexpectedNull("expiresAt", "expiresAt", reader)
                6 -> {
                    isExternalToken = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("isExternalToken", "isExternalToken", reader)
                    mask0 = mask0 and (1 shl 6).inv()
                }
                -1 -> reader.skipName().also { reader.skipValue() }
            }
        }
        reader.endObject()

        // Every field with a default value was present, so the primary constructor can be used.
        if (mask0 == -95) {
            // -95 is -1 with bits 1, 2, 3, 4 and 6 cleared: -1 minus (2 + 4 + 8 + 16 + 64) = -1 -
            // 94 = -95.
            return AuthToken(
                accessToken = accessToken ?: throw missingProperty("accessToken", "accessToken", reader),
                refreshToken = refreshToken,
                idToken = idToken,
                hmacUserId = hmacUserId,
                doNotSell = doNotSell,
                expiresAt = expiresAt ?: throw missingProperty("expiresAt", "expiresAt", reader),
                isExternalToken = isExternalToken
            )
        }

        // Otherwise the synthetic constructor takes the seven values plus the mask and a marker,
        // and each set bit makes it use AuthToken's declared default for that parameter; for
        // example, JSON with only accessToken and expiresAt leaves mask0 at -1, so all five
        // optional parameters are defaulted.
        val localConstructor: Constructor<AuthToken> = this.constructorRef
            ?: AuthToken::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Boolean::class.javaPrimitiveType,
                Long::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }

        return localConstructor.newInstance(
            accessToken ?: throw missingProperty("accessToken", "accessToken", reader),
            refreshToken,
            idToken,
            hmacUserId,
            doNotSell,
            expiresAt ?: throw missingProperty("expiresAt", "expiresAt", reader),
            isExternalToken,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: AuthToken?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Every property is written, in the same order as options, and nullable strings are handed
        // to the adapter as they are.
        writer.beginObject()
        writer.name("accessToken")
        stringAdapter.toJson(writer, value_.accessToken)

        writer.name("refreshToken")
        nullableStringAdapter.toJson(writer, value_.refreshToken)

        writer.name("idToken")
        nullableStringAdapter.toJson(writer, value_.idToken)

        writer.name("hmacUserId")
        nullableStringAdapter.toJson(writer, value_.hmacUserId)

        writer.name("doNotSell")
        booleanAdapter.toJson(writer, value_.doNotSell)

        writer.name("expiresAt")
        longAdapter.toJson(writer, value_.expiresAt)

        writer.name("isExternalToken")
        booleanAdapter.toJson(writer, value_.isExternalToken)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AuthToken)"

}
