package unnamed

/** The lists that MultiRoleHolder's diff role compares; kind tells what items they hold. */
class DiffLists(@JvmField val oldList: List<*>, @JvmField val newList: List<*>, @JvmField val kind: Int)
