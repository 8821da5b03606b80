// Stand-in for com.heytap.msp.push.callback.ICallBackResultService (OPPO push SDK, not served): results of push calls.
package com.heytap.msp.push.callback;

public interface ICallBackResultService {

    void onRegister(int responseCode, String registerID, String packageName, String miniPackageName);

    void onUnRegister(int responseCode, String packageName, String miniProgramPkg);

    void onGetPushStatus(int responseCode, int status);

    void onGetNotificationStatus(int responseCode, int status);

    void onSetPushTime(int responseCode, String pushTime);

    void onError(int resultCode, String errorString, String packageName, String miniProgramPkg);
}
