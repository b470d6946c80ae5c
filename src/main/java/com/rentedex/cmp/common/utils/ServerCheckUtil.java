package com.rentedex.cmp.common.utils;

import java.util.regex.Pattern;

public class ServerCheckUtil {

    private static final Pattern IPV4 = Pattern.compile(
            "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");

    /**
     * IPv4 (10.0.0.1) or IPv6 address, with or without the http/https scheme that an edited
     * server's address is shown with.
     */
    public static boolean isIp(String address) {
        String text = address == null ? null : address.trim().replaceFirst("^https?://", "");
        return text != null && (IPV4.matcher(text).matches() || isIpV6(text));
    }

    /**
     * IPv6 address, with or without the square brackets of a URL.
     */
    public static boolean isIpV6(String address) {
        if (address == null) {
            return false;
        }
        String text = address.trim();
        if (text.startsWith("[") && text.endsWith("]")) {
            text = text.substring(1, text.length() - 1);
        }
        if (!text.contains(":") || !text.matches("[0-9a-fA-F:.]+")) {
            return false;
        }
        int doubleColon = text.indexOf("::");
        // A second "::" is refused, because the zero run it stands for would be ambiguous.
        if (doubleColon >= 0 && text.indexOf("::", doubleColon + 1) >= 0) {
            return false;
        }
        // Limit -1 keeps the empty groups that "::" leaves: "1::2" splits to ["1","","2"].
        String[] groups = text.split(":", -1);
        int count = 0;
        for (int i = 0; i < groups.length; i++) {
            String g = groups[i];
            if (g.isEmpty()) {
                continue;
            }
            if (i == groups.length - 1 && g.contains(".")) {
                if (!isIp(g)) {
                    return false;
                }
                count += 2;
            } else if (g.length() > 4) {
                return false;
            } else {
                count++;
            }
        }
        // With "::" fewer than eight groups are written and the rest are zero. Without it all
        // eight must be present.
        return doubleColon >= 0 ? count < 8 : count == 8;
    }
}
