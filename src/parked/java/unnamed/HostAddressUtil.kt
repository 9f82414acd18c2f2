/*
 * Turns host strings into a canonical form. A host containing a colon is read as an IPv6 literal,
 * with or without brackets, and rewritten with its longest run of zero groups collapsed. Any other
 * host is converted to ASCII with IDN, lower-cased and screened for characters a host may not
 * contain. parseIpv6 walks the text group by group, filling a 16-byte array and remembering where
 * a double colon occurred. canonicalize then formats the resulting bytes.
 */
package unnamed

import java.net.IDN
import java.net.InetAddress
import java.util.Locale
import kotlin.text.Charsets

/**
 * Parsing and string representations of IP addresses.
 */
object HostAddressUtil {

    /**
     * Decodes the IPv6 address in [ipString] between [start] and [end], or returns null if it isn't one.
     * A trailing dotted IPv4 part, as in "::FFFF:222.222.222.222", is accepted.
     */
    @JvmStatic
    fun parseIpv6(start: Int, end: Int, ipString: String): InetAddress? {
        // i is the read position in ipString, and index is the number of address bytes filled so
        // far; each group adds two bytes, so index stays even.
        var i = start

        val addressByteLength = 16
        val addressByte = ByteArray(addressByteLength)
        var index = 0
        // Byte offset where the groups after "::" begin, or -1 while none has been seen; the
        // groups stored from here are later shifted to the end of the array.
        var doubleColonIndex = -1
        var groupStart = -1

        while (i < end) {
            // Too many groups.
            if (index == addressByteLength) {
                return null
            }

            if (i + 2 <= end && ipString.startsWith("::", i)) {
                // There can be only one occurrence of double colon.
                if (doubleColonIndex != -1) {
                    return null
                }
                // The "::" stands for at least one zero group, so two still-zero bytes are skipped
                // first: for "1::2" the 1 fills bytes 0 and 1, then index and doubleColonIndex
                // both become 4.
                index += 2
                doubleColonIndex = index

                if (i + 2 == end) {
                    break
                }
                groupStart = i + 2
            } else {
                // A separator is expected only after a group has been stored; at index 0 the text
                // starts straight with hex digits.
                if (index != 0) {
                    if (ipString.startsWith(":", i)) {
                        i++
                    } else if (ipString.startsWith(".", i)) {
                        // This is ipv4 (x:x:x:x:x:x:d.d.d.d) style: decode it into the last group's bytes.
                        val ipv4Start = index - 2
                        // The hex group just parsed from groupStart (for example 222 read as
                        // 0x222) is discarded: b restarts at its two bytes and the same text is
                        // reread as dotted decimal octets.
                        var b = ipv4Start
                        var pos = groupStart
                        while (pos < end) {
                            if (b == addressByteLength) {
                                return null
                            }
                            if (b != ipv4Start) {
                                if (ipString[pos] != '.') {
                                    return null
                                }
                                pos++
                            }

                            var octet = 0
                            var digitEnd = pos
                            while (digitEnd < end) {
                                val c = ipString[digitEnd]
                                if (c < '0' || c > '9') {
                                    break
                                }
                                // Leading zeros are not allowed.
                                if (octet == 0 && pos != digitEnd) {
                                    return null
                                }
                                // For "25" the octet goes 2, then 25; a further digit 6 would give
                                // 256, which is rejected just below.
                                octet = octet * 10 + (c - '0')
                                if (octet > 255) {
                                    return null
                                }
                                digitEnd++
                            }
                            // A dot not followed by a digit, as in "1..2", leaves an empty octet.
                            if (digitEnd - pos == 0) {
                                return null
                            }
                            addressByte[b++] = octet.toByte()
                            pos = digitEnd
                        }
                        // Exactly four octets must have been read, since ipv4Start + 4 equals
                        // index + 2; "1.2.3" or "1.2.3.4.5" fails here.
                        if (b != index + 2) {
                            return null
                        }
                        // index now equals b, and the IPv4 part must end the address, so parsing
                        // stops.
                        index += 2
                        break
                    } else {
                        return null // Illegal character
                    }
                }
                groupStart = i
            }

            var value = 0
            // Reads up to the first character for which ConnectionUtils.parseHexDigit returns -1.
            i = groupStart
            while (i < end) {
                val valueInChar = ConnectionUtils.parseHexDigit(ipString[i])
                if (valueInChar == -1) {
                    break
                }
                value = (value shl 4) + valueInChar
                i++
            }

            /*
             * [groupStart, i) is either empty, meaning a ":" was followed by a non hex digit,
             * or a hex value that fills the next 2-byte piece.
             */
            val length = i - groupStart
            // Over-flow or we can't find anything.
            if (length == 0 || length > 4) {
                return null
            }

            // setup the next 16-bit
            addressByte[index++] = (0xFF and (value ushr 8)).toByte()
            // Groups are stored high byte first: "abcd" gives 0xab then 0xcd, and "1" gives 0x00
            // then 0x01.
            addressByte[index++] = (0xFF and value).toByte()
        }


        if (index != addressByteLength) {
            // Without a double colon the address must be complete.
            if (doubleColonIndex == -1) {
                return null
            }
            // Move the groups after the double colon to the end and zero-fill the gap.
            val seperate = index - doubleColonIndex
            // For "1::2", index is 6 and doubleColonIndex is 4, so the two bytes of group 2 move
            // to bytes 14–15 and bytes 4–13 are zeroed.
            System.arraycopy(addressByte, doubleColonIndex, addressByte, addressByteLength - seperate, seperate)
            addressByte.fill(0.toByte(), doubleColonIndex, addressByteLength - index + doubleColonIndex)
        }

        return InetAddress.getByAddress(addressByte)
    }

