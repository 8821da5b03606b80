/*
 * Binds a list of SAvEvent records to RecyclerView rows in one of three modes chosen by two flags:
 * doorbell events, timeline playback events, or recorded event files with download state.
 * getItemViewType reads isplaybacklist to pick the playback layout (type 1) or the record layout
 * (type 0), and onBindViewHolder checks isdoorbell first, then isplaybacklist. Row clicks go to an
 * IPlayRecodeListener or IPlaybackEventListener supplied by the caller, and several handlers show
 * a message when that listener is missing. In playback mode, playingPosition marks one row as now
 * playing, and startPlayingAnimation, stopPlayingAnimation and setPlayingPosition refresh only the
 * rows whose state changes.
 */
package com.galnovan.ipc.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnovan.ipc.R;
import com.galnovan.ipc.cmd.IoCtrl;
import com.galnovan.ipc.cmd.IoCtrl.SAvEvent;
import com.galnovan.ipc.cmd.IoCtrl.STimeDay;
import com.galnovan.ipc.commutil.DateUtils;

import java.util.ArrayList;

public class EventList00Adapter extends RecyclerView.Adapter<EventList00Adapter.HoldView> {
    /**
     * Event codes matched by the playback branch's switch; the record branch compares the same
     * numbers as literals, and in both branches codes 1 and 4 show as motion detection.
     */
    private static final int MOTION_TYPE = 1;
    private static final int HUMAN_TYPE = 2;
    private static final int CAR_TYPE = 3;
    private static final int MOTION_TYPE_OLD = 4;
    private static final int PET_TYPE = 5;
    private Context context;

    /**
     * Public flag read on every bind; it has no setter and changing it does not notify the
     * adapter, so rows switch mode only when they are next bound.
     */
    public boolean isdoorbell = false;
    /**
     * Decides both the view type and the bind branch; change it through setIsplaybacklist so every
     * row is rebound with the matching layout and holder class.
     */
    private boolean isplaybacklist = false;

    private int playingPosition = -1; // 当前播放位置（-1表示未播放）

    private LayoutInflater inflater;
    /**
     * Held by reference: notifylistchange swaps it and getList returns this same object, so a
     * caller that edits it in place must notify the adapter itself.
     */
    private ArrayList<SAvEvent> list;
    private IPlayRecodeListener iPlayRecodeListener;
    private IPlaybackEventListener iPlaybackEventListener;

    public EventList00Adapter(Context context, ArrayList<SAvEvent> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }
    /**
     * Calls notifyDataSetChanged because getItemViewType depends on this flag; without it, rows
     * already on screen would keep the old layout and holder class.
     */
    public void setIsplaybacklist(boolean isplaybacklist) {
        this.isplaybacklist = isplaybacklist;
        notifyDataSetChanged();
    }
    public void setPlayRecodeListener(IPlayRecodeListener iPlayRecodeListener) {
        this.iPlayRecodeListener = iPlayRecodeListener;

    }

    public void setPlaybackEventListener(IPlaybackEventListener iPlaybackEventListener) {
        this.iPlaybackEventListener = iPlaybackEventListener;
    }

