package tortenia.com.gridview;

/**
 * One local photo or video of the album grid: its path, its day (yyyy-MM-dd) and the number of
 * the day's section.
 */
public class GridItem {

    private final String path;
    private final String time;
    /**
     * 0 until set; used as the header id, so one day's items must share a number and lie next to
     * each other.
     */
    private int section;

    public GridItem(String path, String time) {
        this.path = path;
        this.time = time;
    }

    public String getPath() {
        return path;
    }

    public String getTime() {
        return time;
    }

    public int getSection() {
        return section;
    }

    public void setSection(int section) {
        this.section = section;
    }
}
