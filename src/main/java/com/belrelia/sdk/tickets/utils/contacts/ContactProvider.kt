/*
 * Builds a transfer recipient from a picked contact URI. The first row's display name is split
 * into a first and last name, and that row's _ID then drives separate Email and Phone queries. The
 * URI cursor is closed before those two lookups start, and each lookup opens and closes its own
 * cursor.
 */
package com.belrelia.sdk.tickets.utils.contacts

import android.content.Context
import android.net.Uri
import android.provider.ContactsContract
import com.belrelia.sdk.shared.models.AXSTransferRecipient
import com.belrelia.sdk.utils.CountriesSource
import org.koin.core.annotation.Factory

@Factory
class ContactProvider(
    private val context: Context,
    private val countriesSource: CountriesSource
) {

    /**
     * Returns null only when the URI query gives no rows. A null cursor still yields a recipient
     * with empty names and email and no phone.
     */
    fun getContactInfo(uri: Uri): AXSTransferRecipient? {
        var firstName: String? = null
        var lastName: String? = null
        var contactId: String? = null
        var email: String? = null
        var phone: String? = null

        val cursor = context.contentResolver.query(
            uri,
            null,
            null,
            null,
            null
        )

        cursor?.use { c ->
            // An empty result yields no recipient at all
            if (!c.moveToFirst()) return null

            val fullNameRaw = c.getString(c.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME))
            val parsedName = fullNameRaw
                .takeIf { it.isNotBlank() }

            // The contact id is only read for contacts that have a name
            if (parsedName != null) {
                // Only trailing empty chunks are dropped and middle words are skipped. "Ana Maria
                // Lopez" gives Ana and Lopez, while "Ana  " splits into Ana plus two empty chunks,
                // which leaves first name Ana and an empty last name.
                parsedName
                    .split(" ")
                    .trimAllLeadingLastSpacingStrings()
                    .let { chunks ->
                        firstName = chunks.firstOrNull()

                        if (chunks.size > 1) {
                            lastName = chunks.last()
                        }
                    }

                contactId = c.getString(c.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone._ID))
            }
        }

        email = contactId?.takeIf { it.isNotBlank() }?.let { getContactEmail(it) }

        phone = contactId?.takeIf { it.isNotBlank() }
            ?.let { getContactPhone(it) }

        // The phone is parsed and passed only when the email is null or blank, so a contact with
        // both keeps just the email.
        return AXSTransferRecipient(
            firstName.orEmpty(),
            lastName.orEmpty(),
            email.orEmpty(),
            phone?.takeIf { email.isNullOrBlank() }?.let { countriesSource.parsePhoneNumber(it, true) }
        )
    }

    /**
     * Reads only the first matching row, and a blank value comes back as null.
     */
    private fun getContactEmail(contactId: String): String? = context.contentResolver.query(
        ContactsContract.CommonDataKinds.Email.CONTENT_URI,
        null,
        ContactsContract.CommonDataKinds.Email.CONTACT_ID + "  = ?",
        arrayOf(contactId),
        null
    )?.use { c ->
        if (c.moveToFirst()) {
            c.getString(c.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Email.DATA))
                ?.takeIf { it.isNotBlank() }
        } else {
            null
        }
    }

    private fun getContactPhone(contactId: String): String? = context.contentResolver.query(
        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
        null,
        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "  = ?",
        arrayOf(contactId),
        null
    )?.use { c ->
        if (c.moveToFirst()) {
            c.getString(c.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER))
                ?.takeIf { it.isNotBlank() }
        } else {
            null
        }
    }

    private fun List<String>.trimAllLeadingLastSpacingStrings(): List<String> {
        val lastIndex = indexOfLast { it.isNotEmpty() }
        return if (lastIndex < 0) emptyList() else take(lastIndex + 1)
    }
}
