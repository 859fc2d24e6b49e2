package com.belravel.common.android.bus.events

import android.content.Intent
import androidx.fragment.app.Fragment

/** The image the user picked, with the fragment that asked for it. */
class UserSelectedImageEvent(val imageData: Intent, val fragmentRef: Fragment?)
