/*
 * Declares the LiveData channels a screen layer exposes to talk to the user. Plain Event streams
 * carry fire-and-forget messages, progress and close signals. SuspendableEvent streams pair a
 * request with the answer type the waiting side expects back.
 */
package br.com.syrotix.architecture

import androidx.lifecycle.MutableLiveData

interface BaseUserObservableEvents{
    val infoEvent: MutableLiveData<Event<String>>
    val errorEvent: MutableLiveData<Event<Throwable>>

    val awaitableInfoEvent: MutableLiveData<SuspendableEvent<String, Unit>>
    val awaitableErrorEvent: MutableLiveData<SuspendableEvent<Throwable, Unit>>
    val fatalErrorEvent: MutableLiveData<SuspendableEvent<Throwable, Unit>>
    val confirmationEvent: MutableLiveData<SuspendableEvent<String, UserConfirmation>>
    val inputQueryEvent: MutableLiveData<SuspendableEvent<UserInputQueryConfig, UserInputQueryResult>>
    val optionSelectionEvent: MutableLiveData<SuspendableEvent<OptionSelectionConfig, OptionSelectionResult>>

    val progressEvent: MutableLiveData<Event<ProgressEvent>>
    val closeEvent: MutableLiveData<Event<Unit>>
}
