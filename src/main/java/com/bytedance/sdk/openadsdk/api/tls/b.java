package com.bytedance.sdk.openadsdk.api.tls;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import javax.security.auth.x500.X500Principal;

/**
 * Reads attributes out of a distinguished name in its RFC 2253 form. The most specific RDN comes
 * first in that form, so a() returns the most specific value of an attribute, which is the common
 * name a host-name check wants. Quoted values and backslash escapes (a special character or a
 * pair of hex digits, decoded as UTF-8) are unescaped; a hex-encoded value ("#...") is returned as
 * it is written.
 */
final class b {
    private final String dn;
    private int pos;

    b(X500Principal principal) {
        this.dn = principal.getName(X500Principal.RFC2253);
    }

    /**
     * Returns the first value of the attribute type, compared without case (for example "cn"), or
     * null when the name has no such attribute or cannot be parsed.
     */
    public String a(String attributeType) {
        pos = 0;
        int length = dn.length();
        while (pos < length) {
            String type = readType();
            if (type == null) {
                return null;
            }
            String value = readValue();
            if (value == null) {
                return null;
            }
            if (type.equalsIgnoreCase(attributeType)) {
                return value;
            }
            if (pos < length) {
                // The value stops only at ',', ';' or '+' (the next attribute of a multi-valued RDN).
                pos++;
            }
        }
        return null;
    }

    /** Reads "type=" and returns the trimmed type, or null when there is no '=' or no type. */
    private String readType() {
        int eq = dn.indexOf('=', pos);
        if (eq < 0) {
            return null;
        }
        String type = dn.substring(pos, eq).trim();
        pos = eq + 1;
        if (type.isEmpty()) {
            return null;
        }
        if (type.regionMatches(true, 0, "oid.", 0, 4)) {
            type = type.substring(4);
        }
        return type.toLowerCase(Locale.US);
    }

    /** Reads one value and leaves pos on the separator after it (or at the end). */
    private String readValue() {
        skipSpaces();
        if (pos >= dn.length()) {
            return "";
        }
        char c = dn.charAt(pos);
        if (c == '#') {
            return readHexValue();
        }
        if (c == '"') {
            return readQuotedValue();
        }
        return readPlainValue();
    }

    private String readHexValue() {
        int start = pos;
        pos++;
        while (pos < dn.length() && !isSeparator(dn.charAt(pos)) && dn.charAt(pos) != ' ') {
            pos++;
        }
        String value = dn.substring(start, pos);
        skipSpaces();
        return atSeparatorOrEnd() ? value : null;
    }

    private String readQuotedValue() {
        pos++;
        Unescaper value = new Unescaper();
        while (true) {
            if (pos >= dn.length()) {
                return null;
            }
            char c = dn.charAt(pos);
            if (c == '"') {
                pos++;
                break;
            }
            if (c == '\\') {
                if (!readEscape(value)) {
                    return null;
                }
            } else {
                value.append(c);
                pos++;
            }
        }
        skipSpaces();
        return atSeparatorOrEnd() ? value.toString() : null;
    }

    private String readPlainValue() {
        Unescaper value = new Unescaper();
        // Unescaped spaces at the end are not part of the value; an escaped space is.
        int trailingSpaces = 0;
        while (pos < dn.length()) {
            char c = dn.charAt(pos);
            if (isSeparator(c)) {
                break;
            }
            if (c == '\\') {
                if (!readEscape(value)) {
                    return null;
                }
                trailingSpaces = 0;
            } else {
                value.append(c);
                pos++;
                trailingSpaces = c == ' ' ? trailingSpaces + 1 : 0;
            }
        }
        String text = value.toString();
        return text.substring(0, text.length() - trailingSpaces);
    }

    /** Reads a backslash escape at pos: two hex digits (one byte) or a single escaped character. */
    private boolean readEscape(Unescaper value) {
        pos++;
        if (pos >= dn.length()) {
            return false;
        }
        if (pos + 1 < dn.length()) {
            int high = Character.digit(dn.charAt(pos), 16);
            int low = Character.digit(dn.charAt(pos + 1), 16);
            if (high >= 0 && low >= 0) {
                value.appendByte((high << 4) | low);
                pos += 2;
                return true;
            }
        }
        value.append(dn.charAt(pos));
        pos++;
        return true;
    }

    private void skipSpaces() {
        while (pos < dn.length() && dn.charAt(pos) == ' ') {
            pos++;
        }
    }

    private boolean atSeparatorOrEnd() {
        return pos >= dn.length() || isSeparator(dn.charAt(pos));
    }

    private static boolean isSeparator(char c) {
        return c == ',' || c == ';' || c == '+';
    }

    /** Collects a value's characters; runs of escaped bytes are decoded together as UTF-8. */
    private static final class Unescaper {
        private final StringBuilder text = new StringBuilder();
        private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        void append(char c) {
            flushBytes();
            text.append(c);
        }

        void appendByte(int b) {
            bytes.write(b);
        }

        @Override
        public String toString() {
            flushBytes();
            return text.toString();
        }

        private void flushBytes() {
            if (bytes.size() > 0) {
                text.append(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
                bytes.reset();
            }
        }
    }
}
