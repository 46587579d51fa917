package state

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The account state that screens show. */
sealed interface State

object LoggedIn : State

object LoggedOut : State

object UiStateFlows {
    private val states = MutableStateFlow<State>(LoggedOut)

    fun states(): StateFlow<State> = states

    fun update(state: State) {
        states.value = state
    }
}

/** How far a load has come. */
enum class LoadState { Start, Success, Fail }
