/*
 * Base for Jieli device screens that listen to CommandBus commands while they exist. Each screen
 * registers after super.onCreate and unregisters after super.onDestroy. It provides
 * handleSdOfflineAndReturnPreview, which turns an SD_STATUS command whose "online" parameter is
 * "0" into a single return to JieliHomeActivity.
 */
package tortenia.com.geek.ui.jieli;

import android.content.Intent;
import android.os.Bundle;

import com.blankj.utilcode.util.ActivityUtils;
import com.jieli.lib.dv.control.json.bean.CmdInfo;
import com.jieli.stream.dv.running2.device.cmd.CommandBus;
import com.jieli.stream.dv.running2.device.cmd.IObserver;

import tortenia.com.geek.app.AppActivity;

/**
 * 杰理设备页面基类，监听设备命令
 */

public abstract class JieliBaseActivity extends AppActivity implements IObserver<CmdInfo> {

    /**
     * Ensures the SD-offline return happens at most once per screen.
     */
    private boolean mHasHandledSdOffline;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommandBus.getInstance().register(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        CommandBus.getInstance().unregister(this);
    }

    /**
     * Returns true when the command is an SD-offline report that this screen handles now or has
     * already handled, or when the screen is finishing. Returns false for any other command, or
     * when this screen is not the top activity.
     */
    protected boolean handleSdOfflineAndReturnPreview(CmdInfo cmdInfo) {
        if (!isSdOfflineCommand(cmdInfo)) {
            return false;
        }

        if (mHasHandledSdOffline || isFinishing() || isDestroyed()) {
            return true;
        }

        if (ActivityUtils.getTopActivity() != this) {
            return false;
        }

        mHasHandledSdOffline = true;

        Intent intent = new Intent(this, JieliHomeActivity.class);
        // Clear-top with single-top reuses an existing home screen in the task and removes the
        // screens above it, instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
        return true;
    }

    private boolean isSdOfflineCommand(CmdInfo cmdInfo) {
        return cmdInfo != null
                && "SD_STATUS".equals(cmdInfo.getTopic())
                && cmdInfo.getParams() != null
                && "0".equals(cmdInfo.getParams().get("online"));
    }

    @Override
    public Object setLayout() {
        // Returns no layout; subclasses that need one override this.
        return null;
    }

    @Override
    public void initView() {

    }


}
