/*
 * Binds VipOrderMessage items to viporder_item rows, each showing an order header plus up to three
 * message bubbles taken from the item's VoiceMessages list. getView first sets how many of the
 * three bubble rows are visible from the list size. It then walks the list and fills bubble i from
 * message i, writing the order code and payment status only while handling the first message. A
 * voice message (content containing ".amr") shows a duration and plays through playMusic when
 * tapped, which drives one MediaPlayer shared by all rows; a text message shows its content in the
 * bubble.
 */
package com.dravino.findbusservice.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravino.findbusservice.DemoApplication;
import com.dravino.findbusservice.R;
import com.dravino.findbusservice.entity.VipOrderMessage;
import com.dravino.findbusservice.entity.VoiceMessages;
import com.dravino.findbusservice.util.Constant;
import com.dravino.findbusservice.view.MyAnimateFirstDisplayListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 消息数据适配器
 */
public class VipOrderAdapter extends BaseAdapter {

    /**
     * Backing list, read directly by getCount, getItem, getItemViewType and getView; the adapter
     * keeps the reference it was given.
     */
    private List<VipOrderMessage> coll;// 消息对象数组
    /**
     * This field and voiceMessages below are overwritten at the start of every getView and only
     * describe the row bound last; the click listeners capture final locals instead.
     */
    private VipOrderMessage entity;
    List<VoiceMessages> voiceMessages;
    private Context ctx;
    private LayoutInflater mInflater;
    /**
     * One player for the adapter; playMusic stops and resets it before each clip, so a new tap
     * replaces the clip in progress.
     */
    private MediaPlayer mMediaPlayer = new MediaPlayer();

    /**
     * getItemViewType returns one of these two values, and getViewTypeCount returns 2 to match.
     */
    public interface IMsgViewType {
        int IMVT_COM_MSG = 0;
        int IMVT_TO_MSG = 1;
    }