    /**
     * Replaces the backing list rather than copying into it, then rebinds every row;
     * playingPosition is left as it was.
     */
    public void notifylistchange(ArrayList<SAvEvent> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public ArrayList<SAvEvent> getList() {
        return list;
    }

    @NonNull
    @Override
    public HoldView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 根据 viewType 加载不同的布局
        HoldView holder;
        // viewType comes from getItemViewType: 0 inflates the record row with a plain HoldView,
        // any other value the playback row with PlaybackEventHoldView, which the playback branch
        // of onBindViewHolder casts back to.
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_recode_list1, null);
            holder = new HoldView(view);
        } else {
            View view = inflater.inflate(R.layout.item_timeline_playback_event, null);
            holder = new PlaybackEventHoldView(view);
        }
        return holder;
    }
    @Override
    public void onBindViewHolder(@NonNull HoldView holder, final int position) {
        // The position is captured by the click listeners below, so each click reports the
        // position this row was last bound at.
        SAvEvent sAvEvent = list.get(position);
        // The doorbell branch writes to recode_delete, recode_state and rl_process, which
        // PlaybackEventHoldView sets to null, so it needs a type-0 holder and therefore
        // isplaybacklist false.
        if (isdoorbell) {
            // Multiplying by 1000L makes the product a long before DateUtils formats it.
            holder.tv_recode_time.setText(DateUtils.getLocalTimeymdhmc(sAvEvent.timescale * 1000L, false));
            // Event 1 is shown as an alarm; every other code is shown as a visitor call.
            if (sAvEvent.event == 1) {
                holder.tv_type.setText(context.getString(R.string.recode_alarm));
                holder.ibtn_image_type.setImageResource(R.mipmap.recode_list_alarm_bg);
            } else {
                holder.tv_type.setText(context.getString(R.string.live_visitor_calling));
                holder.ibtn_image_type.setImageResource(R.mipmap.recode_list_plan_bg);
            }

            holder.rl_record_view.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (iPlayRecodeListener != null)
                        iPlayRecodeListener.doorbellplay(sAvEvent.timescale, position);
                    else IoCtrl.showMesg(context, "iPlayRecodeListener is null");
                }
            });

            // Rows are recycled, so visibility of each view is set on every bind rather than left
            // to the layout defaults.
            holder.recode_delete.setVisibility(View.GONE);
            holder.recode_state.setVisibility(View.VISIBLE);
            holder.recode_state.setImageResource(R.mipmap.set_next2);
            holder.recode_state.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Like the row click above, a missing listener shows a message.
                    if (iPlayRecodeListener != null)
                        iPlayRecodeListener.doorbellplay(sAvEvent.timescale, position);
                    else IoCtrl.showMesg(context, "iPlayRecodeListener is null");
                }
            });
            holder.rl_process.setVisibility(View.GONE);

        } else if (isplaybacklist) {
            // 获取实际的视图持有者并更新相应的数据
            PlaybackEventHoldView playbackHolder = (PlaybackEventHoldView) holder;
            // STimeDay parses the raw utctime bytes and supplies the milliseconds used for the
            // hour-minute-second label.
            byte[] utctime = sAvEvent.utctime;
            byte event = sAvEvent.event;
            byte status = sAvEvent.status;
            byte[] reserved = sAvEvent.reserved;
            STimeDay sTimeDay = new STimeDay(utctime);

            playbackHolder.tv_recode_time.setText(DateUtils.getLocalTimeHourMinSec(sTimeDay.getTimeInMillis(), false));
            // 根据事件类型设置不同的图标和文本
            switch (event) {
                // Codes 1 and 4 share the motion text and icon; only the codes 1 to 5 have a case.
                case MOTION_TYPE:
                    playbackHolder.tv_type.setText(context.getString(R.string.recode_motion_detection));
                    playbackHolder.iv_event_type.setImageResource(R.mipmap.event_motion);
                    break;
                case HUMAN_TYPE:
                    playbackHolder.tv_type.setText(context.getString(R.string.recode_human_detection));
                    playbackHolder.iv_event_type.setImageResource(R.mipmap.event_human);
                    break;
                case CAR_TYPE:
                    playbackHolder.tv_type.setText(context.getString(R.string.recode_car_detection));
                    playbackHolder.iv_event_type.setImageResource(R.mipmap.event_car);
                    break;
                case MOTION_TYPE_OLD:
                    playbackHolder.tv_type.setText(context.getString(R.string.recode_motion_detection));
                    playbackHolder.iv_event_type.setImageResource(R.mipmap.event_motion);
                    break;
                case PET_TYPE:
                    playbackHolder.tv_type.setText(context.getString(R.string.recode_pet_detection));
                    playbackHolder.iv_event_type.setImageResource(R.mipmap.event_pet);
                    break;
            }

            // 根据播放状态显示不同的播放图标和设置动画
            AnimationDrawable animationDrawable = (AnimationDrawable) playbackHolder.iv_now_playing.getDrawable();
            // The AnimationDrawable comes from iv_now_playing; only the row equal to
            // playingPosition runs it and every other bound row stops it, so a recycled view does
            // not keep animating for another event.
            if (position == playingPosition) {
                // 当前播放中
                playbackHolder.ll_now_playing.setVisibility(View.VISIBLE);
                playbackHolder.ibtn_image_type.setImageResource(R.mipmap.timeline_playback_event_play_bg);
                if (animationDrawable != null && !animationDrawable.isRunning()) {
                    animationDrawable.start();
                }
            } else {
                // 未播放
                playbackHolder.ll_now_playing.setVisibility(View.GONE);
                playbackHolder.ibtn_image_type.setImageResource(R.mipmap.timeline_playback_event_pause_bg);
                if (animationDrawable != null && animationDrawable.isRunning()) {
                    animationDrawable.stop();
                }
            }

            // 设置点击事件
            playbackHolder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logs timeDay, then hands the whole event and its bound position to the
                    // playback listener.
                    Log.i("iPlaybackEventListener", "sAvEvent = " + sAvEvent.timeDay);
                    if (iPlaybackEventListener != null) {
                        iPlaybackEventListener.onEventItemClick(sAvEvent, position);
                    } else {
                        IoCtrl.showMesg(context, "iPlaybackEventListener is null");
                    }
                }
            });
        } else {
            byte[] utctime = sAvEvent.utctime;
            byte event = sAvEvent.event;
            byte status = sAvEvent.status;
            byte[] reserved = sAvEvent.reserved;
            STimeDay sTimeDay = new STimeDay(utctime);
            // The record list formats the same STimeDay through formatGmtDateTime, while the
            // playback list uses a local hour-minute-second format.
            holder.tv_recode_time.setText(DateUtils.formatGmtDateTime(sTimeDay.getTimeInMillis(), false));
            // Code 0 is all-time recording, 2 human, 3 car, 5 pet, and 1 and 4 both motion, each
            // with a file-list icon.
            if (event == 0) {
                holder.tv_type.setText(context.getString(R.string.recode_setting_all_time));
                holder.ibtn_image_type.setImageResource(R.mipmap.event_all_time2);
            } else if (event == 1) {
                holder.tv_type.setText(context.getString(R.string.recode_motion_detection));
                holder.ibtn_image_type.setImageResource(R.mipmap.event_motion_file_list);
            } else if (event == 2) {
                holder.tv_type.setText(context.getString(R.string.recode_human_detection));
                holder.ibtn_image_type.setImageResource(R.mipmap.event_human_file_list);
            } else if (event == 3) {
                holder.tv_type.setText(context.getString(R.string.recode_car_detection));//车辆
                holder.ibtn_image_type.setImageResource(R.mipmap.event_car_file_list);
            } else if (event == 4) {
                holder.tv_type.setText(context.getString(R.string.recode_motion_detection));
                holder.ibtn_image_type.setImageResource(R.mipmap.event_motion_file_list);
            } else if (event == 5) {
                holder.tv_type.setText(context.getString(R.string.recode_pet_detection));//宠物
                holder.ibtn_image_type.setImageResource(R.mipmap.event_pet_file_list);
            }
            // The download_status checks below can override this recode_state visibility.
            if (sAvEvent.status == 1) {
                holder.recode_state.setVisibility(View.VISIBLE);
            } else {
                holder.recode_state.setVisibility(View.GONE);
            }
            // download_status 1 shows the progress area with a stop click, 4 shows the delete
            // button with the bar full, and any other value shows the download icon with a start
            // click; each case sets all three of recode_delete, recode_state and rl_process.
            if (sAvEvent.download_status == 1) {
                holder.recode_delete.setVisibility(View.GONE);
                holder.recode_state.setVisibility(View.GONE);
                holder.rl_process.setVisibility(View.VISIBLE);
                // Max and progress are both the raw sizes cast to int, so the bar fills in the
                // same ratio as the percentage text.
                holder.progressbar1.setMax((int) sAvEvent.event_file_all_size);
                holder.progressbar1.setProgress(0);
                double allSize = sAvEvent.event_file_all_size;
                // A zero total skips the division and shows 0%, with progress left at 0.
                if (allSize == 0) {
                    holder.tv_process.setText("0%");
                } else {
                    // The ratio is computed as a double and the text cut at the decimal point,
                    // which truncates instead of rounding: 150 of 400 gives 37.5, shown as 37%,
                    // and 400 of 400 gives 100.0, shown as 100%.
                    String pr = String.valueOf(sAvEvent.event_file_download_size / (double) sAvEvent.event_file_all_size * 100);
                    pr = pr.substring(0, pr.indexOf("."));
                    holder.tv_process.setText(pr + "%");
                    holder.progressbar1.setProgress((int) sAvEvent.event_file_download_size);
                }
                // The stop click is wired only when a listener exists at bind time; a listener set
                // later takes effect after the next bind.
                if (iPlayRecodeListener != null) {
                    holder.rl_process.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            iPlayRecodeListener.OnDownLoadStop(position);
                        }
                    });
                }

            } else if (sAvEvent.download_status == 4) {
                holder.progressbar1.setProgress((int) sAvEvent.event_file_all_size);
                holder.recode_delete.setVisibility(View.VISIBLE);
                holder.rl_process.setVisibility(View.GONE);
                holder.recode_state.setVisibility(View.GONE);
                if (iPlayRecodeListener != null) {
                    holder.recode_state.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            iPlayRecodeListener.playDownLoad(position, "recode");
                        }
                    });
                }
            } else {
                holder.recode_delete.setVisibility(View.GONE);
                holder.recode_state.setVisibility(View.VISIBLE);
                holder.recode_state.setImageResource(R.mipmap.record_downloads);
                holder.rl_process.setVisibility(View.GONE);
                if (iPlayRecodeListener != null) {
                    holder.recode_state.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            iPlayRecodeListener.OnDownLoadStart(position);
                        }
                    });
                }
            }
            if (iPlayRecodeListener != null) {
                holder.recode_delete.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        iPlayRecodeListener.deleteRecode(position);

                    }
                });

                holder.rl_record_view.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        iPlayRecodeListener.play(sTimeDay.toByteArray(), position);
                    }
                });

            } else {
                IoCtrl.showMesg(context, "iPlayRecodeListener is null");
            }
            // This handler checks for the listener at click time, so playback works even when
            // setPlayRecodeListener is called after the row was bound.
            holder.rl_record_view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iPlayRecodeListener != null)
                        iPlayRecodeListener.play(sTimeDay.toByteArray(), position);
                    else IoCtrl.showMesg(context, "iPlayRecodeListener is null");

                }
            });

            // The play button sends the same request as a row click: the STimeDay converted back
            // to bytes, plus the bound position.
            holder.ibtn_recode_play.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iPlayRecodeListener != null)
                        iPlayRecodeListener.play(sTimeDay.toByteArray(), position);
                    else IoCtrl.showMesg(context, "iPlayRecodeListener is null");
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // Reads the current list, so a null list passed to the constructor or notifylistchange
        // makes this throw.
        return list.size();
    }

    /**
     * Callbacks from the record and doorbell rows, each given the row's bound position; play also
     * receives the event's STimeDay bytes and doorbellplay its timescale.
     */
    public interface IPlayRecodeListener {
        void playDownLoad(int position, String type);

        void play(byte[] time, int position);

        void deleteRecode(int position);

        void OnDownLoadStart(int position);

        void OnDownLoadStop(int position);

        void doorbellplay(long timecc, int position);
    }

    /**
     * Callback for playback rows, given the SAvEvent itself together with its position.
     */
    public interface IPlaybackEventListener{
        void onEventItemClick(SAvEvent sAvEvent, int position);
    }

    /**
     * Looks up the views of the record layout once per holder; findViewById returns null for any
     * id the inflated layout lacks.
     */
    public class HoldView extends RecyclerView.ViewHolder {
        TextView tv_recode_time;
        TextView tv_type;
        ImageButton ibtn_recode_play;
        ImageButton ibtn_image_type;
        ImageButton recode_state;
        ImageButton recode_delete;
        ProgressBar progressbar1;
        RelativeLayout rl_process;
        TextView tv_process;
        RelativeLayout rl_record_view;

        public HoldView(View view) {
            super(view);
            rl_record_view = view.findViewById(R.id.rl_record_view);
            tv_recode_time = view.findViewById(R.id.tv_recode_time);
            tv_type = view.findViewById(R.id.tv_type);
            ibtn_recode_play = view.findViewById(R.id.ibtn_recode_play);
            ibtn_image_type = view.findViewById(R.id.ibtn_image_type);
            recode_state = view.findViewById(R.id.recode_state);
            recode_delete = view.findViewById(R.id.recode_delete);
            progressbar1 = view.findViewById(R.id.progressbar1);
            rl_process = view.findViewById(R.id.rl_process);
            tv_process = view.findViewById(R.id.tv_process);
        }
    }

    /**
     * Extends HoldView so the adapter keeps one holder type; the record-only views are nulled
     * after the base lookup, and the playback branch reads only the time, type and image-type
     * views plus the event icon and now-playing views.
     */
    class PlaybackEventHoldView extends HoldView {
        ImageView iv_now_playing;
        ImageView iv_event_type;

        LinearLayout ll_now_playing;

        public PlaybackEventHoldView(View view) {
            super(view);

            recode_state = null;
            recode_delete = null;
            progressbar1 = null;
            rl_process = null;
            tv_process = null;

            ll_now_playing = view.findViewById(R.id.ll_now_playing);
            iv_now_playing = view.findViewById(R.id.iv_now_playing);
            iv_event_type = view.findViewById(R.id.iv_event_type);
        }
    }


    /**
     * The result feeds onCreateViewHolder's viewType, so the two must agree on 0 and 1.
     */
    @Override
    public int getItemViewType(int position) {
        // 回放列表使用回放事件布局，否则使用录像列表布局
        if (isplaybacklist) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Positions outside 0 to getItemCount() minus 1, including -1, act as a stop request instead
     * of being stored.
     */
    public void startPlayingAnimation(int position) {
        if (position >= 0 && position < getItemCount()) {
            setPlayingPosition(position);
        } else {
            stopPlayingAnimation();
        }
    }

    /**
     * Clears playingPosition before notifying so the rebound row sees itself as not playing; only
     * the old row is refreshed.
     */
    public void stopPlayingAnimation() {
        int oldPosition = playingPosition;
        playingPosition = -1;
        if (oldPosition >= 0 && oldPosition < getItemCount()) {
            notifyItemChanged(oldPosition);
        }
    }

    /**
     * Refreshes at most two rows: moving from 2 to 5 rebinds row 2 with the pause icon and a
     * stopped animation and row 5 with the play icon and a running one. An out-of-range value is
     * stored but triggers no refresh.
     */
    public void setPlayingPosition(int position) {
        int oldPosition = playingPosition;
        playingPosition = position;

        if (oldPosition >= 0 && oldPosition < getItemCount()) {
            notifyItemChanged(oldPosition);
        }

        if (playingPosition >= 0 && playingPosition < getItemCount()) {
            notifyItemChanged(playingPosition);
        }
    }

    /**
     * The id equals the position, so an item's id changes when rows shift.
     */
    @Override
    public long getItemId(int position) {
        // 使用 position 作为 ID
        return position;
    }
}
