package com.dranotix.authenticationsdk

/** The sign-in a configuration asks for; each opens its own log-in screen (ActivityLoginFlowProvider). */
enum class LoginFlow {
    Federated,
    MicroFlex,
    ModernAccounts,
    SportXR
}
