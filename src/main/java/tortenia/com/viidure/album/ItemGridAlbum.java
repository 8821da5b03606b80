/*
 * Holds one album grid entry: item count text, album name, folder name and a display-style type
 * code.
 */
package tortenia.com.viidure.album;

public class ItemGridAlbum {
    public String count;//条目数量
    public String albumName;
    public String folderName;
    public int itemType;//显示不同的样式

    ItemGridAlbum(String count, String folderName, String albumName, int itemType) {
        this.count = count;
        this.folderName = folderName;
        this.albumName = albumName;
        this.itemType = itemType;
    }

}
