/*
 * A settings-list row built from an inflated layout: left icon, title, right-hand text, a switch
 * and a right icon over an optional bottom line. The constructors first read styled attributes
 * into fields and then inflate the layout and apply those fields, so initAttrs must run before
 * initView. Afterwards the public setters change text, icons and switch state, and a click on the
 * row's inner root container is forwarded to the registered IItemClickListener with this view as
 * the argument.
 */
package tortenia.com.geek.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Dimension;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ConvertUtils;

import tortenia.com.GPCamDemo.R;

public class SettingItemView extends RelativeLayout implements View.OnClickListener {
    /**
     * Sixty dp converted to pixels when the instance is created.
     */
    private final int DEFAULT_HEIGHT_SIZE = ConvertUtils.dp2px(60);
    /**
     * The public child views are assigned in initView and stay null until the constructor has
     * inflated the layout.
     */
    public ImageView mImgLeftIcon;
    public TextView mTxtTitle;
    public TextView mTxtRight;
    public SwitchCompat mSwitchRight;
    public ImageView mImgRightIcon;
    /**
     * The fields from here down to mShowSwitch, mSwitchCheck and mShowBottomLine cache attribute
     * values that initView applies once.
     */
    private int mBottomLineColor;
    private String mRightText;
    private int mTitleColor;
    private float mTitleSize;
    private String mTitleText;
    private int mRightTextColor;
    private float mRightTextSize;
    private int mLeftIcon;
    private int mRightIcon;
    private boolean mShowBottomLine;
    private boolean mShowSwitch;
    private boolean mSwitchCheck;
    private View mViewLine;
    /**
     * Null until setItemClickListener is called; row clicks are dropped while it is null.
     */
    private IItemClickListener mListener;

    public SettingItemView(Context context) {
        this(context, null);
    }

