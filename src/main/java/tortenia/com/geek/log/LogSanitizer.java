package tortenia.com.geek.log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Masks secrets before a message reaches the log files: passwords, tokens and keys given as
 * key=value or "key":"value", and the middle of MAC addresses.
 */
public final class LogSanitizer {

    /**
     * Group 1 keeps the key, the separator and any opening quote; group 2 is the value, which runs
     * up to a quote, &, comma, whitespace or }. Example: "pwd=abc123&x=1" becomes "pwd=***&x=1".
     */
    private static final Pattern SECRET = Pattern.compile(
            "(?i)(\"?(?:password|passwd|pwd|pass|token|secret|access_token|appkey|app_key)\"?\\s*[=:]\\s*\"?)([^\"&,\\s}]+)");
    private static final Pattern MAC = Pattern.compile(
            "\\b([0-9A-Fa-f]{2})[:-]([0-9A-Fa-f]{2})[:-]([0-9A-Fa-f]{2})[:-]([0-9A-Fa-f]{2})[:-]([0-9A-Fa-f]{2})[:-]([0-9A-Fa-f]{2})\\b");

    private LogSanitizer() {
    }

    public static String sanitizeMessage(String message) {
        if (message == null || message.isEmpty()) {
            return message;
        }
        // Secrets are masked first, then MAC addresses.
        String result = SECRET.matcher(message).replaceAll("$1***");
        Matcher matcher = MAC.matcher(result);
        StringBuffer buffer = new StringBuffer();
        while (matcher.find()) {
            // quoteReplacement keeps the masked text literal in the replacement.
            matcher.appendReplacement(buffer, Matcher.quoteReplacement(maskMac(matcher.group())));
        }
        matcher.appendTail(buffer);
        return buffer.toString();
    }

    /** "AA:BB:CC:DD:EE:FF" gives "AA:**:**:**:EE:FF"; anything not a MAC comes back as is. */
    public static String maskMac(String mac) {
        if (mac == null) {
            return null;
        }
        // The input is trimmed only for matching; a non-match returns the input untrimmed.
        Matcher matcher = MAC.matcher(mac.trim());
        if (!matcher.matches()) {
            return mac;
        }
        // If the input contains any dash, all five separators are written as dashes, e.g.
        // "AA-BB:CC:DD:EE:FF" gives "AA-**-**-**-EE-FF".
        String separator = mac.contains("-") ? "-" : ":";
        return matcher.group(1) + separator + "**" + separator + "**" + separator + "**"
                + separator + matcher.group(5) + separator + matcher.group(6);
    }
}