    @JvmStatic
    fun canonicalize(host: String): String? {

        // Brackets are removed only when both the opening and the closing one are present.
        return if (host.contains(":")) {
            val ipv6 = if (host.startsWith("[") && host.endsWith("]"))
                parseIpv6(1, host.length - 1, host)
            else
                parseIpv6(0, host.length, host)
            if (ipv6 != null) {
                val address = ipv6.address
                when (address.size) {
                    16 -> {
                        // Finds the longest run of all-zero groups, stepping two bytes per group.
                        // Runs shorter than two groups are never collapsed, and on a tie the
                        // earlier run wins because the comparison is strict.
                        var longestRunStart = -1
                        var longestRunLength = 0
                        var i = 0
                        while (i < address.size) {

                            var runEnd = i

                            while (runEnd < 16 && address[runEnd].toInt() == 0 && address[runEnd + 1].toInt() == 0) {
                                runEnd += 2
                            }

                            val runLength = runEnd - i
                            if (runLength > longestRunLength && runLength >= 4) {
                                longestRunStart = i
                                longestRunLength = runLength
                            }

                            // runEnd is the first non-zero group or 16, so this also steps past
                            // that group.
                            i = runEnd + 2
                        }

                        val buf = Utf8Buffer()
                        run {
                            var i = 0
                            while (i < address.size) {
                                // 58 is ':'. The run becomes this colon plus the one the next
                                // group writes before itself, or a second colon here when the run
                                // reaches the end; an all-zero address therefore becomes "::".
                                if (i == longestRunStart) {
                                    buf.writeByte(58)
                                    i += longestRunLength
                                    if (i == 16) {
                                        buf.writeByte(58)
                                    }
                                } else {
                                    if (i > 0) {
                                        buf.writeByte(58)
                                    }
                                    // Each group is rebuilt from two bytes, high byte first; the
                                    // masks stop a negative byte from sign-extending.
                                    buf.writeHexShort(
                                        ((address[i++].toInt() and 0xff) shl 8) or (address[i++].toInt() and 0xff))
                                }
                            }
                        }
                        buf.readString(buf.size, Charsets.UTF_8)

                    }
                    4 -> ipv6.getHostAddress()
                    else -> throw AssertionError("Invalid IPv6 address: '$host'")
                }
            } else {
                // Text with a colon that does not parse as IPv6 has no canonical form.
                null
            }
        } else {
            try {
                // Convert to ASCII (punycode) and lower case.
                val ascii = IDN.toASCII(host).lowercase(Locale.US)
                if (ascii.isEmpty()) {
                    null
                } else {
                    // Reject control characters, non-ASCII and characters not allowed in a host.
                    for (c in ascii) {
                        if (c.toInt() <= 31 || c.toInt() >= 127 || " #%/:?@[\\]".indexOf(c) != -1) {
                            return null
                        }
                    }
                    ascii
                }
            } catch (e: IllegalArgumentException) {
                // IDN.toASCII throws IllegalArgumentException for input it cannot convert, which
                // is treated as an invalid host.
                null
            }

        }
    }
}
