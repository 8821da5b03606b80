package tortenia.com.geek.net.allwinner10;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Every record file on the card in one reply; the record page splits them into tabs by type.
 */
public class Allwinner10FileListApi extends BaseAllwinner10Api {

    @Override
    public String getApi() {
        // Same endpoint as the other getdeviceinfo calls; only the cmd number selects the reply.
        return "api/getdeviceinfo/?custom=1&cmd=3015";
    }

    public final static class Bean {

        /**
         * Null when the reply carries no list.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One file. type 0/1 video, 2/3 locked (event) video, 4/5 parking video, 6/7 photo; fpath
         * is the path under the device's HTTP root, time the recording time, size in bytes.
         * Serializable, since the playback page receives the list through its intent.
         */
        public static class ListBean implements MultiItemEntity, Serializable {

            private String name;
            private String fpath;
            private long size;
            private long time;
            private int type;

            /**
             * Not sent by the device: local multi-select state, false on arrival. It is not
             * transient, so it travels with the list in the intent.
             */
            private boolean selected;

            public String getName() {
                return name;
            }

            public String getFpath() {
                return fpath;
            }

            public long getSize() {
                return size;
            }

            public long getTime() {
                return time;
            }

            public int getType() {
                return type;
            }

            /**
             * Only the two photo types are pictures; every other type is a recording.
             */
            public boolean isVideo() {
                // Example: type 4 (parking) gives true and type 7 gives false. Any unlisted type
                // also counts as a video.
                return type != 6 && type != 7;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }

            /**
             * File cells are type 2 of the record adapter; date headers are type 1.
             */
            @Override
            public int getItemType() {
                // Every file returns 2, photos included.
                return 2;
            }
        }
    }
}
