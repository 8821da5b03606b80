package tortenia.com.utils;

/**
 * The older name of tortenia.com.geek.utils.StringUtils; the same helpers.
 */
public class StringUtils extends tortenia.com.geek.utils.StringUtils {
}
