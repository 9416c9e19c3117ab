/*
 * Shows a driver's incoming ride orders while they are on duty, announces each new order by
 * speech, and lets them go off duty. A push-delivered intent reaches onNewIntent, which either
 * refreshes the latest message-centre entry or fetches one order's details by id. That order is
 * parsed into a ChatMsgEntity, put at the top of the list and passed to the main-thread handler,
 * which speaks it through the SynthesizerPlayer. A background thread started in initView posts the
 * current time to the same handler every second until onDestroy interrupts it. Order ids are kept
 * in Idlist across state saves, and onResume fetches any restored ids again.
 */
package com.dravino.findbusservice.activity.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dravino.findbusservice.BaseActivity;
import com.dravino.findbusservice.DemoApplication;
import com.dravino.findbusservice.R;
import com.dravino.findbusservice.activity.personal.MassageCenterActivity;
import com.dravino.findbusservice.activity.personal.OrderCenterActivity;
import com.dravino.findbusservice.adapter.RobOrdersAdapter;
import com.dravino.findbusservice.entity.ChatMsgEntity;
import com.dravino.findbusservice.entity.FlagInfo;
import com.dravino.findbusservice.entity.MessageInfo;
import com.dravino.findbusservice.entity.MessageInfoMsg;
import com.dravino.findbusservice.entity.VipOrderInfo;
import com.dravino.findbusservice.util.AnnotationClassUtil;
import com.dravino.findbusservice.util.Constant;
import com.dravino.findbusservice.util.HttpUtil;
import com.dravino.findbusservice.util.SPUtil;
import com.dravino.findbusservice.util.Tools;
import com.iflytek.speech.SpeechError;
import com.iflytek.speech.SynthesizerPlayer;
import com.iflytek.speech.SynthesizerPlayerListener;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_roblist)
public class RoblistActivity extends BaseActivity implements Runnable{



    @ViewById
    protected ListView lv_bills;
    @ViewById
    protected TextView yu_e;
    @ViewById
    protected ImageButton ibtn_personl;
    @ViewById
    protected TextView tv_date;
    @ViewById
    protected TextView tv_more;

    @ViewById
    protected TextView tv_newTime;
    @ViewById
    protected TextView tv_title;
    @ViewById
    protected TextView tv_msgcontent;
    @ViewById
    protected Button btn_xiaban;
    /**
     * Created in initView on the main thread, so its messages run there: what 1 carries a clock
     * string for tv_newTime, and what 2 carries a newly parsed order to announce.
     */
    private Handler handler;
    private Thread thread;
    /**
     * Set from the "ID" extra in onNewIntent and only checked for null there, together with
     * orderId.
     */
    private String id;
    private String orderId;
    private String messageId;

    /**
     * Value of the "t" extra in the latest intent; "1" means refresh the message centre, anything
     * else means a pushed order.
     */
    private String type = "";

    RobOrdersAdapter adapter;
    private List<ChatMsgEntity> mDataArrays = new ArrayList<ChatMsgEntity>();
    /**
     * Replaced with a new list for every VIP order parsed, so each entity gets its own list of
     * text and voice items.
     */
    private List<VipOrderInfo> vipOrderInfos = new ArrayList<VipOrderInfo>();

    /**
     * Every pushed order id received so far; this list is written to the saved instance state, so
     * order ids outlive a recreation of the activity.
     */
    private ArrayList<String> Idlist = new ArrayList<String>();
    /**
     * Ids restored from saved state that onResume still has to fetch; cleared after they are
     * requested.
     */
    private ArrayList<String> orderList = new ArrayList<String>();
    private String[] tripType = {"11111","22222","33333"};
    /**
     * Index into list of the order type being spoken by the chained announcement in
     * mSynListener.onEnd.
     */
    private int i = 0;
    private int n = 0;
    private String tripStatus = "";
    /**
     * Queue of trip statuses waiting to be spoken; the handler appends to it, and onEnd walks it
     * and resets it when done.
     */
    private List<String> list = new ArrayList<String>();
    private static final String APPID = "appid=YOUR_APP_ID";//讯飞id

