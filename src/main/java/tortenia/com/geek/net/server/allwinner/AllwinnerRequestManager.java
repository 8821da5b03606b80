/*
 * Switches recording on the base board over HTTP. setRecorderState sends an
 * AllwinnerRecordControlApi GET with parameter "rec" and the given value, parses the raw string
 * reply with Gson, and passes the result to the listener. Two shortcuts fix the value at 0 or 1.
 * The board reports success differently from the update server: isRequestSuccess checks for a
 * result field of 0 instead of a code of 200.
 */
package tortenia.com.geek.net.server.allwinner;

import com.blankj.utilcode.util.GsonUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;

import tortenia.com.geek.app.AppActivity;

public final class AllwinnerRequestManager {

    private static volatile AllwinnerRequestManager sInstance;

    private AllwinnerRequestManager() {
    }

    /**
     * Double-checked locking on the volatile field keeps a single instance.
     */
    public static AllwinnerRequestManager getInstance() {
        if (sInstance == null) {
            synchronized (AllwinnerRequestManager.class) {
                if (sInstance == null) {
                    sInstance = new AllwinnerRequestManager();
                }
            }
        }
        return sInstance;
    }

    public void stopRecorder(AppActivity activity, OnHttpListener<AllwinnerRecordControlApi.Response> listener) {
        // A value of 0 is sent for stop.
        setRecorderState(activity, 0, listener);
    }

    public void startRecorder(AppActivity activity, OnHttpListener<AllwinnerRecordControlApi.Response> listener) {
        // A value of 1 is sent for start.
        setRecorderState(activity, 1, listener);
    }

    /**
     * The value is passed through unchecked, so values other than 0 and 1 reach the board as
     * given.
     */
    public void setRecorderState(AppActivity activity, int value, OnHttpListener<AllwinnerRecordControlApi.Response> listener) {
        AllwinnerRecordControlApi api = new AllwinnerRecordControlApi()
                .setParam("rec")
                .setValue(value);
        EasyHttp.get(activity)
                .api(api)
                .request(new OnHttpListener<String>() {
                    // Parsing happens only when a listener is set; otherwise the reply is
                    // discarded.
                    @Override
                    public void onHttpSuccess(String result) {
                        if (listener == null) {
                            return;
                        }
                        AllwinnerRecordControlApi.Response response = GsonUtils.fromJson(result, AllwinnerRecordControlApi.Response.class);
                        listener.onHttpSuccess(response);
                    }

                    @Override
                    public void onHttpFail(Throwable throwable) {
                        if (listener != null) {
                            listener.onHttpFail(throwable);
                        }
                    }
                });
    }

    /**
     * A null response also counts as failure here.
     */
    public boolean isRequestSuccess(AllwinnerRecordControlApi.Response response) {
        return response != null && response.getResult() == 0;
    }
}
