package unnamed

import android.content.Intent

/** The builder's intent as an `am start` shell command, each argument quoted for the shell. */
class IntentExporter(private val params: LaunchParams) {
    fun render(): String {
        val args = mutableListOf("am", "start")
        // -n needs both names, and a package alone gives -p. With neither, the command gives no
        // target.
        if (params.packageName.isNotEmpty() && params.className.isNotEmpty()) {
            args += listOf("-n", "${params.packageName}/${params.className}")
        } else if (params.packageName.isNotEmpty()) {
            args += listOf("-p", params.packageName)
        }
        // An empty action is exported as ACTION_MAIN, so the command always carries -a.
        args += listOf("-a", params.action.ifEmpty { Intent.ACTION_MAIN })
        if (params.data.isNotEmpty()) args += listOf("-d", params.data)
        if (params.mimeType.isNotEmpty()) args += listOf("-t", params.mimeType)
        params.categories.forEach { args += listOf("-c", it) }
        // The flag values are summed. For example, 0x10000000 and 0x8000 give 268468224.
        val flags = IntentFlags.getFlagValues(params.flags).sumOf { (it as Int) }
        if (flags != 0) args += listOf("-f", flags.toString())
        // Extras with no am option are left out, as collectWarnings reports.
        params.items.filter { option(it) != null }.forEach { args += listOf(option(it)!!, it.key, it.value) }
        return args.joinToString(" ", transform = DispatchFunction(24) as (String) -> CharSequence)
    }

    companion object {
        /** Arguments that the shell reads as they are. */
        @JvmField
        val SAFE_ARGUMENT = Regex("[A-Za-z0-9_./:=@%+,-]+")

        /**
         * This list is indexed by valueType 0 to 5, and a type past the end has no option.
         */
        private val OPTIONS = listOf("--es", "--ei", "--el", "--ef", "--ed", "--ez")
        /**
         * Type 5 has no array option, so a boolean list is always left out.
         */
        private val LIST_OPTIONS = listOf("--esa", "--eia", "--ela", "--efa", "--eda", null)

        /** The `am` option that carries the extra, or null when `am` has none. */
        fun option(item: LaunchItem): String? = (if (item.isList) LIST_OPTIONS else OPTIONS).getOrNull(item.valueType)

        /** The extras the command leaves out. */
        fun collectWarnings(params: LaunchParams) = params.items.filter { option(it) == null }
    }
}
