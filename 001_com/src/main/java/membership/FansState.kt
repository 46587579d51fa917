package membership

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/** The kinds of fans membership. */
enum class FansType { NoFans, GeneralFans, TimeLimitFans, ForeverFans }

/** The user's fans membership. */
sealed class FansState(private val type: FansType) {
    fun fansType() = type
}

object NoFansState : FansState(FansType.NoFans)

object GeneralFansState : FansState(FansType.GeneralFans)

object ForeverFansState : FansState(FansType.ForeverFans)

/** A membership that ends: [remainingDays] days are left. */
class TimeLimitFansState(private val remainingDays: Int) : FansState(FansType.TimeLimitFans) {
    fun remainingTime(): String = "$remainingDays days"
}

/**
 * Stand-in for the membership service (billing is not rebuilt): the user is not a member. Only a
 * test's own call sets another state.
 */
object FansStateSource {
    private val state = MutableLiveData<FansState>(NoFansState)

    fun currentState(): FansState = state.value ?: NoFansState

    fun currentFansType(): FansType = currentState().fansType()

    /** Each change of the membership. */
    fun changes(): LiveData<FansState> = state

    fun setState(newState: FansState) {
        state.value = newState
    }
}