    private SynthesizerPlayer player;

    /**
     * Only onEnd does real work; the other callbacks just print to standard output.
     */
    private SynthesizerPlayerListener mSynListener = new SynthesizerPlayerListener() {


        @Override
        public void onPlayResumed() {
            System.out.println(666);
        }

        @Override
        public void onPlayPercent(int percent, int beginPos, int endPos) {
            System.out.println(555);
        }

        @Override
        public void onPlayPaused() {
            System.out.println(444);
        }

        @Override
        public void onPlayBegin() {
            System.out.println(333);
        }

        @Override
        public void onEnd(SpeechError error) {
            System.out.println(""+list);
            // Advances i before the size check. Example: two statuses are queued and i is 0; the
            // first end moves i to 1 and speaks list.get(1), the next end moves i to 2, 2 > 2
            // fails, and i and the queue are reset.
            if (list.size()>(i=i+1)){
                // Passes this listener again so that the end of this utterance fires onEnd and the
                // chain continues.
                player.playText("您有新的订单，订单类型，" + list.get(i), "ent=vivi21,bft=5", mSynListener);
            }else{
                System.out.println(0);
                i = 0;
                list = new ArrayList<String>();
            }
            System.out.println(222);
        }

        @Override
        public void onBufferPercent(int percent, int beginPos, int endPos) {
            System.out.println(111);
        }
    };
    @AfterViews
    protected void initView(){

        tv_title.setText(R.string.start_shangban);
        ibtn_personl.setVisibility(View.VISIBLE);

        voicePathList = new ArrayList<String>();
        // Both clock updates from the background thread and order announcements from the network
        // callback go through this handler, so views are only touched on the main thread.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        tv_newTime.setText((String) msg.obj);
                        break;
                    case 2:
                        //订单信息
                        ChatMsgEntity chatMsgEntity = (ChatMsgEntity) msg.obj;
                        // The status is queued for VIP orders too, even though a VIP order is
                        // announced with the fixed VIP text.
                        list.add(chatMsgEntity.getTripStatus());
                        if (chatMsgEntity.getVipStatus() == 0){

                            //单次订单
                            if (list.size() == 1){
                                player.playText("您有新的订单，订单类型，"+list.get(0), "ent=vivi21,bft=5", null);
                            }else {
                                player.playText("", "ent=vivi21,bft=5", mSynListener);
                            }
                        }else if (chatMsgEntity.getVipStatus() == 1){
                            player.playText("您有新的订单，订单类型，VIP", "ent=vivi21,bft=5", null);
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        // Starts the clock loop in run; the thread is stopped only by the interrupt in onDestroy.
        thread = new Thread(this);
        thread.start();

        if (mDataArrays != null || mDataArrays.size()>0){
            adapter = new RobOrdersAdapter(RoblistActivity.this,mDataArrays);
            lv_bills.setAdapter(adapter);

        }

        //获取消息信息
        getMessage();
        //语音初始化参数
        player = SynthesizerPlayer.createSynthesizerPlayer(this,APPID);
        player.setVoiceName("vivixiaoyan");
    }

    @Override
    public void onResume() {
        super.onResume();
        // After onRestoreInstanceState has filled orderList, each restored id is requested again
        // and the list is emptied so the next resume does not fetch them twice.
        if (orderList != null || orderList.size() > 0) {
            for (int i = 0; i < orderList.size(); i++) {
                getUserOrderMessage(orderList.get(i));
            }
            orderList.clear();
            return;
        }

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the ids are saved; the parsed orders in mDataArrays are rebuilt from the server
        // after a restore.
        outState.putStringArrayList("idList",Idlist);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Android calls this before onResume, so onResume sees these ids in orderList and fetches
        // them. The ids are also added back to Idlist so they are saved again next time.
        orderList = savedInstanceState.getStringArrayList("idList");
        Idlist.addAll(orderList);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Reacts to the release of the back key by opening the home page; the event is still
        // passed to super, so the default back handling also runs.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            Intent intent = new Intent(RoblistActivity.this,AnnotationClassUtil.get(HomePageActivity.class));
            startActivity(intent);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        // Interrupting makes Thread.sleep in run throw InterruptedException, which ends the clock
        // loop.
        thread.interrupt();
        super.onDestroy();
    }


    @Override
    public void run() {
        try {
            // Builds a new formatter on each pass and sends the formatted current time as a what 1
            // message about once a second.
            while(true){
                SimpleDateFormat dateformat=new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss");
                Date date =  new Date(System.currentTimeMillis());

                String str = dateformat.format(date);
                handler.sendMessage(handler.obtainMessage(1,str));
                Thread.sleep(1000);
            }
        }
        catch ( InterruptedException e ) {
            e.printStackTrace();
        }
    }


    @Click
    protected void ibtn_personl(){
        // Clears this shared flag before opening the order centre.
        Constant.deOrderVip = false;
        Intent intent = new Intent(RoblistActivity.this,AnnotationClassUtil.get(OrderCenterActivity.class));
        startActivity(intent);
    }
    @Click
    protected void tv_more(){
        Intent intent = new Intent(RoblistActivity.this, AnnotationClassUtil.get(MassageCenterActivity.class));
        startActivity(intent);
    }

    @Click
    protected void btn_xiaban(){

        //取消接单状态
        StopWork();
    }

    //下班
    private void StopWork() {
        String url = "http://www.company.example/ShuttleBus/SalesmanAction!stopWork.action?";
        RequestParams rp = new RequestParams();
        rp.put("id", SPUtil.GetUserInfo(this));
        rp.put("tagId", SPUtil.GetUserTagId(this));
        // Sends the user id and tag id from SPUtil. The flag in the reply decides the outcome: "1"
        // returns to the home page and finishes this screen, "0" and "-2" show an error, and any
        // other flag, status or parse exception does nothing.
        HttpUtil.post(url, rp, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, Header[] arg1, String arg2) {
                try {
                    if (arg0 == 200) {
                        FlagInfo flagInfo = DemoApplication.gson.fromJson(arg2,FlagInfo.class);
                        String flag = flagInfo.getFlag();
                        if ("0".equals(flag)) {
                            Tools.showMsg(RoblistActivity.this, "网络不通，请查看您的网络环境再充重试！");
                            return;
                        }
                        if ("-2".equals(flag)) {
                            Tools.showMsg(RoblistActivity.this, "下班失败！请检查网络！");
                            return;
                        }
                        if ("1".equals(flag)) {
                            Tools.showMsg(RoblistActivity.this,"成功下班！");
                            Intent intent = new Intent(RoblistActivity.this,AnnotationClassUtil.get(HomePageActivity.class));
                            startActivity(intent);
                            finish();
                            return;
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
                Tools.showMsg(RoblistActivity.this, "网络不通，请查看您的网络环境再充重试！");
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing "t" extra becomes an empty string, so the equals check below cannot hit a
        // null.
        type = intent.getStringExtra("t") == null ? ""  : intent.getStringExtra("t");
        Log.i("--type--",""+type);
        if (type.equals("1")){

            getMessage();
        }else{
            id = intent.getStringExtra("ID");
            orderId = intent.getStringExtra("ORDERID");
            if (id != null && orderId != null){
                // The id is recorded before the request so it is kept in saved state even if the
                // fetch fails.
                Idlist.add(orderId);
                getUserOrderMessage(orderId);
            }
        }

    }

    private ArrayList<String> voicePathList ;
    //获取消息信息
    private void getMessage() {
        String url = "http://www.company.example/ShuttleBus/CustomerAction!myMsgCenter.action?";
        RequestParams rp = new RequestParams();
        rp.put("id", SPUtil.GetUserInfo(this));
        rp.put("tagId", SPUtil.GetUserTagId(this));
        rp.put("type", 1);
        // Asks for message-centre entries of type 1. A flag of "-2" logs the user out through
        // Tools.ExitLogin, and a flag of "1" shows the last entry in the returned list. Example:
        // with three messages, index 2 is shown.
        HttpUtil.post(url,rp, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, Header[] arg1, String arg2) {
                try {
                    if (arg0 == 200){
                        JSONObject obj = new JSONObject(arg2);
                        if (obj.getString("flag").equals("-2")){
                            Tools.ExitLogin(RoblistActivity.this);
                        }else  if (obj.getString("flag").equals("1")){

                            MessageInfoMsg gsonMsg = DemoApplication.gson.fromJson(arg2, MessageInfoMsg.class);
                            List<MessageInfo> msg = gsonMsg.getMsg();
                            if (msg.size() != 0){
                                MessageInfo messageInfo = msg.get(msg.size()-1);
                                try {
                                    // A failure while formatting the time is caught on its own, so
                                    // the message content below is still shown.
                                    tv_date.setText(Tools.GetTime(messageInfo.getAddTime()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                tv_msgcontent.setText(messageInfo.getContent());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
                Tools.showMsg(RoblistActivity.this, "网络不通，请查看您的网络环境再充重试！");
            }
        });
    }

    private void getUserOrderMessage(String id) {
        //根据id查询订单详细
        String url = "http://www.company.example/ShuttleBus/OrdersAction!ordersHands.action?";

        RequestParams rp = new RequestParams();
        rp.put("id", id);
        Log.i("--当前推过来的订单ID--","---"+id);
        // Fetches one order by id. A non-zero vipStatus is parsed as a VIP order with a list of
        // text and voice items, and zero is parsed as a regular trip. Any exception thrown while
        // parsing is printed and the order is neither listed nor announced.
        HttpUtil.post(url, rp, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                try {
                    int vipStatus = response.getInt("vipStatus");
                    ChatMsgEntity entity = new ChatMsgEntity();
                    vipOrderInfos =  new ArrayList<VipOrderInfo>();
                    // VIP branch: the "msg" field is itself a JSON array encoded as a string, so
                    // it is parsed a second time.
                    if (vipStatus != 0){
                        entity.setVipStatus(vipStatus);
                        entity.setId(response.getString("id"));
                        entity.setSaleId(response.getString("saleId"));
                        entity.setOrdersCode(response.getString("ordersCode"));
                        entity.setTripDay(response.getString("tripDay"));
                        entity.setCustId(response.getString("custId"));
                        entity.setId(response.getString("id"));
                        entity.setMoney(response.getString("money"));
                        String msg = response.getString("msg");
                        JSONArray orderArray = new JSONArray(msg);
                        for (int i = 0;i<orderArray.length();i++){
                            JSONObject obj = orderArray.getJSONObject(i);
                            String type = obj.getString("type");

                            VipOrderInfo vipOrderInfo = new VipOrderInfo();
                            // Type "1" items keep their text content; every other type is treated
                            // as voice, and its content is written to a file.
                            if (type.equals("1")){

                                //文字
                                vipOrderInfo.setContent(obj.getString("content"));
                                vipOrderInfo.setHeadImg(obj.getString("headImg"));
                                vipOrderInfo.setTimeSpan(obj.getString("timeSpan"));
                                vipOrderInfo.setType(type);

                            }else{
                                //语音
                                if (!Environment.getExternalStorageDirectory().exists()) {
                                    Toast.makeText(RoblistActivity.this, "No SDCard", Toast.LENGTH_LONG).show();
                                    // Returning here drops the whole order, not just this item:
                                    // nothing is listed or announced, and super.onSuccess is
                                    // skipped.
                                    return;
                                }
                                //将服务器的音频文件保存到本地

                                long timeNanos = System.nanoTime();

                                // The file name comes from System.nanoTime, so voice files saved
                                // one after another get different names.
                                String name = timeNanos+".amr";
                                File savDir = Environment.getExternalStorageDirectory();
                                File file = new File(savDir.getPath() + "/runfast");
                                if (!file.exists()){
                                    file.mkdir();
                                }

                                String path = Constant.VOICE_PATH+"/"+name;
                                voicePathList.add(path);

                                // The raw content string is written under Constant.VOICE_PATH, and
                                // only the bare file name is kept on the item; the full path is
                                // also added to voicePathList.
                                Tools.writeSDFile(Constant.VOICE_PATH+"/"+name, obj.getString("content"));

                                vipOrderInfo.setContent(name);
                                vipOrderInfo.setHeadImg(obj.getString("headImg"));
                                vipOrderInfo.setTimeSpan(obj.getString("timeSpan"));
                                vipOrderInfo.setType(type);
                            }
                            // The list is new for each order and is filled in loop order, so index
                            // i always equals the current size and this acts as an append.
                            vipOrderInfos.add(i,vipOrderInfo);
                        }
                        entity.setVipOrderInfos(vipOrderInfos);

                    }else{
                        // Regular trips use a sale id of "0" in place of the server's saleId.
                        entity.setVipStatus(vipStatus);
                        entity.setId(response.getString("id"));
                        entity.setUseStatus(response.getString("useStatus"));
                        entity.setSaleId("0");
                        entity.setId(response.getString("id"));
                        entity.setStartAdress(response.getString("startAdress"));
                        entity.setSlongitude(response.getString("slongitude"));
                        entity.setSlatitude(response.getString("slatitude"));
                        entity.setEndAdress(response.getString("endAdress"));
                        entity.setElongitude(response.getString("elongitude"));
                        entity.setElatitude(response.getString("elatitude"));
                        entity.setTripWay(response.getString("tripWay"));
                        String tripMileage = "";
                        // A mileage of "0" is stored as an empty string, so no distance is shown.
                        if(response.getString("tripMileage") != null && !response.getString("tripMileage").equals("0")){
                            tripMileage = response.getString("tripMileage");
                        }
                        entity.setTripMileage(tripMileage);
                        String str = response.getString("tripTime");
                        String weekDay = Tools.WeekDay(str);
                        // Needs a tripTime of at least 16 characters: the first ten become the
                        // date part and characters 10 to 15 the time part, joined with the weekday
                        // from Tools.WeekDay. A shorter value throws, the exception is caught
                        // below, and the order is dropped.
                        String tripTime = response.getString("tripTime").substring(0, 10);
                        String hours = response.getString("tripTime").substring(10,16);
                        String useTime = tripTime + " " + weekDay + " " + hours;
                        entity.setTripTime(useTime);
                        String tripDay = "";
                        // An empty tripDay or a tripDay of "0" is stored as an empty string.
                        if (!response.getString("tripDay").equals("") && !response.getString("tripDay").equals("0")){
                            tripDay = response.getString("tripDay");
                        }
                        entity.setTripDay(tripDay);
                        entity.setTripStatus(response.getString("tripStatus"));
                        String tripPeople ="";
                        // These empty checks only replace "" with ""; in effect, tripPeople,
                        // tripWeek, tripMonth and tripYear are copied as received.
                        if (response.getString("tripPeople").equals("")){

                        }else{
                            tripPeople=response.getString("tripPeople");
                        }
                        entity.setTripPeople(tripPeople);
                        entity.setMoney(response.getString("money"));

                        entity.setTripNumber(response.getString("tripNumber"));
                        String tripWeek = "";
                        if (response.getString("tripWeek").equals("")){

                        }else {
                            tripWeek = response.getString("tripWeek");
                        }
                        String tripMonth ="";
                        String tripYear ="";
                        if (response.getString("tripMonth").equals("")){
                        }else{
                            tripMonth = response.getString("tripMonth");
                        }
                        if (response.getString("tripYear").equals("")){

                        }else{
                            tripYear =response.getString("tripYear");
                        }

                        entity.setTripWeek(tripWeek);
                        entity.setTripMonth(tripMonth);
                        entity.setTripYear(tripYear);
                    }

                    //把新添加的订单信息添加到当前list集合的首
                    mDataArrays.add(0,entity);
                    adapter = new RobOrdersAdapter(RoblistActivity.this,mDataArrays);
                    lv_bills.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    yu_e.setText(mDataArrays.size()+"");
                    // Passes the entity to the handler's what 2 case, which queues its trip status
                    // and speaks the announcement.
                    Message msg = handler.obtainMessage(2, entity);
                    handler.sendMessage(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached after parsing whether or not an exception was caught, unless the
                // no-SD-card branch returned early.
                super.onSuccess(statusCode, headers, response);
            }
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }

        });

    }

}
