/*
 * Backs each channel of BaseUserObservableEvents with its own MutableLiveData, created once per
 * instance and never replaced, so observers can subscribe to these fields for the instance's whole
 * life.
 */
package br.com.syrotix.architecture

import androidx.lifecycle.MutableLiveData

class BaseUserObservableEventsImpl: BaseUserObservableEvents {
    /**
     * Each LiveData starts with no value, so observers receive nothing until a value is first set
     * or posted.
     */
    override val infoEvent: MutableLiveData<Event<String>> = MutableLiveData()
    override val errorEvent: MutableLiveData<Event<Throwable>> = MutableLiveData()

    override val awaitableInfoEvent: MutableLiveData<SuspendableEvent<String, Unit>> = MutableLiveData()
    override val awaitableErrorEvent: MutableLiveData<SuspendableEvent<Throwable, Unit>> = MutableLiveData()
    override val fatalErrorEvent: MutableLiveData<SuspendableEvent<Throwable, Unit>> = MutableLiveData()
    override val confirmationEvent: MutableLiveData<SuspendableEvent<String, UserConfirmation>> = MutableLiveData()
    override val inputQueryEvent: MutableLiveData<SuspendableEvent<UserInputQueryConfig, UserInputQueryResult>> = MutableLiveData()

    override val progressEvent: MutableLiveData<Event<ProgressEvent>> = MutableLiveData()
    override val closeEvent: MutableLiveData<Event<Unit>> = MutableLiveData()
    /**
     * Override order is free; this one sits last here but mid-list in the interface.
     */
    override val optionSelectionEvent: MutableLiveData<SuspendableEvent<OptionSelectionConfig, OptionSelectionResult>> = MutableLiveData()
}
