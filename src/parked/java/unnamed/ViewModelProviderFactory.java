/*
 * Three lookups for a ViewModelInstance: by Java class, by Kotlin class with extras, or by Java
 * class with extras.
 */
package unnamed;

import kotlin.reflect.KClass;

public interface ViewModelProviderFactory {

	ViewModelInstance getViewModel(Class modelClass);

	ViewModelInstance getViewModelFor(KClass modelKClass, ModelExtras extras);

	ViewModelInstance getViewModelWith(Class modelClass, ModelExtras extras);
}
