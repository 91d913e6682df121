/*
 * Holds a nullable SuspendableCallback carrying a UserConfirmation; callers outside this ViewModel
 * assign it and invoke it.
 */
package br.com.syrotix.viewmodel

import androidx.lifecycle.ViewModel

import br.com.syrotix.architecture.SuspendableCallback
import br.com.syrotix.architecture.UserConfirmation

class ConfirmationViewModel : ViewModel() {

    var confirmationCallback: SuspendableCallback<UserConfirmation>? = null

}
