/*
 * Decides whether an HTTP response carries a body from its request method, status code,
 * Content-Length and Transfer-Encoding.
 */
package unnamed

object HttpBodies {

  const val NO_FLAGS = 0

  fun checkNotNulls(pb: UrlComponents, g: Options) {}

  fun hasBody(rs: HttpResponse): Boolean {
    if ("HEAD" == rs.request.method) return false
    val code = rs.code
    if ((code !in 100..199) && code != 204 && code != 304) return true

    // Statuses 1xx, 204 and 304 count as having a body only with a known length (not -1) or
    // chunked encoding.
    val sl = ConnectionUtils.contentLength(rs)
    if (sl != -1L) return true

    return "chunked".equals(rs.header("Transfer-Encoding"), ignoreCase = true)
  }

  private val promptChars = Base64Codec.encode("\"\\")

  private val tokenDelimiters = Base64Codec.encode("\t ,=")

}
