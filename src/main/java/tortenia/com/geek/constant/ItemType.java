/*
 * Two distinct int tags, 1 and 2, that mark a record item as either a date entry or a
 * picture/video entry.
 */
package tortenia.com.geek.constant;

public class ItemType {
    public static final int RECORD_DATE = 1;
    public static final int RECORD_PIC_VIDEO = 2;
}
