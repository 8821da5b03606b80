/*
 * Lets the user pick a voice for one device, identified by the key and SN passed through the
 * intent. Loading runs as a callback chain: get a token, fetch the product's voice list, then ask
 * the device for its current voice and preselect it. A loading dialog stays up across the whole
 * chain, and each terminal or failure branch hides it. Tapping a row or its status view selects
 * that voice and plays its demo through a single MediaPlayer, which is released on completion,
 * error, pause and destroy. Confirm binds the selected voice to the device.
 */
package tortenia.com.geek.ui.cocheer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import tortenia.com.GPCamDemo.R;
import tortenia.com.GPCamDemo.databinding.CocheerVoiceActivityBinding;
import tortenia.com.geek.app.AppActivity;
import tortenia.com.geek.log.AppLog;
import tortenia.com.geek.log.LogScene;
import tortenia.com.viidure.network.HttpRequestUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CocheerVoiceActivity extends AppActivity {
    private static final String TAG = "CocheerVoiceActivity";

    private static final String INTENT_KEY_DEV_KEY = "devKey";
    private static final String INTENT_KEY_DEV_SN = "devSn";
    private String mDeviceKey;
    private String mDeviceSn;

    /**
     * The token is cached only in this activity, not in CoCheerDataStore, so each new screen
     * fetches its own.
     */
    private String mAuthToken;
    /**
     * Epoch milliseconds at which the cached token is treated as expired, set 60 s before the
     * server's stated lifetime.
     */
    private long mTokenExpireTimestamp;
    CocheerVoiceActivityBinding mBinding;

    /**
     * Shared with the adapter and refilled in place.
     */
    List<CoCheerApi.VoiceInfo> mAdapterList = new ArrayList<>();

    BaseQuickAdapter<CoCheerApi.VoiceInfo, BaseViewHolder> mAdapter;

    // 播放相关
    private MediaPlayer mMediaPlayer;

    private CoCheerApi.VoiceInfo mSelectedVoice;  // 当前勾选中的音色
    private CoCheerApi.VoiceInfo mCurrentVoice;



    public static void start(Context context, String cocheerKey, String cocheerSn) {
        Intent intent = new Intent(context, CocheerVoiceActivity.class);
        intent.putExtra(INTENT_KEY_DEV_KEY, cocheerKey);
        intent.putExtra(INTENT_KEY_DEV_SN, cocheerSn);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public Object setLayout() {
        mBinding = CocheerVoiceActivityBinding.inflate(getLayoutInflater());
        return mBinding.getRoot();
    }

    @Override
    public void initView() {
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mBinding.recyclerView.setAdapter(initAdapter());

        // 条目整体点击：选中该项并播放 demo_url
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            CoCheerApi.VoiceInfo item = mAdapterList.get(position);
            if (item == null) return;

            // 选中状态改为该项，并刷新 UI
            mSelectedVoice = item;
            // A full refresh clears the old checkmark, since each row compares its id with
            // mSelectedVoice in convert.
            mAdapter.notifyDataSetChanged();

            if(!TextUtils.isEmpty(item.demo_url)){
                playVoice(item.demo_url);
            }
        });

        // 点击 tvStatus：同样选中该项并播放 demo_url
        mAdapter.addChildClickViewIds(R.id.tvStatus);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.tvStatus) {
                CoCheerApi.VoiceInfo item = mAdapterList.get(position);
                    if (item != null) {
                        mSelectedVoice = item;
                        mAdapter.notifyDataSetChanged();
                        if(!TextUtils.isEmpty(item.demo_url)){
                            playVoice(item.demo_url);
                        }
                    }
            }
        });


        mBinding.tvConfirm.setOnClickListener(view -> {
            if(mSelectedVoice != null){
                setDeviceVoice(mSelectedVoice);
            }else{
                toast(R.string.please_select_voice);
            }
        });

    }

    @Override
    public void initData() {
        mDeviceKey = getIntent().getStringExtra(INTENT_KEY_DEV_KEY);
        mDeviceSn = getIntent().getStringExtra(INTENT_KEY_DEV_SN);
        // Without both values the screen stays empty and no loading dialog is shown.
        if(TextUtils.isEmpty(mDeviceKey) || TextUtils.isEmpty(mDeviceSn))return;
        showDialog();
        // The first call always goes to the network, because the token fields start null and 0.
        ensureToken(this::fetchVoiceData);


    }

    private void ensureToken( Runnable afterToken) {
        AppLog.i(LogScene.HTTP, TAG, "ensure CoCheer token");

        if (mAuthToken != null && !mAuthToken.isEmpty() && System.currentTimeMillis() < mTokenExpireTimestamp) {
            if (afterToken != null) {
                afterToken.run();
            }
        } else {
            CoCheerApi.getTokenByAppKeyAuth(new HttpRequestUtil.RequestCallBack<CoCheerApi.AuthToken>() {
                @Override
                public void success(CoCheerApi.AuthToken model) {
                    if (model != null && !TextUtils.isEmpty(model.token)) {
                        mAuthToken = model.token;
                        // A duration of 3600 s gives now + 3,540,000 ms. A duration of 60 s or
                        // less gives an expiry that is not in the future, so the next ensureToken
                        // fetches again.
                        mTokenExpireTimestamp = System.currentTimeMillis() + ((model.duration - 60) * 1000L);
                        if (afterToken != null) {
                            afterToken.run();
                        }
                    } else {
                        // Without a usable token the chain stops here and afterToken never runs.
                        hideDialog();
                    }
                }

                @Override
                public void succeedButStatusNotZero(int statusCode) {
                    hideDialog();
                }

                @Override
                public void failed(String error) {
                    hideDialog();
                }
            });
        }
    }

    private void fetchVoiceData() {
        CoCheerApi.getProductVoices(mAuthToken, mDeviceKey, new HttpRequestUtil.RequestCallBack<CoCheerApi.VoiceListResponse>() {
            @Override
            public void success(CoCheerApi.VoiceListResponse listModel) {
                if(listModel != null && listModel.voices != null){
                    mAdapterList.clear();
                    mAdapterList.addAll(listModel.voices);
                    mAdapter.notifyDataSetChanged();
                    // The dialog stays up; getCurrentVoice hides it once the device's voice is
                    // known.
                    getCurrentVoice();
                }else{
                    hideDialog();
                }
            }

            @Override
            public void succeedButStatusNotZero(int statusCode) {
                hideDialog();
            }

            @Override
            public void failed(String error) {
                hideDialog();
            }
        });
    }


    private void getCurrentVoice() {
        CoCheerApi.getDeviceVoice(mAuthToken, mDeviceKey, mDeviceSn, new HttpRequestUtil.RequestCallBack<CoCheerApi.VoiceInfo>() {
            @Override
            public void success(CoCheerApi.VoiceInfo currentModel) {
                hideDialog();
                mCurrentVoice = currentModel;
                // The device's current voice becomes the selection, so its row shows the checkmark
                // on first display.
                mSelectedVoice = currentModel;
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void succeedButStatusNotZero(int statusCode) {
                hideDialog();
                // Refreshes so the voice list still appears, just without a preselected row.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void failed(String error) {
                hideDialog();
                mAdapter.notifyDataSetChanged();
            }
        });
    }


    private BaseQuickAdapter<CoCheerApi.VoiceInfo, BaseViewHolder> initAdapter() {
        mAdapter = new BaseQuickAdapter<CoCheerApi.VoiceInfo, BaseViewHolder>(R.layout.item_cocheer_voice, mAdapterList) {
            @Override
            protected void convert(BaseViewHolder helper, CoCheerApi.VoiceInfo item) {
                helper.setText(R.id.tvName, item.name);
                // Subtitle reads as "language | type".
                helper.setText(R.id.tvSubName, item.language + " | " +item.type);

                Glide.with(getContext())
                        .load(item.logo)
                        .placeholder(R.drawable.ic_pic_default)
                        .error(R.drawable.ic_pic_default)
                        .into((ImageView) helper.getView(R.id.ivLogo));
                // The checkmark shows only on the row whose id matches the selected voice.
                helper.setVisible(R.id.ivStatus, mSelectedVoice != null && item.id == mSelectedVoice.id);
            }
        };
        return mAdapter;
    }


    private void setDeviceVoice(CoCheerApi.VoiceInfo item) {
        showDialog();
        // Passes SN before key here, the reverse of the argument order used with getDeviceVoice.
        CoCheerApi.setDeviceVoice(mAuthToken, mDeviceSn, mDeviceKey, item.id, new HttpRequestUtil.RequestCallBack<CoCheerApi.BindVoiceResponse>() {
            @Override
            public void success(CoCheerApi.BindVoiceResponse model) {
                hideDialog();
                toast(R.string.success);
                // Current and selected voice change only after the server accepts; on failure the
                // selection stays as the user left it.
                updateCurrentVoiceUI(item);

            }

            @Override
            public void succeedButStatusNotZero(int statusCode) {
                hideDialog();
                toast(R.string.fail);
            }

            @Override
            public void failed(String error) {
                hideDialog();
                toast(R.string.fail);
            }
        });
    }

    private void updateCurrentVoiceUI(CoCheerApi.VoiceInfo voiceInfo) {
        mCurrentVoice = voiceInfo;
        mSelectedVoice = voiceInfo;
        mAdapter.notifyDataSetChanged();
    }


    private void playVoice(String url) {
        // Releases any earlier preview first, so at most one player exists at a time.
        stopPlay(); // 先结束上一段
        try {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setDataSource(url);
            mMediaPlayer.prepareAsync();
            mMediaPlayer.setOnPreparedListener(mp -> mp.start());
            // Releases the player as soon as the preview ends.
            mMediaPlayer.setOnCompletionListener(mp -> stopPlay()); // 播放完毕后释放
            mMediaPlayer.setOnErrorListener((mp, what, extra) -> {
                stopPlay();
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            });
        } catch (IOException ignore) {}
    }

    private void stopPlay() {
        if (mMediaPlayer != null) {
            // stop() is called only while playing, but release() always runs. Nulling the field
            // makes later stopPlay calls do nothing.
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }




    @Override
    protected void onPause() {
        super.onPause();
        // Stops the preview so it doesn't keep playing while the screen is in the background.
        stopPlay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs again after onPause; the null check makes this second call a no-op.
        stopPlay();
    }


}
