/*
 * Stand-in for the Rover SDK (io.rover.sdk.*), a messaging and experiences service that no
 * registry serves: only the members the app's Rover integration and the tree's io/rover files
 * call. It keeps the user's attributes, push token, tracking mode and the received messages in
 * memory, and talks to no server.
 */
package io.rover.sdk.core.routing

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import io.rover.sdk.core.Rover

/**
 * Opens a Rover link (one of the app's Rover domains or URL schemes) in the app: the link's
 * "url" query, if any, else the link itself is handed to the system, then this screen closes.
 */
class TransientLinkLaunchActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val link = intent.data
        if (link != null) {
            Rover.shared.linkOpened(link.toString())
            val target = link.getQueryParameter("url")?.let { android.net.Uri.parse(it) } ?: link
            val open = Intent(Intent.ACTION_VIEW, target).setPackage(packageName)
            if (open.resolveActivity(packageManager) != null) {
                startActivity(open)
            }
        }
        finish()
    }
}
