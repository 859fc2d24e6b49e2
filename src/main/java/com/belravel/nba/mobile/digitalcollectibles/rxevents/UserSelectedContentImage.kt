package com.belravel.nba.mobile.digitalcollectibles.rxevents

import android.content.Intent
import androidx.fragment.app.Fragment

/** The content image the user picked for a collectible, with the fragment that asked for it. */
class UserSelectedContentImage(val imageData: Intent, val fragmentRef: Fragment?)
