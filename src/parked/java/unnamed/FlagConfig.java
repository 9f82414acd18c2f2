/*
 * Pairs an on/off flag with a SettingValue.
 */
package unnamed;

public final class FlagConfig {

    public final boolean enabled;
    public final SettingValue config;

    public FlagConfig(int flag, SettingValue settingValue) {
        // Any nonzero int, such as 1 or -1, means enabled.
        this.enabled = flag != 0;
        this.config = settingValue;
    }
}
