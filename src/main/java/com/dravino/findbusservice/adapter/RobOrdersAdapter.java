/*
 * Feeds a list of orders that can be grabbed, one row per ChatMsgEntity in the list passed to the
 * constructor. getView inflates a single layout and shows either its plain-order section or its
 * VIP section, chosen by vipStatus. It caches the found views in a MyViewHolder stored as the
 * row's tag, and getItemViewType keeps the two kinds from sharing recycled rows. The grab button
 * on either kind sets the entity's saleId to "1" and calls HandOrder, which posts the order and
 * then shows an OrderDialog or opens AwaitOrderActivity, depending on the returned flag. A plain
 * order whose useStatus is "8" opens SummerActivity instead. VIP rows play voice clips through one
 * MediaPlayer shared by all rows, so starting one clip stops any other.
 */
package com.dravino.findbusservice.adapter;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravino.findbusservice.DemoApplication;
import com.dravino.findbusservice.R;
import com.dravino.findbusservice.activity.homepage.AwaitOrderActivity;
import com.dravino.findbusservice.activity.homepage.SummerActivity;
import com.dravino.findbusservice.entity.ChatMsgEntity;
import com.dravino.findbusservice.entity.FlagInfo;
import com.dravino.findbusservice.entity.VipOrderInfo;
import com.dravino.findbusservice.util.AnnotationClassUtil;
import com.dravino.findbusservice.util.Constant;
import com.dravino.findbusservice.util.HttpUtil;
import com.dravino.findbusservice.util.SPUtil;
import com.dravino.findbusservice.util.Tools;
import com.dravino.findbusservice.view.MyAnimateFirstDisplayListener;
import com.dravino.findbusservice.widget.OrderDialog;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

/**
 * 抢单列表适配器
 * 
 */
public class RobOrdersAdapter extends BaseAdapter {
	/**
	 * Backing list, kept as the same object the caller passed in; getCount, getItem and getItemId
	 * all read it directly.
	 */
	private List<ChatMsgEntity> coll;
	private LayoutInflater mInflater;

	private Context ctx;

	/**
	 * Read only in getView: when true, the red dot of the first VIP message is hidden.
	 */
	private boolean isred = false;

	/**
	 * Item of the row most recently bound by getView, replaced on every call; the click listeners
	 * read getItem(position) rather than this field.
	 */
	private ChatMsgEntity entity;

	/**
	 * One player shared by every row; playMusic stops and resets it before each new clip.
	 */
	private MediaPlayer mMediaPlayer = new MediaPlayer();

	/**
	 * VIP messages of the row being bound, set at the start of each getView call.
	 */
	private List<VipOrderInfo> orderInfos;

	/**
	 * Kept as a field so the listener built in dialog can dismiss the same dialog it belongs to.
	 */
	private OrderDialog dlg;

	/**
	 * Comma-split parts of the start and end addresses; only index 1 is shown, so for "a,b" the
	 * row shows "b".
	 */
	private String[] start = {};
	private String[] end = {};

	public RobOrdersAdapter(Context context, List<ChatMsgEntity> coll2) {
		ctx = context;
		coll = coll2;
		mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return coll.size();
	}

	@SuppressWarnings("deprecation")
	public ChatMsgEntity getItem(int position) {
		return coll.get(position);
	}

	public long getItemId(int position) {
		// The entity id is parsed as an int, so a non-numeric or out-of-range id throws
		// NumberFormatException here.
		return Integer.parseInt(coll.get(position).getId());
	}

	// 普通订单与VIP订单的行各用自己的布局，复用时不混用
	public int getItemViewType(int position) {
		return getItem(position).getVipStatus() == 0 ? 0 : 1;
	}

	public int getViewTypeCount() {
		// Must match the two values 0 and 1 that getItemViewType returns.
		return 2;
	}

