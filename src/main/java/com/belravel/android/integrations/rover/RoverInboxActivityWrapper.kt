/*
 * Shows the Rover communication hub inside the app's menu activity. It inflates
 * activity_rover_inbox, finds the ComposeView in it and renders CommunicationHub inside
 * MaterialTheme, passing the inherited title and RoverIntegration's source color.
 */
package com.belravel.android.integrations.rover

import android.os.Bundle
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import com.belravel.common.android.ui.menu.YinzMenuActivity
import io.rover.sdk.notifications.communicationhub.ui.CommunicationHub

class RoverInboxActivityWrapper : YinzMenuActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rover_inbox)
        // The !! throws if the layout has no view with id compose_view.
        val composeView = findViewById<ComposeView>(R.id.compose_view)!!
        composeView.setContent {
            MaterialTheme {
                CommunicationHub(
                    Modifier,
                    mTitle,
                    Color(
                        RoverIntegration.sourceColorInt
                    )
                )
            }
        }
    }
}