    /**
     * Keeps the given list and builds the inflater once from the context, for use in every
     * getView.
     */
    public VipOrderAdapter(Context context, List<VipOrderMessage> coll) {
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
     * getMsgType() true maps to IMVT_COM_MSG (0); false maps to IMVT_TO_MSG (1).
     */
    public int getItemViewType(int position) {
        VipOrderMessage entity = coll.get(position);

        if (entity.getMsgType())
            return IMsgViewType.IMVT_COM_MSG;
        else
            return IMsgViewType.IMVT_TO_MSG;
    }

    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Every item, whatever its view type, inflates the same viporder_item layout; the holder's
     * isComMsg is set only when the row is first inflated.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        entity = coll.get(position);
        voiceMessages = entity.getVm();
        boolean isComMsg = entity.getMsgType();

        ViewHolder viewHolder;
        if (convertView == null) {
            // View lookups happen only on first inflation; recycled rows get the same holder back
            // through getTag.
            convertView = mInflater.inflate(R.layout.viporder_item, null);
            viewHolder = new ViewHolder();
            viewHolder.layout_ordercode = (RelativeLayout) convertView
                    .findViewById(R.id.layout_ordercode);
            viewHolder.layout_top1 = (RelativeLayout) convertView
                    .findViewById(R.id.layout_top1);
            viewHolder.layout_top2 = (RelativeLayout) convertView
                    .findViewById(R.id.layout_top2);
            viewHolder.layout_top3 = (RelativeLayout) convertView
                    .findViewById(R.id.layout_top3);
            viewHolder.tv_orderNum = (TextView) convertView
                    .findViewById(R.id.tv_orderNum);
            viewHolder.tv_generalType = (TextView) convertView
                    .findViewById(R.id.tv_generalType);
            viewHolder.tvContent = (TextView) convertView
                    .findViewById(R.id.tv_chatcontent);
            viewHolder.tvContent2 = (TextView) convertView
                    .findViewById(R.id.tv_chatcontent2);
            viewHolder.tvContent3 = (TextView) convertView
                    .findViewById(R.id.tv_chatcontent3);
            viewHolder.tvTime = (TextView) convertView
                    .findViewById(R.id.tv_time);
            viewHolder.tvTime2 = (TextView) convertView
                    .findViewById(R.id.tv_time2);
            viewHolder.tvTime3 = (TextView) convertView
                    .findViewById(R.id.tv_time3);
            viewHolder.iv_userhead = (ImageView) convertView
                    .findViewById(R.id.iv_userhead);
            viewHolder.iv_userhead2 = (ImageView) convertView
                    .findViewById(R.id.iv_userhead2);
            viewHolder.iv_userhead3 = (ImageView) convertView
                    .findViewById(R.id.iv_userhead3);
            viewHolder.iv_redpoint = (ImageView) convertView
                    .findViewById(R.id.iv_redpoint);
            viewHolder.isComMsg = isComMsg;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


       // Visible bubble rows follow the list size: 1 shows only the first, 2 the first two, and
       // any other size, including 0 or more than 3, shows all three. Every branch sets all three
       // rows, so a recycled row does not keep the visibility of the item it showed before.
       if (voiceMessages.size() == 1) {
            viewHolder.layout_top1.setVisibility(View.VISIBLE);
            viewHolder.layout_top2.setVisibility(View.GONE);
            viewHolder.layout_top3.setVisibility(View.GONE);

        } else if (voiceMessages.size() == 2) {
            viewHolder.layout_top1.setVisibility(View.VISIBLE);
            viewHolder.layout_top2.setVisibility(View.VISIBLE);
            viewHolder.layout_top3.setVisibility(View.GONE);
        } else {
            viewHolder.layout_top1.setVisibility(View.VISIBLE);
            viewHolder.layout_top2.setVisibility(View.VISIBLE);
            viewHolder.layout_top3.setVisibility(View.VISIBLE);
        }
        // Indexes 0 to 2 each have a case; index 3 and above match no case and are skipped, so at
        // most three messages appear. With an empty list the loop does nothing and the visible
        // rows keep their earlier or layout content.
        for (int i = 0; i < voiceMessages.size(); i++) {
            switch (i) {
                case 0:
                    // Copied into a final local so the click listener below tests and plays this
                    // message even after the fields move on to another row.
                    final String content = voiceMessages.get(0).getContent();

                    // The order header is shown and filled only inside case 0, so an item with an
                    // empty list leaves the header as a recycled row had it.
                    viewHolder.layout_ordercode.setVisibility(View.VISIBLE);
                    viewHolder.tv_orderNum.setText(entity.getOrdersCode());

                    // Status 0, 1 and 2 show 未支付, 3 and 4 show 已支付, and 5 shows 已完成; any other
                    // value leaves the label a recycled row already had. Calling equals on the
                    // literal also keeps a null status from throwing.
                    String status = entity.getOrderStatus();
                    if ("0".equals(status) || "1".equals(status)
                            || "2".equals(status)) {
                        viewHolder.tv_generalType.setText("未支付");

                    } else if ("3".equals(status) || "4".equals(status)) {
                        viewHolder.tv_generalType.setText("已支付");
                    } else if ("5".equals(status)) {
                        viewHolder.tv_generalType.setText("已完成");
                    }

                    // For example, content "abc.amr" with a time span of 7 clears the text and
                    // shows 7" over the yuying bubble; content without ".amr" is shown as text on
                    // the paopap bubble with the time cleared.
                    if (content.contains(".amr")) {
                        viewHolder.tvContent.setText("");
                        viewHolder.tvTime.setText(voiceMessages.get(0)
                                .getTimespan() + "\"");
                        viewHolder.tvContent
                                .setBackgroundResource(R.drawable.yuying);
                    } else {
                        viewHolder.tvContent.setText(voiceMessages.get(0)
                                .getContent());
                        viewHolder.tvTime.setText("");
                        viewHolder.tvContent
                                .setBackgroundResource(R.drawable.paopap);
                    }
                    // holder1 is a final copy of viewHolder so the anonymous listener can reach
                    // the first bubble view.
                    final ViewHolder holder1 = viewHolder;
                    // Setting the listener on each bind replaces the one left by the item the
                    // recycled row showed before; on a text message a tap does nothing.
                    viewHolder.tvContent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (content.contains(".amr")) {
                                holder1.tvContent
                                        .setBackgroundResource(R.drawable.yuyingno);
                                // This plays VOICE_PATH/<content>. The bubble shows yuyingno until
                                // playback completes and the completion listener restores yuying.
                                playMusic(Constant.VOICE_PATH + "/" + content,
                                        holder1.tvContent);
                            }
                        }
                    });

                    // All three bubbles load the same avatar, entity.getHeadimage(), through
                    // ImageLoader with the app-wide optionsImagePhoto options.
                    ImageLoader.getInstance().displayImage(
                            entity.getHeadimage(), viewHolder.iv_userhead,
                            DemoApplication.optionsImagePhoto,
                            new MyAnimateFirstDisplayListener());
                    break;
                case 1:

                    // The second message fills tvContent2 and tvTime2 the same way as case 0 but
                    // does not touch the order header.
                    final String content1 = voiceMessages.get(1).getContent();
                    if (content1.contains(".amr")) {
                        viewHolder.tvContent2.setText("");
                        viewHolder.tvTime2.setText(voiceMessages.get(1)
                                .getTimespan() + "\"");
                        viewHolder.tvContent2
                                .setBackgroundResource(R.drawable.yuying);
                    } else {
                        viewHolder.tvContent2.setText(voiceMessages.get(1)
                                .getContent());
                        viewHolder.tvTime2.setText("");
                        viewHolder.tvContent2
                                .setBackgroundResource(R.drawable.paopap);
                    }
                    // A final copy for the listener, as with holder1; a tap on a voice bubble
                    // plays VOICE_PATH/<content1> and shows yuyingno until playback completes.
                    final ViewHolder holder2 = viewHolder;
                    viewHolder.tvContent2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (content1.contains(".amr")) {
                                holder2.tvContent2
                                        .setBackgroundResource(R.drawable.yuyingno);
                                playMusic(Constant.VOICE_PATH + "/" + content1,
                                        holder2.tvContent2);
                            }
                        }
                    });

                    ImageLoader.getInstance().displayImage(
                            entity.getHeadimage(), viewHolder.iv_userhead2,
                            DemoApplication.optionsImagePhoto,
                            new MyAnimateFirstDisplayListener());
                    break;
                case 2:
                    // The third message is handled like case 1, using tvContent3, tvTime3 and
                    // iv_userhead3.
                    final String content2 = voiceMessages.get(2).getContent();
                    if (content2.contains(".amr")) {
                        viewHolder.tvContent3.setText("");
                        viewHolder.tvTime3.setText(voiceMessages.get(2)
                                .getTimespan() + "\"");
                        viewHolder.tvContent3
                                .setBackgroundResource(R.drawable.yuying);
                    } else {
                        viewHolder.tvContent3.setText(voiceMessages.get(2)
                                .getContent());
                        viewHolder.tvTime3.setText("");
                        viewHolder.tvContent3
                                .setBackgroundResource(R.drawable.paopap);
                    }

                    final ViewHolder holder3 = viewHolder;
                    viewHolder.tvContent3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (content2.contains(".amr")) {
                                holder3.tvContent3
                                        .setBackgroundResource(R.drawable.yuyingno);
                                playMusic(Constant.VOICE_PATH + "/" + content2,
                                        holder3.tvContent3);
                            }
                        }
                    });
                    ImageLoader.getInstance().displayImage(
                            entity.getHeadimage(), viewHolder.iv_userhead3,
                            DemoApplication.optionsImagePhoto,
                            new MyAnimateFirstDisplayListener());
                    break;
            }

        }
        return convertView;
    }

    /**
     * Static holder created once for each inflated row and stored as its tag; the numbered groups
     * of fields (none, 2, 3) belong to bubble rows 1, 2 and 3.
     */
    static class ViewHolder {
        public TextView tv_orderNum;
        public TextView tv_generalType;
        public RelativeLayout layout_ordercode;
        public RelativeLayout layout_top1;
        public RelativeLayout layout_top2;
        public RelativeLayout layout_top3;
        public ImageView iv_redpoint;
        public ImageView iv_userhead;
        public ImageView iv_userhead2;
        public ImageView iv_userhead3;
        public TextView tvContent;
        public TextView tvContent2;
        public TextView tvContent3;
        public TextView tvTime;
        public TextView tvTime2;
        public TextView tvTime3;
        public boolean isComMsg = true;
    }

    /**
     * 播放音频
     */
    private void playMusic(String name, final TextView textView) {
        // A playing clip is stopped, then reset() returns the player to idle so a new data source
        // can be set; prepare() blocks until the file is ready, and start() begins playback.
        try {
            // 重置音频文件,准备播放
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(name);
            mMediaPlayer.prepare(); // 准备
            mMediaPlayer.start(); // 播放
            // Registered after start, so when the clip ends the tapped bubble gets yuying back;
            // each call swaps in a new listener, so only the bubble tapped last is restored.
            mMediaPlayer
                    .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            textView.setBackgroundResource(R.drawable.yuying);
                        }
                    });

        } catch (Exception e) {
            // Errors from any step are printed and the method returns, leaving the tapped bubble
            // with the yuyingno background the click set.
            e.printStackTrace();
        }
    }
}
