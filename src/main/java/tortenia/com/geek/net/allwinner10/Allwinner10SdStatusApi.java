/*
 * Requests storage status through a fixed path and holds six integer fields in a Bean with a
 * getter and setter each.
 */
package tortenia.com.geek.net.allwinner10;

public class Allwinner10SdStatusApi extends BaseAllwinner10Api {

    @Override
    public String getApi() {
        return "api/getdeviceinfo/?custom=1&cmd=2004";
    }

    public final static class Bean {
        /**
         * Every field is an int that defaults to 0, so a reply missing a key reads as 0 rather
         * than absent, and a count or size above 2147483647 can't be held.
         */
        private int capacity;
        private int disk_id;
        private int disk_num;
        private int disk_status;
        private int disk_type;
        private int free_space;

        public int getCapacity() {
            return capacity;
        }

        public void setCapacity(int capacity) {
            this.capacity = capacity;
        }

        public int getDisk_id() {
            return disk_id;
        }

        public void setDisk_id(int disk_id) {
            this.disk_id = disk_id;
        }

        public int getDisk_num() {
            return disk_num;
        }

        public void setDisk_num(int disk_num) {
            this.disk_num = disk_num;
        }

        public int getDisk_status() {
            return disk_status;
        }

        public void setDisk_status(int disk_status) {
            this.disk_status = disk_status;
        }

        public int getDisk_type() {
            return disk_type;
        }

        public void setDisk_type(int disk_type) {
            this.disk_type = disk_type;
        }

        public int getFree_space() {
            return free_space;
        }

        public void setFree_space(int free_space) {
            this.free_space = free_space;
        }
    }
}
