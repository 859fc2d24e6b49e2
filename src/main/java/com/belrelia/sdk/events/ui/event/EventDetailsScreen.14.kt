package com.belrelia.sdk.events.ui.event
