/*
 * Starts an activity-result request through a shared registry. launch looks up the request code
 * registered for its key and throws if there is none. It then records the key as launched and
 * dispatches. If dispatch throws, the key is removed from the launched list before the exception
 * is rethrown, so a failed launch leaves no entry behind.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class ActivityLauncher extends ResultLauncherBase {

    public final ActivityRegistry registry;
    public final String key;
    public final ResultContract contract;


    public ActivityLauncher(RegistryHolder registryHolder, String key, ResultContract contract) {
        this.registry = registryHolder;
        this.key = key;
        this.contract = contract;
    }

    @Override
    public final void launch(Object input) {
        ActivityRegistry registry = this.registry;

        // Both collections belong to the registry, so changes made here are visible through it.
        LinkedHashMap map = registry.requestCodes;
        ArrayList list = registry.launchedKeys;
        String key = this.key;

        Object obj = map.get(key);
        ResultContract contract = this.contract;

        if (obj == null) {
            throw new IllegalStateException(("Attempting to launch an unregistered ActivityResultLauncher with contract " + contract + " and input " + input + ". You must ensure the ActivityResultLauncher is registered before calling launch().").toString());
        }

        // The stored value is a boxed number holding the request code.
        int intValue = ((Number)obj).intValue();
        list.add(key);
        try {
            registry.dispatchLaunch(intValue, contract, input);
        } catch (Exception e) {
            list.remove(key);
            throw e;
        }
    }
}
