/*
 * Opens the auth flow by sending the user on to sign-in or sign-up. AuthViewModel's mode picks the
 * screen, and its state goes with it into the next screen's view model. Pressing back ends the
 * auth flow.
 */
package com.belrelia.sdk.ui.content.auth

import android.os.Bundle
import android.view.View
import com.belrelia.sdk.core.utils.so
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.utils.getNavController
import com.belrelia.sdk.ui.base.utils.getViewModel
import com.belrelia.sdk.ui.content.auth.base.BaseAuthFragment
import com.belrelia.sdk.ui.content.auth.signin.SignInViewModel
import com.belrelia.sdk.ui.content.auth.signup.SignUpViewModel

class AuthFragment : BaseAuthFragment() {
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Any other mode leaves this screen as it is, with no navigation.
    when (model.mode) {
      AuthViewModel.Mode.SignIn -> getNavController().navigate(R.id.action_axs_auth_to_sign_in, SignInViewModel(state = model.state))
      AuthViewModel.Mode.SignUp -> getNavController().navigate(R.id.action_axs_auth_to_sign_up, SignUpViewModel(auth = model.state))
      else -> Unit
    }
  }

  override fun onBackPressed(): Boolean = finishAuthFlow(model).so(true)

  init {
    configureFragment(AuthConfigurator)
  }

  /**
   * Created lazily on first use, which is in onViewCreated or onBackPressed.
   */
  private val model by lazy { getViewModel(AuthViewModel::class, null) }
}
