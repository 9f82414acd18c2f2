package unnamed

import com.activitymanager.R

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
    val coroutineScope: IntentBuilder,
    val paramKeys: PreferenceKeys,
    val repository: ActivityMenuEntryPoint,
    val handle: Dispatcher2
) : ViewModelInstance() {

    val paramsState = ColorStyle.create(LaunchParams())
    val paramsFlow = paramsState
    val paramsChannel = DefaultContent.create(-2, 6, null)
    val paramsEvents = ChannelProducerFlow(paramsChannel)
    var launched = false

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
            val g = paramsState
            val o = g.value
            // Each branch copies the params with one field replaced and leaves the others
            // unchanged.
            var dk = o as LaunchParams
            when (paramId) {
                R.string.launch_param_package_name -> {
                    dk = dk.copy(packageName = paramValue)
                }
                R.string.launch_param_class_name -> {
                    dk = dk.copy(className = paramValue)
                }
                R.string.launch_param_data -> {
                    dk = dk.copy(data = paramValue)
                }
                R.string.launch_param_action -> {
                    dk = dk.copy(action = paramValue)
                }
                R.string.launch_param_mime_type -> {
                    dk = dk.copy(mimeType = paramValue)
                }
            }
            // An unknown paramId writes back the same object, so the loop ends after one pass
            // unless another writer got in first.
            if (g.compareAndSet(o, dk)) break
        }
    }

}
