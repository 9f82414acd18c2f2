package unnamed

import androidx.lifecycle.ViewModel
import com.activitymanager.R
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.withContext

/**
 * ViewModel que gerencia os parâmetros de lançamento de uma atividade.
 *
 * Os parâmetros de lançamento incluem:
 *   - Nome do pacote da atividade
 *   - Nome da classe da atividade
 *   - Dados (URI)
 *   - Ação
 *   - Tipo MIME
 */
class LaunchParamsViewModel(
    val coroutineScope: CoroutineScope,
    val paramKeys: PreferenceKeys,
    val repository: ActivityMenuEntryPoint,
    val handle: CoroutineDispatcher
) : ViewModel() {

    val paramsState = MutableStateFlow(LaunchParams())
    val paramsFlow = paramsState
    val paramsChannel = Channel<LaunchResult>(Channel.BUFFERED)
    val paramsEvents = paramsChannel.receiveAsFlow()
    var launched = false
    val settings = RootSettings()

    /**
     * Atualiza um parâmetro de lançamento de acordo com o [paramId].
     *
     * A função atualiza o estado dos parâmetros com o novo valor; um [paramId]
     * desconhecido deixa o estado inalterado.
     *
     * @param paramId ID do recurso de string que identifica o parâmetro a ser atualizado.
     * @param paramValue Novo valor para o parâmetro.
     */
    fun updateParam(paramId: Int, paramValue: String) {
        // Optimistic retry: the copy is rebuilt from the latest value until compareAndSet
        // succeeds, so a concurrent update is never overwritten.
        while (true) {
            val current = paramsState.value
            // Each branch copies the params with one field replaced and leaves the others
            // unchanged.
            var updated = current
            when (paramId) {
                R.string.launch_param_package_name -> {
                    updated = updated.copy(packageName = paramValue)
                }
                R.string.launch_param_class_name -> {
                    updated = updated.copy(className = paramValue)
                }
                R.string.launch_param_data -> {
                    updated = updated.copy(data = paramValue)
                }
                R.string.launch_param_action -> {
                    updated = updated.copy(action = paramValue)
                }
                R.string.launch_param_mime_type -> {
                    updated = updated.copy(mimeType = paramValue)
                }
            }
            // An unknown paramId writes back the same object, so the loop ends after one pass
            // unless another writer got in first.
            if (paramsState.compareAndSet(current, updated)) break
        }
    }

    /** Stores the current parameters in the history. */
    suspend fun saveToHistory() {
        val p = paramsState.value
        val entry = HistoryModel(
            0, System.currentTimeMillis(), p.className.substringAfterLast('.').ifEmpty { p.packageName },
            p.packageName, p.className, p.action, p.data, p.mimeType,
            p.categories.joinToString("\u2021"), p.flags.joinToString("\u2021"),
            p.items.joinToString("\u2021") { listOf(it.key, it.value, it.valueType, it.isList).joinToString("\u2020") },
            p.useRoot,
        )
        @Suppress("UNCHECKED_CAST")
        (SuspendingAction(repository, entry, null, 22) as suspend (Any?) -> Any?).invoke(null)
    }

    /** Starts the parameters through the privileged shell and posts how it went. */
    suspend fun startWithRoot(params: LaunchParams) {
        @Suppress("UNCHECKED_CAST")
        val result = withContext(handle) {
            (CoroutineBlock(this@LaunchParamsViewModel, params, null, 8) as suspend (Any?) -> Any?).invoke(null)
        }
        paramsChannel.send(
            when (result) {
                ParamsNone -> RootNotAvailable
                is ParamsError -> RootError(result.details)
                else -> LaunchSuccess
            },
        )
    }
}
