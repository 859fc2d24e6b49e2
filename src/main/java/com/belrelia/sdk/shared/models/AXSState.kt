package com.belrelia.sdk.shared.models

/** A state or province: its code (value) and shown name (label). */
data class AXSState(val value: String, val label: String)
