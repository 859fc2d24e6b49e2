package com.belravel.common.android.model

/** The result of a third-party sign-in made for a web page: its workflow and the returned JSON. */
class WebSSOAuthObject(val type: WorkflowType?, val jsonObject: String?)
