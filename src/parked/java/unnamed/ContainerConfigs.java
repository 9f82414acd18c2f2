/*
 * Holds four shared ContainerConfig constants, one for each pairing of container (null or
 * ApplicationContainer.DEFAULT) with the boolean flag. The _SOFT variants pass true and the others
 * pass false. All four are built once in the static initializer.
 */
package unnamed;

public abstract class ContainerConfigs {
    public static final ContainerConfig DEFAULT;
    public static final ContainerConfig DEFAULT_SOFT;
    public static final ContainerConfig NONE;
    public static final ContainerConfig NONE_SOFT;

    static {
        ContainerConfig containerConfig = new ContainerConfig((ApplicationContainer) null, false);
        NONE = containerConfig;
        ContainerConfig containerConfig2 = new ContainerConfig((ApplicationContainer) null, true);
        NONE_SOFT = containerConfig2;
        DEFAULT = new ContainerConfig(ApplicationContainer.DEFAULT, false);
        DEFAULT_SOFT = new ContainerConfig(ApplicationContainer.DEFAULT, true);
    }

}
