/*
 * Supplies ViewModel instances from a map of providers keyed by class, for ViewModelProvider to
 * call when it needs a model it has not created yet.
 */
package com.caltanex.sixthmarketclient.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ViewModelFactory(private val creators: MutableMap<Class<out ViewModel?>, javax.inject.Provider<ViewModel>>) :
    ViewModelProvider.Factory {

    override fun <T: ViewModel> create(modelClass: Class<T>): T {
        var matched: javax.inject.Provider<ViewModel>? = creators.get(modelClass)

        if (matched == null) {
            // With no exact key, the first registered class that is a subclass of the requested
            // one is used, so map iteration order decides among several matches.
            for ((key, value) in creators) {
                if (modelClass.isAssignableFrom(key)) {
                    matched = value
                    break
                }
            }
        }

        if (matched != null) {
            try {
                return matched.get() as T
            } catch (e: Exception) {
                // Any failure from the provider is rethrown unchecked, wrapped in a
                // RuntimeException.
                throw RuntimeException(e)
            }
        } else {
            throw IllegalArgumentException("unknown model class " + modelClass)
        }
    }
}
