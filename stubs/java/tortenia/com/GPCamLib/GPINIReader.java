// Stand-in for the GP SDK's GPINIReader: the app only creates it, so it holds nothing.
package tortenia.com.GPCamLib;

public class GPINIReader {
    public GPINIReader() {
    }
}
