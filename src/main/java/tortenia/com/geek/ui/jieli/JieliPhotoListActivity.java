/*
 * Shows the device file list held by JSonManager in a four-column grid, reading it once in
 * initView and handing it to the adapter as its data. Each cell shows the file name, a play icon
 * only for videos, and an image loaded by Glide with a default placeholder. Tapping a cell opens
 * JieliPlaybackActivity with the tapped FileInfo in the "file_info" extra. Device commands are
 * ignored, since onCommand does nothing.
 */
package tortenia.com.geek.ui.jieli;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jieli.lib.dv.control.json.bean.CmdInfo;
import com.jieli.stream.dv.running2.bean.FileInfo;
import com.jieli.stream.dv.running2.tool.ClientManager;
import com.jieli.stream.dv.running2.util.AppUtils;
import com.jieli.stream.dv.running2.util.json.JSonManager;

import tortenia.com.GPCamDemo.R;
import tortenia.com.GPCamDemo.databinding.CommonListLayoutBinding;

import java.util.List;

/**
 * 杰理设备文件列表
 */
public class JieliPhotoListActivity extends JieliBaseActivity {
    private CommonListLayoutBinding mBinding;
    private BaseQuickAdapter<FileInfo, BaseViewHolder> mAdapter;

     @Override
     public Object setLayout() {
        mBinding = CommonListLayoutBinding.inflate(getLayoutInflater());
        return mBinding.getRoot();
    }

    @Override
    public void initView() {
        super.initView();
        mBinding.titleBar.setTitle("Jieli Files");

        // Four columns per row.
        mBinding.recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        List<FileInfo> data = JSonManager.getInstance().getInfoList();
        mAdapter = new BaseQuickAdapter<FileInfo, BaseViewHolder>(R.layout.item_jieli_file, data) {
            @Override
            protected void convert(BaseViewHolder helper, FileInfo item) {
                ImageView ivThumb = helper.getView(R.id.iv_thumb);
                TextView tvName = helper.getView(R.id.tv_name);
                ImageView ivPlay = helper.getView(R.id.iv_play);

                tvName.setText(item.getName());
                ivPlay.setVisibility(item.isVideo() ? View.VISIBLE : View.GONE);

                // This is the full file URL on the device, port 8080 plus the file's path, not a
                // separate thumbnail address, so each cell downloads the whole file.
                String thumbUrl = AppUtils.formatUrl(ClientManager.getClient().getAddress(), 8080, item.getPath());

                // 简单的加载方式，未使用缓存策略
                Glide.with(getContext())
                        .load(thumbUrl)
                        .placeholder(R.drawable.ic_pic_default)
                        .into(ivThumb);
            }
        };

        mBinding.recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The adapter holds FileInfo items, so the cast matches; putExtra accepts it because
            // FileInfo is passed as an extra object type.
            FileInfo fileInfo = (FileInfo) adapter.getItem(position);
            Intent intent = new Intent(JieliPhotoListActivity.this, JieliPlaybackActivity.class);
            intent.putExtra("file_info", fileInfo);
            startActivity(intent);
        });
    }

    @Override
    public void onCommand(CmdInfo cmdInfo) {
    }
}
