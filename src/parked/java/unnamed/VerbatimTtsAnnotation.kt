package unnamed

/**
 * Text annotation that carries verbatim text.
 *
 * @param verbatim the verbatim content of the annotation.
 */
data class VerbatimTtsAnnotation(
    val verbatim: String
) : TextAnnotation