	/**
	 * Binds one row: the first pass builds and tags the holder, later passes reuse it, then the
	 * fields are filled and click listeners are attached according to the item's vipStatus.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		entity = getItem(position);
		final int vipStatus = entity.getVipStatus();
		orderInfos = entity.getVipOrderInfos();
		boolean isComMsg = entity.getMsgType();
		MyViewHolder viewHolder = null;

		// Each case fills only the holder fields of its own kind and leaves the others null, which
		// is safe because getItemViewType only hands back a recycled view of the same kind.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.roborder_list_item, null);
			viewHolder = new MyViewHolder();
			switch (vipStatus) {
			case 0:
				viewHolder.layout_Order = (LinearLayout) convertView
						.findViewById(R.id.layout_Order);
				viewHolder.layout_VipOrder = (RelativeLayout) convertView
						.findViewById(R.id.layout_VipOrder);
				// The same layout holds both sections, so the unused section is hidden once here
				// and stays hidden while the view is recycled for the same type.
				viewHolder.layout_Order.setVisibility(View.VISIBLE);
				viewHolder.layout_VipOrder.setVisibility(View.GONE);

				viewHolder.tv_chufadi = (TextView) convertView
						.findViewById(R.id.tv_chufadi);
				viewHolder.tv_mudidi = (TextView) convertView
						.findViewById(R.id.tv_mudidi);
				

				viewHolder.iv_wayzero = (ImageView) convertView
						.findViewById(R.id.iv_wayzero);
				viewHolder.iv_wayone = (ImageView) convertView
						.findViewById(R.id.iv_wayone);
				viewHolder.tv_way = (TextView) convertView
						.findViewById(R.id.tv_way);
				viewHolder.tv_ticket_price = (TextView) convertView
						.findViewById(R.id.tv_ticket_price);
				viewHolder.tv_day = (TextView) convertView
						.findViewById(R.id.tv_day);
				viewHolder.tv_Mileage = (TextView) convertView
						.findViewById(R.id.tv_Mileage);
				viewHolder.tv_person_num = (TextView) convertView
						.findViewById(R.id.tv_person_num);
				viewHolder.tv_Status = (TextView) convertView
						.findViewById(R.id.tv_Status);
				viewHolder.tv_orderdate = (TextView) convertView
						.findViewById(R.id.tv_orderdate);
				viewHolder.tv_ShowStatu = (TextView) convertView
						.findViewById(R.id.tv_ShowStatu);
				viewHolder.ibt_qiangdan = (Button) convertView
						.findViewById(R.id.ibt_qiangdan);
				break;

			case 1:
				viewHolder.layout_VipOrder = (RelativeLayout) convertView
						.findViewById(R.id.layout_VipOrder);
				viewHolder.layout_Order = (LinearLayout) convertView
						.findViewById(R.id.layout_Order);
				viewHolder.layout_Order.setVisibility(View.GONE);
				viewHolder.layout_VipOrder.setVisibility(View.VISIBLE);

				viewHolder.tvContent = (TextView) convertView
						.findViewById(R.id.tv_chatcontent);
				viewHolder.tvTime = (TextView) convertView
						.findViewById(R.id.tv_time);
				viewHolder.iv_userhead = (ImageView) convertView
						.findViewById(R.id.iv_userhead);
				viewHolder.iv_userhead2 = (ImageView) convertView
						.findViewById(R.id.iv_userhead2);
				viewHolder.iv_userhead3 = (ImageView) convertView
						.findViewById(R.id.iv_userhead3);
				viewHolder.iv_redpoint = (ImageView) convertView
						.findViewById(R.id.iv_redpoint);

				viewHolder.tvContent2 = (TextView) convertView
						.findViewById(R.id.tv_chatcontent2);
				viewHolder.tvTime2 = (TextView) convertView
						.findViewById(R.id.tv_time2);
				viewHolder.iv_userhead2 = (ImageView) convertView
						.findViewById(R.id.iv_userhead2);
				viewHolder.iv_redpoint2 = (ImageView) convertView
						.findViewById(R.id.iv_redpoint2);

				viewHolder.tvContent3 = (TextView) convertView
						.findViewById(R.id.tv_chatcontent3);
				viewHolder.tvTime3 = (TextView) convertView
						.findViewById(R.id.tv_time3);
				viewHolder.iv_userhead3 = (ImageView) convertView
						.findViewById(R.id.iv_userhead3);
				viewHolder.iv_redpoint3 = (ImageView) convertView
						.findViewById(R.id.iv_redpoint3);

				viewHolder.layout_top1 = (RelativeLayout) convertView
						.findViewById(R.id.layout_top1);
				viewHolder.layout_top2 = (RelativeLayout) convertView
						.findViewById(R.id.layout_top2);
				viewHolder.layout_top3 = (RelativeLayout) convertView
						.findViewById(R.id.layout_top3);

				// Stored only when the row is first created, so a recycled row keeps the value of
				// the item it was built for.
				viewHolder.isComMsg = isComMsg;

				viewHolder.ibt_vip_qiangdan = (Button) convertView
						.findViewById(R.id.ibt_vip_qiangdan);
				break;
			}
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MyViewHolder) convertView.getTag();
		}
		// Everything below runs on every call, new or recycled, so each visible field must be set
		// again here or it shows the previous item's data.
		switch (entity.getVipStatus()) {
		case 0: {
			try {
				// 出发地
				String sa = entity.getStartAdress();
				// An address without a comma has no index 1 and throws; the catch below then skips
				// the rest of this row's binding.
				start = sa.split(",");
				viewHolder.tv_chufadi.setText(start[1]);
				// 目的地
				String e = entity.getEndAdress();
				// An empty end address shows the placeholder text instead of being split.
				if (e.equals("") || e.length() == 0) {
					viewHolder.tv_mudidi.setText("位置待定");
				} else {
					end = e.split(",");
					viewHolder.tv_mudidi.setText(end[1]);
				}

				// useStatus "8" hides the price; any other status shows money followed by the yuan
				// unit.
				if (getItem(position).getUseStatus().equals("8")) {
					viewHolder.tv_ticket_price.setText("");
				} else {

					viewHolder.tv_ticket_price.setText(entity.getMoney()
							+ "元");
				}

				viewHolder.tv_person_num
						.setText(entity.getTripPeople() == "" ? ""
								: entity.getTripPeople() + "人");

				
				//day
				
				if(getItem(position).getUseStatus().equals("19")||getItem(position).getUseStatus().equals("20")
						||getItem(position).getUseStatus().equals("21")||getItem(position).getUseStatus().equals("22")){
					
					// For useStatus 19 to 22 the duration comes from the first non-empty value of
					// week, month and year, in that order; for example, an empty week and a month
					// of "3" give "3月".
					if(!getItem(position).getTripWeek().equals("")){
					viewHolder.tv_day
					.setText(getItem(position).getTripWeek() + "周");
					}else if(!getItem(position).getTripMonth().equals("")){
						viewHolder.tv_day
						.setText(getItem(position).getTripMonth() + "月");
					}else if(!getItem(position).getTripYear().equals("")){
						viewHolder.tv_day
						.setText(getItem(position).getTripYear() + "年");
					}
				}else{
					// Any other status shows the trip length in days.
					viewHolder.tv_day.setText(entity.getTripDay() == "" ? ""
							: entity.getTripDay() + "天");
					
				}

				
				if(entity.getTripPeople()==""&&entity.getTripDay()==""&&entity.getTripWeek()==""
						&&entity.getTripMonth()==""&&entity.getTripYear()==""){
					viewHolder.tv_person_num.setVisibility(View.GONE);
					viewHolder.tv_day.setVisibility(View.GONE);
				}else if(entity.getTripPeople()==""){
					viewHolder.tv_person_num.setVisibility(View.GONE);
				}else{
					viewHolder.tv_person_num.setVisibility(View.VISIBLE);
					viewHolder.tv_day.setVisibility(View.VISIBLE);
				}
				

				viewHolder.tv_Status.setText(entity.getTripStatus());

				viewHolder.tv_orderdate.setText(entity.getTripTime());
				String way = entity.getTripWay();
				String mileage = entity.getTripMileage();
				// Parsed only when mileage is non-empty, and used only for the round-trip
				// distance; non-numeric text throws into the catch below.
				double d = 0;
				if (!mileage.equals("")) {
					d = Double.parseDouble(mileage);
				}
				// For way "0" the label depends on whether tripStatus is one of the three station
				// or airport values.
				if ("0".equals(way)) {
					if (!entity.getTripStatus().equals("火车站")
							&& !entity.getTripStatus().equals("机场")
							&& !entity.getTripStatus().equals("汽车站")) {
						viewHolder.tv_way.setText("单送");
					} else {
						viewHolder.tv_way.setText("单接");
					}

					viewHolder.iv_wayzero.setVisibility(View.VISIBLE);
					viewHolder.iv_wayone.setVisibility(View.GONE);

					viewHolder.tv_Mileage
							.setText(mileage.equals("") ? "" : mileage + "Km");
				} else if ("1".equals(way)) {
					if (!entity.getTripStatus().equals("火车站")
							&& !entity.getTripStatus().equals("机场")
							&& !entity.getTripStatus().equals("汽车站")) {
						// A round trip that does not involve a station or airport shows the
						// return-trip icon and double the distance.
						viewHolder.tv_way.setText("往返");
						viewHolder.iv_wayzero.setVisibility(View.GONE);
						viewHolder.iv_wayone.setVisibility(View.VISIBLE);
						// Doubles and then truncates: mileage "7.3" gives 14.6, shown as "14Km".
						viewHolder.tv_Mileage
								.setText(mileage.equals("") ? ""
										: ((int) (d * 2)) + "Km");
					} else {
						// Way "1" tied to a station or airport is shown as a one-way trip with the
						// plain mileage.
						viewHolder.tv_way.setText("单送");
						viewHolder.iv_wayzero.setVisibility(View.VISIBLE);
						viewHolder.iv_wayone.setVisibility(View.GONE);
						viewHolder.tv_Mileage
								.setText(mileage.equals("") ? "" : mileage
										+ "Km");
					}
				}

				String peopleNumber = entity.getTripNumber();
				// The extra status label is shown only when tripNumber is exactly "2".
				if ("2".equals(peopleNumber)) {
					viewHolder.tv_ShowStatu.setVisibility(View.VISIBLE);
				} else {
					viewHolder.tv_ShowStatu.setVisibility(View.GONE);
				}
				// For any status other than "8", saleId "1" draws a disabled, already-grabbed
				// button and any other saleId an enabled grab button.
				if (getItem(position).getSaleId().equals("1")
						&& !getItem(position).getUseStatus().equals("8")) {
					viewHolder.ibt_qiangdan.setEnabled(false);
					viewHolder.ibt_qiangdan.setText("");
					viewHolder.ibt_qiangdan
							.setBackgroundResource(R.drawable.btn_b_qiang_x);
				} else if (!getItem(position).getUseStatus().equals("8")) {
					viewHolder.ibt_qiangdan.setEnabled(true);
					viewHolder.ibt_qiangdan.setText("");
					viewHolder.ibt_qiangdan
							.setBackgroundResource(R.drawable.chatting_grab_msg_btn);
				}
				// useStatus "8" always gets an enabled button with the details label, whatever
				// saleId holds.
				if (getItem(position).getUseStatus().equals("8")) {

					viewHolder.ibt_qiangdan.setEnabled(true);
					viewHolder.ibt_qiangdan
							.setBackgroundResource(R.drawable.btn_sq_qd);
					viewHolder.ibt_qiangdan.setText("查看详情");
				} else if (getItem(position).getUseStatus().equals("8")
						&& getItem(position).getSaleId().equals("1")) {
					viewHolder.ibt_qiangdan.setEnabled(false);
					viewHolder.ibt_qiangdan.setText("查看详情");
					viewHolder.ibt_qiangdan
							.setBackgroundResource(R.drawable.btn_sq_qd_h);
				}

				// A final copy is needed so the anonymous listener can reach this row's views.
				final MyViewHolder holder = viewHolder;
				viewHolder.ibt_qiangdan
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Marks the item as grabbed before either branch runs, so a later
								// rebind of a non-"8" row draws the disabled button.
								getItem(position).setSaleId("1");
								if (getItem(position).getUseStatus().equals("8")) {
									holder.ibt_qiangdan.setClickable(false);
									holder.ibt_qiangdan.setText("查看详情");
									holder.ibt_qiangdan
											.setBackgroundResource(R.drawable.btn_sq_qd_h);
									// Status "8" rows open SummerActivity with the entity and type
									// 0 instead of grabbing the order.
									Intent intent = new Intent(
											ctx,
											AnnotationClassUtil
													.get(SummerActivity.class));
									Bundle bundle = new Bundle();
									bundle.putSerializable("entity",
											getItem(position));
									bundle.putInt("type", 0);
									intent.putExtras(bundle);
									ctx.startActivity(intent);
								} else {
									holder.ibt_qiangdan.setClickable(false);
									holder.ibt_qiangdan.setText("");
									holder.ibt_qiangdan
											.setBackgroundResource(R.drawable.btn_b_qiang_x);
									// Type 0 tells HandOrder, and through it AwaitOrderActivity,
									// that this was a plain order.
									HandOrder(getItem(position).getId(),
											getItem(position).getMoney(), 0,
											getItem(position));

								}

							}
						});
			} catch (Exception e) {
				// Any exception in binding leaves the remaining fields as they were; the view is
				// still returned below.
				e.printStackTrace();
			}
			break;
		}

		case 1: {
			try {
				// A size of 1 shows one slot and 2 shows two; any other size, including zero or
				// more than three, shows all three.
				if (orderInfos.size() == 1) {
					viewHolder.layout_top1.setVisibility(View.VISIBLE);
					viewHolder.layout_top2.setVisibility(View.GONE);
					viewHolder.layout_top3.setVisibility(View.GONE);
				} else if (orderInfos.size() == 2) {
					viewHolder.layout_top1.setVisibility(View.VISIBLE);
					viewHolder.layout_top2.setVisibility(View.VISIBLE);
					viewHolder.layout_top3.setVisibility(View.GONE);
				} else {
					viewHolder.layout_top1.setVisibility(View.VISIBLE);
					viewHolder.layout_top2.setVisibility(View.VISIBLE);
					viewHolder.layout_top3.setVisibility(View.VISIBLE);

				}
				// Only indexes 0 to 2 have a case, so messages past the third are not shown.
				for (int i = 0; i < orderInfos.size(); i++) {
					switch (i) {
					case 0: {
						// Content containing ".amr" is treated as a voice clip: the bubble has no
						// text and the time shows timeSpan plus a quote mark, for example "5\"".
						if (orderInfos.get(0).getContent().contains(".amr")) {
							viewHolder.tvContent.setText("");
							viewHolder.tvTime.setText(orderInfos.get(0)
									.getTimeSpan()
									+ "\"");
							viewHolder.tvContent
									.setBackgroundResource(R.drawable.yuying);
						} else {
							viewHolder.tvContent.setText(orderInfos.get(0)
									.getContent());
							viewHolder.tvTime.setText("");
							viewHolder.tvContent
									.setBackgroundResource(R.drawable.paopap);
						}

						// Captured by the listener so the click plays the clip this bubble was
						// bound with.
						final String content = orderInfos.get(0)
								.getContent();
						final MyViewHolder holder = viewHolder;
						viewHolder.tvContent
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// Clicks on text messages do nothing. A voice bubble
										// switches to its playing image and plays the file from
										// Constant.VOICE_PATH plus "/" plus the content.
										if (content.contains(".amr")) {
											holder.tvContent
													.setBackgroundResource(R.drawable.yuyingno);
											playMusic(Constant.VOICE_PATH
													+ "/" + content,
													holder.tvContent);
										}
									}
								});
						// Loads the sender's head image asynchronously with the shared display
						// options from DemoApplication.
						ImageLoader.getInstance().displayImage(
								 orderInfos.get(0).getHeadImg(),
								viewHolder.iv_userhead,
								DemoApplication.optionsImagePhoto,
								new MyAnimateFirstDisplayListener());

					}
						break;
					case 1: {
						// Same handling as the first slot, using the second message and the second
						// set of views.
						if (orderInfos.get(1).getContent().contains(".amr")) {
							viewHolder.tvContent2.setText("");
							viewHolder.tvTime2.setText(orderInfos.get(1)
									.getTimeSpan()
									+ "\"");
							viewHolder.tvContent2
									.setBackgroundResource(R.drawable.yuying);
						} else {
							viewHolder.tvContent2.setText(orderInfos.get(1)
									.getContent());
							viewHolder.tvTime2.setText("");
							viewHolder.tvContent2
									.setBackgroundResource(R.drawable.paopap);
						}
						final String content1 = orderInfos.get(1).getContent();

						final MyViewHolder holder = viewHolder;
						holder.tvContent2
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										if (content1.contains(".amr")) {
											holder.tvContent2
													.setBackgroundResource(R.drawable.yuyingno);
											playMusic(Constant.VOICE_PATH
													+ "/" + content1,
													holder.tvContent2);
										}
									}
								});
						ImageLoader.getInstance().displayImage(
								orderInfos.get(1).getHeadImg(),
								viewHolder.iv_userhead2,
								DemoApplication.optionsImagePhoto,
								new MyAnimateFirstDisplayListener());
					}
						break;

					case 2: {
						// Same handling as the first slot, using the third message and the third
						// set of views.
						if (orderInfos.get(2).getContent().contains(".amr")) {
							viewHolder.tvContent3.setText("");
							viewHolder.tvTime3.setText(orderInfos.get(2)
									.getTimeSpan()
									+ "\"");
							viewHolder.tvContent3
									.setBackgroundResource(R.drawable.yuying);
						} else {
							viewHolder.tvContent3.setText(orderInfos.get(2)
									.getContent());
							viewHolder.tvTime3.setText("");
							viewHolder.tvContent3
									.setBackgroundResource(R.drawable.paopap);
						}
						final String content2 = orderInfos.get(2)
								.getContent();
						final MyViewHolder holder = viewHolder;
						holder.tvContent3
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										if (content2.contains(".amr")) {
											holder.tvContent3
													.setBackgroundResource(R.drawable.yuyingno);
											playMusic(Constant.VOICE_PATH
													+ "/" + content2,
													holder.tvContent3);
										}
									}
								});
						ImageLoader.getInstance().displayImage(
								orderInfos.get(2).getHeadImg(),
								viewHolder.iv_userhead3,
								DemoApplication.optionsImagePhoto,
								new MyAnimateFirstDisplayListener());

					}
						break;
					}
				}

				if (isred) {
					viewHolder.iv_redpoint.setVisibility(View.GONE);
				}

				// The VIP button state depends only on saleId; useStatus is not checked for VIP
				// rows.
				if (getItem(position).getSaleId().equals("1")) {
					viewHolder.ibt_vip_qiangdan.setClickable(false);
					viewHolder.ibt_vip_qiangdan
							.setBackgroundResource(R.drawable.btn_b_qiang_x);
				} else {
					viewHolder.ibt_vip_qiangdan.setClickable(true);
					viewHolder.ibt_vip_qiangdan
							.setBackgroundResource(R.drawable.chatting_grab_msg_btn);
				}

				final MyViewHolder holder = viewHolder;
				viewHolder.ibt_vip_qiangdan
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// A VIP click always grabs, sending type 1, and marks the item so
								// later rebinds draw the disabled button.
								getItem(position).setSaleId("1");
								holder.ibt_vip_qiangdan.setClickable(false);
								holder.ibt_vip_qiangdan
										.setBackgroundResource(R.drawable.btn_b_qiang_x);
								HandOrder(getItem(position).getId(),
										getItem(position).getMoney(), 1,
										getItem(position));

							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		}

		}
		return convertView;
	}

	/**
	 * Plays a local voice file on the shared player and restores the bubble's idle image when the
	 * clip ends; errors such as a missing file are printed and otherwise ignored.
	 */
	private void playMusic(String name, final TextView textView) {
		try {
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.stop();
			}
			// reset puts the player back into the idle state, which MediaPlayer requires before
			// setDataSource can be called.
			mMediaPlayer.reset();
			mMediaPlayer.setDataSource(name);
			// prepare is synchronous, so the file is loaded on the calling thread before start.
			mMediaPlayer.prepare();
			mMediaPlayer.start();
			// Registered on each play, so only the TextView of the latest clip is restored on
			// completion.
			mMediaPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						public void onCompletion(MediaPlayer mp) {
							textView.setBackgroundResource(R.drawable.yuying);
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * One holder per inflated row; only the fields of the row's kind (plain or VIP) are filled in.
	 */
	public class MyViewHolder {
		public TextView tv_chufadi;

		public TextView tv_mudidi;

		public ImageView iv_wayzero;
		public ImageView iv_wayone;
		public TextView tv_way;
		public TextView tv_ticket_price;
		public TextView tv_day;
		public TextView tv_Mileage;
		public TextView tv_person_num;
		public TextView tv_Status;
		public TextView tv_orderdate;

		public TextView tv_ShowStatu;

		public Button ibt_qiangdan;

		public LinearLayout layout_Order;

		public RelativeLayout layout_VipOrder;
		public ImageView iv_userhead;
		public ImageView iv_redpoint;
		public TextView tvContent;
		public TextView tvTime;

		public ImageView iv_userhead2;
		public ImageView iv_redpoint2;
		public TextView tvContent2;
		public TextView tvTime2;

		public ImageView iv_userhead3;
		public ImageView iv_redpoint3;
		public TextView tvContent3;
		public TextView tvTime3;
		public boolean isComMsg = true;

		public RelativeLayout layout_top1;
		public RelativeLayout layout_top2;
		public RelativeLayout layout_top3;

		public Button ibt_vip_qiangdan;

	}

	/**
	 * Posts a grab request for one order while a progress dialog is shown. The user's tag id and
	 * the id from SPUtil.GetUserInfo are sent along with the order id and amount, and the reply is
	 * parsed as a FlagInfo.
	 */
	private void HandOrder(String ordersId, String money, final int type,
			final ChatMsgEntity msgEntity) {
		Tools.showProgressDialog(ctx, "努力抢单中");
		String urlString = "https://www.busorders.example/ShuttleBus/OrdersAction!handOrders.action?";
		RequestParams params = new RequestParams();
		params.put("id", ordersId);
		params.put("tagId", SPUtil.GetUserTagId(ctx));
		params.put("saleId", SPUtil.GetUserInfo(ctx));
		// A null amount is sent as an empty string.
		params.put("sijiMoney", (money == "" || money == null ? "" : money));

		HttpUtil.post(urlString, params, new TextHttpResponseHandler() {
			public void onSuccess(int code, Header[] arg1, String responseString) {
				// Only an HTTP 200 reply is parsed; a JSON parse error is caught and printed.
				if (code == HttpStatus.SC_OK) {
					try {
						FlagInfo Info = DemoApplication.gson.fromJson(
								responseString, FlagInfo.class);

						String flag = Info.getFlag();
						// Flag "0" shows the notice dialog, and flag "1" opens AwaitOrderActivity
						// with the entity and the type given by the caller.
						if ("0".equals(flag)) {
							dialog(ctx);
							Tools.closeProgressDialog();
						} else if ("1".equals(flag)) {
							Intent intent = new Intent(ctx,
									AnnotationClassUtil
											.get(AwaitOrderActivity.class));
							Bundle bundle = new Bundle();
							bundle.putSerializable("entity", msgEntity);
							bundle.putInt("type", type);
							intent.putExtras(bundle);
							ctx.startActivity(intent);
							Tools.closeProgressDialog();
						} else if ("-2".equals(flag)) {

						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			public void onFailure(int arg0, Header[] arg1, String arg2,
					Throwable arg3) {
				// A network failure shows a retry message and closes the progress dialog.
				Tools.showMsg(ctx, "网络不通，请查看您的网络环境再充重试！");
				Tools.closeProgressDialog();

			}
		});
	}

	/**
	 * Shows an OrderDialog whose button only dismisses it.
	 */
	private void dialog(Context ct) {

		dlg = new OrderDialog(ct, R.style.MyDialogStyleTop,
				new OrderDialog.MyDialogListener() {
					@Override
					public void onClick(View view) {
						dlg.dismiss();
					}
				});
		dlg.show();
		// Touches outside the dialog do not close it, so the user must press its button.
		dlg.setCanceledOnTouchOutside(false);
	}
}
