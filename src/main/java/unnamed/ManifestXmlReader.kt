/*
 * Reads an installed package's manifest back as XML text. Packages with split names have their APK
 * opened with ApkFile and its decoded manifest used; if that fails, decodeManifest runs the binary
 * XML parser directly and hands each resourceId match to ResourceReferenceReplacer along with the
 * app's Resources. Other packages are read by walking the framework's XML resource parser and
 * rebuilding tags and attributes into a string, resolving numeric "@" references through
 * resolveReference. The companion's formatting helpers are string-to-string utilities that do not
 * depend on the reader.
 */
package unnamed

import android.content.res.Resources
import android.text.TextUtils
import android.util.Log
import net.dongliu.apk.parser.ApkFile
import net.dongliu.apk.parser.parser.BinaryXmlParser
import net.dongliu.apk.parser.parser.XmlTranslator
import net.dongliu.apk.parser.struct.resource.ResourceTable
import java.io.ByteArrayInputStream
import java.io.StringWriter
import java.nio.ByteBuffer
import java.nio.charset.Charset
import javax.xml.transform.OutputKeys
import javax.xml.transform.TransformerFactory
import javax.xml.transform.stream.StreamResult
import javax.xml.transform.stream.StreamSource
import kotlin.text.Regex
import org.xmlpull.v1.XmlPullParser

/**
 * Provides functionality to read and decode an Android application manifest file.
 */
