package databinding

/** The layout of a page, the binding variable that takes its view model, and further variables. */
class DataBindingConfig(val layoutId: Int, val vmVariableId: Int) {

    val bindingParams = LinkedHashMap<Int, Any?>()

    fun addBindingParam(variableId: Int, value: Any?): DataBindingConfig {
        bindingParams[variableId] = value
        return this
    }
}

/** The data-binding component, under the name some bindings take. */
interface BindingComponent : androidx.databinding.DataBindingComponent
