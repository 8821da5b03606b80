package tortenia.com.gridview;

import java.util.Comparator;

/**
 * Newest day first; within a day, the order of the list is kept.
 */
public class YMComparator implements Comparator<GridItem> {

    @Override
    public int compare(GridItem o1, GridItem o2) {
        // Reversed string order equals date order only for zero-padded yyyy-MM-dd.
        return o2.getTime().compareTo(o1.getTime());
    }
}