    public SettingItemView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }


    /**
     * Every other constructor ends here; attributes are read before inflation because initView
     * applies the stored fields.
     */
    public SettingItemView(final Context context, AttributeSet attr, int def) {
        super(context, attr, def);
        initAttrs(context, attr);
        initView(context);
    }

    public void setItemClickListener(IItemClickListener listener) {
        this.mListener = listener;
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // Defaults: no title or right text, a black 13sp title, 12sp right text, no icons, switch
        // hidden and unchecked, and the bottom line shown in the gray line colour.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SettingItemView);
        this.mTitleText = array.getString(R.styleable.SettingItemView_setting_titleText);
        this.mTitleColor = array.getColor(R.styleable.SettingItemView_setting_titleColor, getResources().getColor(R.color.black));
        // The value read here is later applied in pixel units.
        this.mTitleSize = array.getDimension(R.styleable.SettingItemView_setting_titleTextSize, ConvertUtils.sp2px(13));
        this.mRightText = array.getString(R.styleable.SettingItemView_setting_rightText);
        this.mRightTextColor = array.getColor(R.styleable.SettingItemView_setting_rightTextColor, getResources().getColor(R.color.text_black_3d));
        this.mRightTextSize = array.getDimension(R.styleable.SettingItemView_setting_rightTextSize, ConvertUtils.sp2px(12));
        // -1 marks an absent icon; initView tests for exactly this value to hide the image.
        this.mLeftIcon = array.getResourceId(R.styleable.SettingItemView_setting_leftIcon, -1);
        this.mRightIcon = array.getResourceId(R.styleable.SettingItemView_setting_rightIcon, -1);

        this.mShowSwitch = array.getBoolean(R.styleable.SettingItemView_setting_showSwitch, false);
        this.mSwitchCheck = array.getBoolean(R.styleable.SettingItemView_setting_switchCheck, false);
        this.mShowBottomLine = array.getBoolean(R.styleable.SettingItemView_setting_showBottomLine, true);
        this.mBottomLineColor = array.getColor(R.styleable.SettingItemView_setting_bottomLineColor, getResources().getColor(R.color.gray_line));

        // The TypedArray must not be read after it is recycled.
        array.recycle();
    }

    private void initView(Context context) {
        // Inflating with this view as root attaches the layout's children to it, which is why
        // findViewById works below.
        LayoutInflater.from(context).inflate(R.layout.setting_item_view, this);
        ConstraintLayout clRoot = findViewById(R.id.cl_setting_item_root);
        // The listener sits on the inner container rather than on this view, so onClick matches
        // that container's id.
        clRoot.setOnClickListener(this);

        //find views
        mImgLeftIcon = findViewById(R.id.img_setting_item_left_icon);
        mSwitchRight = findViewById(R.id.switch_setting_item);
        mTxtTitle = findViewById(R.id.txt_setting_item_title);
        mTxtRight = findViewById(R.id.txt_setting_item_state);
        mImgRightIcon = findViewById(R.id.img_setting_item_arrow);
        mViewLine = findViewById(R.id.view_setting_line);

        //set view value
        mTxtTitle.setText(mTitleText);
        // getDimension already returns pixels, so the PX unit keeps the size from being scaled a
        // second time.
        mTxtTitle.setTextSize(Dimension.PX, mTitleSize);
        mTxtTitle.setTextColor(mTitleColor);
        mViewLine.setBackgroundColor(mBottomLineColor);
        mViewLine.setVisibility(mShowBottomLine ? VISIBLE : GONE);
        mSwitchRight.setVisibility(mShowSwitch ? VISIBLE : GONE);
        mSwitchRight.setChecked(mSwitchCheck);

        // Size and colour are only applied when attribute text exists; otherwise a later
        // setRightTitle shows text in whatever style the layout gives it.
        if (!TextUtils.isEmpty(mRightText)) {
            mTxtRight.setText(mRightText);
            mTxtRight.setTextSize(Dimension.PX, mRightTextSize);
            mTxtRight.setTextColor(mRightTextColor);
            mTxtRight.setVisibility(VISIBLE);
        } else {
            mTxtRight.setVisibility(GONE);
        }

        // Each icon is shown only when its attribute supplied a resource id.
        if (mLeftIcon != -1) {
            mImgLeftIcon.setVisibility(VISIBLE);
            mImgLeftIcon.setImageResource(mLeftIcon);
        } else {
            mImgLeftIcon.setVisibility(GONE);
        }

        if (mRightIcon != -1) {
            mImgRightIcon.setVisibility(VISIBLE);
            mImgRightIcon.setImageResource(mRightIcon);
        } else {
            mImgRightIcon.setVisibility(GONE);
        }

    }

    public void setSwitchChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        // A null listener is ignored, so an existing switch listener cannot be cleared here;
        // setting one also makes the title non-clickable.
        if (listener != null) {
            mSwitchRight.setOnCheckedChangeListener(listener);
            mTxtTitle.setClickable(false);
        }
    }

    public void setSwitchChecked(boolean checked) {
        if (mSwitchRight != null) {
            // Shows the switch even if the showSwitch attribute hid it; setChecked notifies any
            // registered change listener when the state actually changes.
            mSwitchRight.setVisibility(VISIBLE);
            mSwitchRight.setChecked(checked);
        }
    }


    /**
     * Takes a drawable resource id and shows the icon even if no icon attribute was set.
     */
    public void setRightIcon(int path) {
        mImgRightIcon.setVisibility(VISIBLE);
        mImgRightIcon.setImageResource(path);
    }

    public void setLeftIcon(int path) {
        mImgLeftIcon.setVisibility(VISIBLE);
        mImgLeftIcon.setImageResource(path);
    }

    public void setLeftTitle(CharSequence title) {
        // Null leaves the current title untouched, while an empty string still sets and shows an
        // empty title.
        if (title != null) {
            mTxtTitle.setVisibility(VISIBLE);
            mTxtTitle.setText(title);
        }
    }

    /**
     * Takes a string resource id.
     */
    public void setLeftTitle(int res) {
        mTxtTitle.setVisibility(VISIBLE);
        mTxtTitle.setText(res);
    }

    public void setRightTitle(CharSequence title) {
        if (title != null) {
            mTxtRight.setVisibility(VISIBLE);
            mTxtRight.setText(title);
        }
    }

    public void setRightTitle(int res) {
        mTxtRight.setVisibility(VISIBLE);
        mTxtRight.setText(res);
    }

    public void setRightIconVisible(boolean visible) {
        mImgRightIcon.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * GONE is used, so a hidden row gives up its layout space.
     */
    public void setVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View v) {
        // A click is ignored unless it comes from the root container and a listener is set.
        if (v.getId() == R.id.cl_setting_item_root) {
            if (mListener != null) {
                mListener.onItemClick(this);
            }
        }
    }

    /**
     * The callback receives the whole SettingItemView rather than the inner container that was
     * clicked.
     */
    public interface IItemClickListener {
        void onItemClick(View view);
    }
}
