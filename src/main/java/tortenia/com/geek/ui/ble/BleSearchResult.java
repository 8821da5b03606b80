package tortenia.com.geek.ui.ble;

import com.inuker.bluetooth.library.search.SearchResult;

/**
 * A scanned device under the name BleHelper resolved for it (the advertised name first).
 */
public class BleSearchResult extends SearchResult {

    private final String mName;

    /**
     * The resolved name replaces what the wrapped result reports; everything else comes through
     * super(result).
     */
    public BleSearchResult(String name, SearchResult result) {
        super(result);
        mName = name;
    }

    /**
     * Lists built from these show the resolved name, not the scanned one.
     */
    @Override
    public String getName() {
        return mName;
    }
}
