/*
 * Holds two nullable strings, assistant and voiceInteraction, as one value.
 */
package unnamed

data class AssistantBackup(
    val assistant: String?,
    val voiceInteraction: String?
)
