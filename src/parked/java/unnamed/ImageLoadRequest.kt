/*
 * Holds every setting of one image load as an immutable value, and newBuilder starts a builder
 * from an existing request. equals and hashCode both cover all fields, so requests with matching
 * fields compare equal and hash alike. The config, color space, cache policies and scale are
 * compared by identity (===), while the other fields use their own equals.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import java.util.Arrays

class ImageLoadRequest(
  val context: Context,
  val data: Any,
  val target: RequestTarget?,
  val bitmapConfig: Bitmap.Config,
  val colorSpace: ColorSpaceMode,
  val transformations: List<Any?>,
  val options: RequestOptions,
  val parameters: RequestParameters,
  val defaults: RequestDefaults,
  val allowHardware: Boolean,
  val allowRgb565: Boolean,
  val memoryCachePolicy: CachingPolicy,
  val diskCachePolicy: CachingPolicy,
  val networkCachePolicy: CachingPolicy,
  val placeholderFactory: ValueFactory,
  val errorFactory: ValueFactory,
  val fallbackFactory: ValueFactory,
  val transitionFactory: ValueFactory,
  val lifecycle: LifecycleSource,
  val sizeResolver: SizeSource,
  val scale: ScaleMode,
  val dispatchers: DispatcherSet,
  val decoder: DecoderSpec,
  val eventListener: RequestEvents
) {

  companion object {
    @JvmStatic
    fun newBuilder(request: ImageLoadRequest): ImageLoadRequestBuilder =
        ImageLoadRequestBuilder(request, request.context)
  }

  /**
   * Checks the identity case first; two distinct requests are equal only when every field matches.
   */
  override fun equals(other: Any?): Boolean = this === other ||
      (other is ImageLoadRequest &&
          context == other.context &&
          data == other.data &&
          target == other.target &&
          bitmapConfig === other.bitmapConfig &&
          colorSpace === other.colorSpace &&
          transformations == other.transformations &&
          options == other.options &&
          parameters == other.parameters &&
          defaults == other.defaults &&
          allowHardware == other.allowHardware &&
          allowRgb565 == other.allowRgb565 &&
          memoryCachePolicy === other.memoryCachePolicy &&
          diskCachePolicy === other.diskCachePolicy &&
          networkCachePolicy === other.networkCachePolicy &&
          placeholderFactory == other.placeholderFactory &&
          errorFactory == other.errorFactory &&
          fallbackFactory == other.fallbackFactory &&
          transitionFactory == other.transitionFactory &&
          lifecycle == other.lifecycle &&
          sizeResolver == other.sizeResolver &&
          scale === other.scale &&
          dispatchers == other.dispatchers &&
          decoder == other.decoder &&
          eventListener == other.eventListener)

  override fun hashCode(): Int {
    var result = context.hashCode() * 31
    result = (data.hashCode() + result) * 31
    // The larger multipliers are powers of 31: 961 is 31², 29791 is 31³ and 923521 is 31⁴.
    result = (result + (target?.hashCode() ?: 0)) * 923521
    result = (bitmapConfig.hashCode() + result) * 961
    result = (colorSpace.hashCode() + result) * 29791
    result = (transformations.hashCode() + result) * 31
    // Hashes options by their class, not their contents, so any two options instances add the same
    // value here; parameters add the content hash of their values array.
    result = ((RequestOptions::class.java.hashCode() + result) * 31 + Arrays.hashCode(parameters.values)) * 31
    // 1231 and 1237 are what Java's Boolean.hashCode gives for true and false; the two bare 1231
    // terms are fixed and add the same amount to every request.
    result = (((((defaults.entries.hashCode() + result) * 31 + 1231) * 31 + (if (allowHardware) 1231 else 1237)) * 31 +
        (if (allowRgb565) 1231 else 1237)) * 31 + 1231) * 31
    result = (memoryCachePolicy.hashCode() + result) * 31
    result = (diskCachePolicy.hashCode() + result) * 31
    result = (networkCachePolicy.hashCode() + result) * 31
    result = (placeholderFactory.hashCode() + result) * 31
    result = (errorFactory.hashCode() + result) * 31
    result = (fallbackFactory.hashCode() + result) * 31
    result = (transitionFactory.hashCode() + result) * 31
    result = (lifecycle.hashCode() + result) * 31
    result = (sizeResolver.hashCode() + result) * 31
    result = (scale.hashCode() + result) * 31
    // -1807454463 is 31⁸ wrapped to a 32-bit Int; overflow wraps silently throughout, which a hash
    // tolerates.
    result = (dispatchers.entries.hashCode() + result) * -1807454463
    result = (decoder.hashCode() + result) * 31
    return eventListener.hashCode() + result
  }
}