class ManifestXmlReader(
    val packageSource: PackageSource,
) {

    fun readManifest(packageName: String): String {
        val pkg = packageSource.getPackageInfo(packageName)
        // Only a non-null splitNames takes the ApkFile route; a null value falls through to the
        // Resources parser below.
        if (pkg.splitNames != null) {
            return ApkFile(pkg.applicationInfo?.publicSourceDir).use { apk ->
                try {
                    apk.manifestXml
                } catch (e: Exception) {
                    Log.w("ManifestXmlReader", "Failed to parse manifest: $packageName", e)
                    // The fallback decodes with an empty ResourceTable, so references come out as
                    // raw hex ids until the regex pass replaces them.
                    decodeManifest(apk, packageName)
                }
            }
        }

        val resources = packageSource.packageManager.getResourcesForApplication(packageName)
        // The parser holds native memory: it is closed on return and on error alike.
        resources.assets.openXmlResourceParser("AndroidManifest.xml").use { parser ->
            val buffer = StringBuilder()

            // Only START_TAG and END_TAG events append output; every other event is skipped.
            var event = parser.next()
            while (event != XmlPullParser.END_DOCUMENT) {
                when (event) {
                    XmlPullParser.START_TAG -> {
                        buffer.append("<").append(parser.name)

                        for (i in 0 until parser.attributeCount) {

                            val attributeName = parser.getAttributeName(i)
                            var attributeValue = parser.getAttributeValue(i)

                            // A value such as "@123" is parsed as the decimal id 123 and resolved,
                            // while "@" followed by non-digits is kept unchanged.
                            if (attributeValue.startsWith("@")) {
                                val id = attributeValue.substring(1).toIntOrNull()
                                if (id != null) {
                                    val resolved =
                                        resolveReference(attributeName, id, resources)
                                    // When resolveReference fails it returns null, so the original
                                    // "@id" text stays in the output.
                                    attributeValue = resolved ?: attributeValue
                                }
                            }

                            // Raw values are written without escaping; only names that were
                            // resolved pass through HTML encoding.
                            buffer.append(" ", attributeName, "=\"", attributeValue)
                                .append("\"")
                        }

                        buffer.append(">")

                        if (parser.text != null) {
                            buffer.append(parser.text)
                        }
                    }

                    XmlPullParser.END_TAG -> {
                        buffer.append("</").append(parser.name).append(">")
                    }
                }

                event = parser.next()
            }

            return buffer.toString()
        }
    }

    fun decodeManifest(apk: ApkFile, packageName: String): String {
        val buffer = apk.getFileData("AndroidManifest.xml")
            ?: throw AppRuntimeException("Manifest file not found")

        val writer = XmlTranslator()
        val decoder = BinaryXmlParser(ByteBuffer.wrap(buffer), ResourceTable())
        decoder.xmlStreamer = writer
        decoder.parse()

        val resources = packageSource.packageManager.getResourcesForApplication(packageName)
        val decoded = writer.xml
        // In a match like label="resourceId:0x1a", group 1 is "label" and group 2 is "1a".
        return RESOURCE_ID_PATTERN.replace(decoded, ResourceReferenceReplacer(this, resources))
    }

    companion object {

        /**
         * ':' is not in [\w.], so for "android:label=..." group 1 captures only "label".
         */
        val RESOURCE_ID_PATTERN = Regex("([\\w.]+)=\"resourceId:0x([0-9a-fA-F]+)\"")

        /**
         * Re-serialises the XML through a JAXP identity transformer with two-space indentation;
         * malformed input makes transform throw.
         */
        fun prettyPrintXml(xml: String): String {
            val factory = TransformerFactory.newInstance()
            val transformer = factory.newTransformer()
            transformer.setOutputProperty(OutputKeys.INDENT, "yes")
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2")

            val writer = StringWriter()

            val xmlInput = StreamSource(ByteArrayInputStream(xml.toByteArray(Charset.forName("UTF-8"))))
            transformer.transform(xmlInput, StreamResult(writer))

            return writer.toString()
        }

        /**
         * Indents by text splitting rather than parsing, one space per nesting level; null or
         * blank input returns "".
         */
        fun formatXml(xmlString: String?): String {
            if (xmlString.isNullOrBlank())
                return ""

            val formattedString = StringBuilder()
            val lines = xmlString
                .trim()
                .replace(Regex(">"), ">\n")
                .replace(Regex("<"), "\n<")
                .split(Regex("\n"))

            // Trailing empty pieces are cut here, and blank pieces inside are skipped by the loop.
            val lastNonEmptyIndex = lines.indexOfLast { it.isNotEmpty() }
            val nonEmptyLines = if (lastNonEmptyIndex < 0) emptyList() else lines.take(lastNonEmptyIndex + 1)

            var indent = 0
            nonEmptyLines.toTypedArray().forEach { l ->
                if (l.isBlank()) return@forEach

                var line = l.trim()

                // XML declarations are written flush left and leave the level unchanged.
                if (line.startsWith("<?")) {
                    formattedString.append(line + "\n")
                } else if (line.startsWith("</")) {
                    // The level drops before writing, so a closing tag lines up with its opener;
                    // extra closers push it negative, and indentation then returns "".
                    indent -= 1
                    formattedString.append(indentation(indent) + line + "\n")
                } else if (line.startsWith("<") && !line.endsWith("/>")) {
                    formattedString.append(indentation(indent) + line + "\n")
                    if (!line.endsWith("]]>"))
                        indent += 1
                } else {
                    formattedString.append(indentation(indent) + line + "\n")
                }
            }

            return formattedString.toString().trim()
        }

        fun indentation(indent: Int): String {
            return buildString {
                for (i in 0 until indent) {
                    append(" ")
                }
            }
        }

        /**
         * "theme" and "resource" resolve to the resource's entry name, and any other attribute to
         * its string value, HTML-escaped in both cases; an exception such as an unknown id is
         * logged and yields null.
         */
        fun resolveReference(
            attributeName: String,
            id: Int,
            resources: Resources,
        ): String? {
            return try {
                val name = when (attributeName) {
                    "theme", "resource" -> resources.getResourceEntryName(id)
                    else -> resources.getString(id)
                }
                TextUtils.htmlEncode(name)
            } catch (e: Exception) {
                Log.e("ManifestXmlReader", "Failed to resolve reference: $attributeName", e)
                null
            }
        }

    }

}
