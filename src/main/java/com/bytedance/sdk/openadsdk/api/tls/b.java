package com.bytedance.sdk.openadsdk.api.tls;

import javax.security.auth.x500.X500Principal;

/**
 * Reads attributes out of a distinguished name in its RFC 2253 form. The most specific RDN comes
 * first in that form, so a() returns the most specific value of an attribute, which is the common
 * name a host-name check wants. Backslash escapes are undone; a hex-encoded value ("#...") is
 * returned as it is written.
 */
final class b {
    private final String dn;

    b(X500Principal principal) {
        this.dn = principal.getName(X500Principal.RFC2253);
    }

    /**
     * Returns the first value of the attribute type, compared without case (for example "cn"), or
     * null when the name has no such attribute.
     */
    public String a(String attributeType) {
        StringBuilder part = new StringBuilder();
        for (int i = 0; i <= dn.length(); i++) {
            char c = i < dn.length() ? dn.charAt(i) : ',';
            if (c == '\\' && i + 1 < dn.length()) {
                part.append(dn.charAt(++i));
            } else if (c == ',' || c == '+') {
                // An attribute ends at an unescaped ',' (next RDN) or '+' (same RDN).
                int eq = part.indexOf("=");
                if (eq > 0 && part.substring(0, eq).equalsIgnoreCase(attributeType)) {
                    return part.substring(eq + 1);
                }
                part.setLength(0);
            } else {
                part.append(c);
            }
        }
        return null;
    }
}
