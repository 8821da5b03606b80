package tortenia.com.geek.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * The date header (item type 1) above a day's files in the record lists.
 */
public class RecordDate implements MultiItemEntity {

    private String date;

    public RecordDate() {
    }

    public RecordDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    @Override
    public int getItemType() {
        // Type 1 selects the header layout; file cells (ListBean) return 2.
        return 1;
    }
}
