/*
 * Lets a ViewModelProvider build ViewModels by resolving them from a Koin scope. The holder's
 * first, second and third values give the class, qualifier and parameters.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.common.ValueHolder
import kotlin.reflect.KClass
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class ViewModelFactory<T : ViewModel>(
    val scope: Scope,
    val params: ValueHolder
) : ViewModelProvider.Factory {
    /**
     * modelClass is ignored; the type resolved comes only from params.first.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T =
        scope.get<Any>(
            params.first as KClass<*>,
            params.second as Qualifier?,
            params.third as ParametersDefinition?
        ) as T
}
