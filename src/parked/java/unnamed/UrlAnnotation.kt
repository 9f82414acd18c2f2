package unnamed

/**
 * Text annotation that carries a url.
 *
 * @param url the url attached to the annotated text.
 */
data class UrlAnnotation(val url: String) : TextAnnotation
