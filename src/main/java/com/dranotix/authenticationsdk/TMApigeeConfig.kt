/*
 * Each part parcels itself. Base writes its flow's enum name, Federated and SportXR one login URL
 * each, and ModernAccounts its URL followed by three parameter maps through the private
 * writeStringMap/readStringMap pair. Every reader takes fields back in the order they were written
 * and asserts non-null with !!, so the write and read sides of a part must change together.
 */
package com.dranotix.authenticationsdk

import android.os.Parcel
import android.os.Parcelable

/**
 * The sign-in configuration: the flow (base) and the log-in page of each flow. The log-in screens
 * get the parts as Intent extras.
 */
class TMApigeeConfig(
    val base: Base,
    val modernAccounts: ModernAccounts? = null,
    val federated: Federated? = null,
    val sportXR: SportXR? = null
) {

    class Base(val loginFlow: LoginFlow) : Parcelable {
        override fun describeContents() = 0
        /**
         * The flow travels as its enum name, and LoginFlow.valueOf in createFromParcel throws for
         * a name with no matching entry.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(loginFlow.name)

        companion object CREATOR : Parcelable.Creator<Base> {
            override fun createFromParcel(source: Parcel) = Base(LoginFlow.valueOf(source.readString()!!))
            override fun newArray(size: Int) = arrayOfNulls<Base>(size)
        }
    }

    /** The modern-accounts log-in page and the parameters it is opened with for each source. */
    class ModernAccounts(
        val loginUrl: String,
        val hostParameters: Map<String, String> = emptyMap(),
        val archticsParameters: Map<String, String> = emptyMap(),
        val mfxParameters: Map<String, String> = emptyMap()
    ) : Parcelable {

        /** This page with the integrator's parameters in place of the configured ones. */
        fun fromIntegratorParameters(
            hostParameters: Map<String, String>,
            archticsParameters: Map<String, String>,
            mfxParameters: Map<String, String>
        ) = ModernAccounts(loginUrl, hostParameters, archticsParameters, mfxParameters)

        override fun describeContents() = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(loginUrl)
            // The maps go in the fixed order host, archtics, mfx, and createFromParcel reads them
            // back by position; reordering either side alone mixes up the sources' parameters.
            listOf(hostParameters, archticsParameters, mfxParameters).forEach { dest.writeStringMap(it) }
        }

        companion object CREATOR : Parcelable.Creator<ModernAccounts> {
            override fun createFromParcel(source: Parcel) =
                ModernAccounts(source.readString()!!, source.readStringMap(), source.readStringMap(), source.readStringMap())
            override fun newArray(size: Int) = arrayOfNulls<ModernAccounts>(size)
        }
    }

    class Federated(val loginUrl: String) : Parcelable {
        override fun describeContents() = 0
        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(loginUrl)

        companion object CREATOR : Parcelable.Creator<Federated> {
            override fun createFromParcel(source: Parcel) = Federated(source.readString()!!)
            override fun newArray(size: Int) = arrayOfNulls<Federated>(size)
        }
    }

    class SportXR(val loginUrl: String) : Parcelable {
        override fun describeContents() = 0
        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(loginUrl)

        companion object CREATOR : Parcelable.Creator<SportXR> {
            override fun createFromParcel(source: Parcel) = SportXR(source.readString()!!)
            override fun newArray(size: Int) = arrayOfNulls<SportXR>(size)
        }
    }
}

/**
 * Writes the entry count, then each key and value in turn, so an empty map is a single 0.
 */
private fun Parcel.writeStringMap(map: Map<String, String>) {
    writeInt(map.size)
    map.forEach { (key, value) -> writeString(key); writeString(value) }
}

/**
 * Reads the count first, then that many key and value strings in written order; a null string
 * fails the !! check and throws.
 */
private fun Parcel.readStringMap(): Map<String, String> =
    (0 until readInt()).associate { readString()!! to readString()!! }
