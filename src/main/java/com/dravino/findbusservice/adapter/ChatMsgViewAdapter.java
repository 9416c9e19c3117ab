/*
 * Binds a list of VipOrderInfo messages to list rows, each built from the voice_left layout with a
 * ViewHolder kept in the row's tag, so recycled rows skip the view lookups. getView decides for
 * each item whether the content is a voice clip (it contains ".amr") or plain text, then sets the
 * bubble, the duration and the avatar to match. Tapping a voice bubble calls playMusic, which
 * drives the one MediaPlayer this adapter shares across all its rows, so starting a clip stops any
 * clip already playing.
 */
package com.dravino.findbusservice.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravino.findbusservice.DemoApplication;
import com.dravino.findbusservice.R;
import com.dravino.findbusservice.entity.VipOrderInfo;
import com.dravino.findbusservice.util.Constant;
import com.dravino.findbusservice.view.MyAnimateFirstDisplayListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 消息数据适配器
 */
public class ChatMsgViewAdapter extends BaseAdapter {
    private static final String TAG = ChatMsgViewAdapter.class.getSimpleName();

    private List<VipOrderInfo> coll;// 消息对象数组

    private Context ctx;
    private LayoutInflater mInflater;
    /**
     * One player for the whole adapter; playMusic stops and resets it before each new clip, so a
     * new tap replaces the clip in progress.
     */
    private MediaPlayer mMediaPlayer = new MediaPlayer();
    /**
     * Overwritten by every getView call, so it only holds the row bound last; the click handler
     * uses its own final copy instead.
     */
    private VipOrderInfo entity;

    /**
     * Values returned by getItemViewType; the 2 from getViewTypeCount matches these two constants.
     */
    public interface IMsgViewType {
        int IMVT_COM_MSG = 0;
        int IMVT_TO_MSG = 1;
    }

    public ChatMsgViewAdapter(Context context, List<VipOrderInfo> coll) {
        ctx = context;
        this.coll = coll;
        mInflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return coll.size();
    }

    public Object getItem(int position) {
        return coll.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * A message whose getMsgType() is true maps to IMVT_COM_MSG (0), any other to IMVT_TO_MSG (1).
     */
    public int getItemViewType(int position) {
        VipOrderInfo entity = coll.get(position);

        if (entity.getMsgType())
            return IMsgViewType.IMVT_COM_MSG;
        else
            return IMsgViewType.IMVT_TO_MSG;
    }

    public int getViewTypeCount() {
        return 2;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        entity = coll.get(position);
        boolean isComMsg = entity.getMsgType();

        final ViewHolder holder;
        // Both view types inflate the same voice_left layout; isComMsg is recorded on the holder
        // only when the row is first created and is not refreshed when the row is reused.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.voice_left, null);
            holder = new ViewHolder();
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_chatcontent);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.iv_userhead = (ImageView) convertView.findViewById(R.id.iv_userhead);
            holder.iv_redpoint = (ImageView) convertView.findViewById(R.id.iv_redpoint);
            holder.iv_isVIP = (ImageView) convertView.findViewById(R.id.iv_isVIP);

            holder.isComMsg = isComMsg;

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the first row shows the VIP badge; the GONE branch is needed because a recycled row
        // may still have it visible.
        if (position == 0) {
            holder.iv_isVIP.setVisibility(View.VISIBLE);
        } else {
            holder.iv_isVIP.setVisibility(View.GONE);
        }
        // .amr 内容为语音消息，显示时长
        if (entity.getContent().contains(".amr")) {
            // Voice clip: the text is cleared and tvTime shows the duration with a trailing quote
            // mark, so a time span of 5 gives 5".
            holder.tvContent.setText("");
            holder.tvTime.setText(entity.getTimeSpan() + "\"");
            holder.tvContent.setBackgroundResource(R.drawable.yuying);
        } else {
            // Text message: tvTime is cleared so that a recycled voice row does not keep an old
            // duration.
            holder.tvContent.setText(entity.getContent());
            holder.tvTime.setText("");

            holder.tvContent.setBackgroundResource(R.drawable.paopap);
        }

        // 点击时使用本行的消息
        final VipOrderInfo msg = entity;
        // The listener is replaced on every bind, so a recycled bubble never keeps the previous
        // message's handler; on a text message a tap does nothing.
        holder.tvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Log.i("--文本语音--", (msg.getContent().contains(".amr")) + "");
                if (msg.getContent().contains(".amr")) {
                    holder.tvContent.setBackgroundResource(R.drawable.yuyingno);
                    // The file is looked up under Constant.VOICE_PATH, so content a.amr plays
                    // VOICE_PATH/a.amr. The bubble shows yuyingno until playback completes.
                    playMusic(Constant.VOICE_PATH + "/" + msg.getContent(), holder.tvContent);
                }

            }
        });
        // ImageLoader puts the avatar into the recycled ImageView using the app-wide
        // optionsImagePhoto display options.
        String imgUrl = entity.getHeadImg();
        ImageLoader.getInstance().displayImage(imgUrl, holder.iv_userhead,
                DemoApplication.optionsImagePhoto,
                new MyAnimateFirstDisplayListener());
        return convertView;
    }


    static class ViewHolder {
        public ImageView iv_redpoint;
        public ImageView iv_userhead;
        public ImageView iv_isVIP;
        public TextView tvContent;
        public TextView tvTime;
        public boolean isComMsg = true;
    }

    /**
     * 播放音频
     */
    private void playMusic(String name, final TextView textView) {
        // A clip in progress is stopped, then reset() returns the player to its idle state so that
        // setDataSource can be called again; prepare() loads the file synchronously before
        // start().
        try {
            // 重置音频文件,准备播放
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(name);
            mMediaPlayer.prepare(); // 准备
            mMediaPlayer.start(); // 播放
            // Set after start, this listener gives the tapped bubble its yuying background back
            // when the clip ends; each call replaces the listener from the previous call.
            mMediaPlayer
                    .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            textView.setBackgroundResource(R.drawable.yuying);
                        }
                    });

        } catch (Exception e) {
            // Any failure is only printed and the method returns, leaving the bubble with the
            // background the click already set.
            e.printStackTrace();
        }
    }
}
