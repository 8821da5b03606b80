package tortenia.com.geek.p2p.search;

/**
 * 设备搜索回调接口
 */
public interface ISearchDeviceListener {

    /**
     * 开始搜索回调
     */
    void onSearchStart();

    /**
     * 搜索到设备回调
     * @param searchDeviceBean 搜索到的设备信息
     */
    void onSearchResult(SearchDeviceBean searchDeviceBean);

    /**
     * 停止搜索回调
     */
    void onSearchStop();
}
