/*
 * Keeps a UserInputQueryConfig together with the SuspendableCallback that expects a
 * UserInputQueryResult, both nullable and assigned from outside this ViewModel.
 */
package br.com.syrotix.viewmodel

import androidx.lifecycle.ViewModel

import br.com.syrotix.architecture.SuspendableCallback
import br.com.syrotix.architecture.UserInputQueryConfig
import br.com.syrotix.architecture.UserInputQueryResult

class InputQueryViewModel : ViewModel() {

    var inputQueryConfig: UserInputQueryConfig? = null
    var inputQueryResult: SuspendableCallback<UserInputQueryResult>? = null

}
