package com.belrelia.sdk.ui

/** A message one part of the SDK sends through the [MessageQueue] for another part to handle. */
interface UIMessage
