/*
 * Holds one icon's id, category, tags, path data and size, plus a mutable drawable declared
 * outside the constructor, so that field takes no part in equals, hashCode or copy.
 */
package unnamed

import android.graphics.drawable.Drawable

data class Icon2(
		@JvmField val id: Int,
		@JvmField val categoryId: Int,
		@JvmField val tags: List<String>?,
		@JvmField val pathData: String,
		@JvmField val width: Int,
		@JvmField val height: Int,
		@JvmField val srcId: Int?) {
	@JvmField
	var drawable: Drawable? = null

	/**
	 * Gives each caller a new drawable from the shared constant state, or null when either is
	 * missing.
	 */
	fun copyDrawable(): Drawable? {
		return drawable?.constantState?.newDrawable()
	}

	override fun toString(): String {
		return "Icon(id=" + id + ", categoryId=" + categoryId + ", tags=" + tags + ", pathData=" + pathData +
				", width=" + width + ", height=" + height + ", srcId=" + srcId + ")"
	}
}
