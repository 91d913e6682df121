/*
 * Pairs an OptionSelectionConfig with the SuspendableCallback that receives an
 * OptionSelectionResult; both start null, so readers must handle a pair that has not been set.
 */
package br.com.syrotix.viewmodel

import androidx.lifecycle.ViewModel

import br.com.syrotix.architecture.OptionSelectionConfig
import br.com.syrotix.architecture.OptionSelectionResult
import br.com.syrotix.architecture.SuspendableCallback

class OptionSelectionViewModel : ViewModel() {

    var optionSelectionConfig: OptionSelectionConfig? = null
    var optionSelectionResult: SuspendableCallback<OptionSelectionResult>? = null

}
