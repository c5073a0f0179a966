/*
 * Shows the details of one live activity fetched from the server and lets the manager start
 * streaming, preview, edit, end, delete or share it. onCreate reads the activity id and open mode
 * from the intent. loadActDetail then sends the request, parseActDetail turns the JSON reply into
 * an ActdescBean, and bindDetail fills the views and copies values into fields that openEditPage
 * later passes on. actDesc stays null until a load succeeds, and onClick refuses most actions
 * until then. Returning from the edit or live screen with data triggers another load.
 */
package com.calberia.juxian.activity.livemanager;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.calberia.juxian.JxEntryManager;
import com.calberia.juxian.R;
import com.calberia.juxian.activity.live.LiveParameterActivity;
import com.calberia.juxian.activity.other.BaseFragmentActivity;
import com.calberia.juxian.bean.ActdescBean;
import com.calberia.juxian.bean.SeatBean;
import com.calberia.juxian.listener.DialogDismissListener;
import com.calberia.juxian.listener.OnJXShareClickCallBack;
import com.calberia.juxian.net.Constants;
import com.calberia.juxian.util.CommonUtils;
import com.calberia.juxian.util.DateUtil;
import com.calberia.juxian.util.DialogUtils;
import com.calberia.juxian.util.IconfontUtils;
import com.calberia.juxian.util.LogUtils;
import com.calberia.juxian.util.LoginUtils;
import com.calberia.juxian.util.PreActUtil;
import com.calberia.juxian.util.ProgressDialogUtils;
import com.calberia.juxian.util.ShareUtils;
import com.calberia.juxian.util.ToastUtils;
import com.calberia.juxian.view.LoadingView;
import com.calberia.juxian.view.ManagerExitDialog;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Handles clicks for its own back and bottom buttons. The many plain fields are snapshots written
 * by bindDetail, so they hold values from the most recent successful load, or their defaults
 * before any load.
 */
public class ActDescActivity extends BaseFragmentActivity implements View.OnClickListener{

    /**
     * 日志类签名
     */
    private String logTag="ActDescActivity-->";

    /**
     * 当前Activity
     */
    ActDescActivity activity =this;

    /**
     * 顶部区域的返回按钮(带图标)
     */
    private TextView tvBack;

    /**
     * 顶部标题区域
     */
    private TextView tvTopTitle;

    /**
     * 活动标题
     */
    private TextView tvTitle;

    /**
     * 活动状态
     */
    private TextView tvState;

    /**
     * 直播日期
     */
    private TextView tvDate;

    /**
     * 用户权限
     */
    private TextView tvWatch;

    /**
     * 视频机位
     */
    private TextView tvMachine;

    /**
     * 互动组件
     */
    private TextView tvDyna;

    /**
     * 预约功能
     */
    private TextView tvAppoint;

    /**
     * 所属栏目
     */
    private TextView tvColumn;

    /**
     * 进入直播界面
     */
    private TextView tvLivePush;

    /**
     * 查看界面
     */
    private TextView tvSee;

    /**
     * 结束直播
     */
    private TextView tvEndLive;

    /**
     * 删除
     */
    private TextView tvCoverDelete;
    /**
     * 分享
     */
    private TextView tvCoverShare;
    /**
     * 编辑
     */
    private TextView tvCoverEdit;
    /**
     * 查看互动（动态管理）
     */
    private TextView tvCoverDynamic;

    /**
     * 活动封面图
     */
    private ImageView ivLogo;

    /**
     * 加载图片所需变量
     */
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;

    /**
     * 退出对话框
     */
    private ManagerExitDialog exitDialog;

    /**
     * ProgressDialog
     */
    private ProgressDialog pendingDialog;

    /**
     * 直播屏幕状态
     */
    private int screenState=0;

    /**
     * ProgressDialog
     */
    private ProgressDialog progressDialog=null;

    /**
     * 页码
     */
    private int pageIndex=1;

    /**
     * 传入的活动id
     */
    private int actId;

    /**
     * 备用状态值
     */
    private int spareState;

    /**
     * 对应显示日期
     */
    long date;

    /**
     * 活动id
     */
    private int subscribe;

    /**
     * 专栏的传递状态
     */
    int lid;

    /**
     * 用户权限的传递状态
     */
    int watchId;

    /**
     * 互动组件的传递状态
     */
    int interactionId;

    /**
     * 备用数值
     */
    private int spareInt=0;

    /**
     * 视频的传递状态
     */
    int display;

    /**
     * 视频功能的显示文字
     */
    private String videoState;

    /**
     * 预约功能的状态标签（文字型显示）
     */
    private String appointState;

    /**
     * 预约功能的状态标签（数字型用于传递）
     */
    int subscribeState;

    /**
     * 互动组件的压缩内容（用于传值给编辑页面）
     */
    private String interactionDesc2;

    /**
     * 备用数值
     */
    private int spareInt2;

    /**
     * 类型描述
     */
    private String typeDesc;

    /**
     * 开播时间文字显示
     */
    private String startTimeText;

    /**
     * 机位文字显示
     */
    private String seatCountText;

    /**
     * 机位总数值
     */
    int seatCount;

    /**
     * 所属专栏名称
     */
    private String lidDesc;

    /**
     * 活动标题
     */
    private String title;

    /**
     * 活动概要
     */
    private String summary;

    /**
     * 封面图片
     */
    private String coverPicture;

    /**
     * 密码
     */
    private String password;

    /**
     * 金额
     */
    int money;

    /**
     * 打开方式（为1时首次加载后提示开启直播）
     */
    private int openType;

    /**
     * loading界面布局
     */
    private LoadingView loadingView;

    /**
     * 本地保存的活动Id
     */
    int savedId;

    /**
     * 判断是否第一次加载当前页面
     */
    private boolean firstLoad;

    /**
     * 活动详情实体
     */
    ActdescBean actDesc;

    /**
     * 画质
     */
    int quality;

    /**
     * 分享回调接口
     */
    private OnJXShareClickCallBack shareCallback;

    /**
     * firstLoad is set before the first request so that handleResponse can tell whether to show
     * the start-live prompt, which should appear once per screen instance.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.juxian_activity_act_desc);

        firstLoad=true;

        //获取传递参数
        Intent intent=getIntent();
        // -1 means no id was passed. Every request checks actId<0 and then sends savedId instead.
        actId=intent.getIntExtra("actid",-1);
        // Defaults to 1, so without an "id" extra the start-live prompt appears after the first
        // successful load. A value of 2 only clears firstLoad, and any other value never shows the
        // prompt.
        openType =intent.getIntExtra("id",1);

        // The locally stored activity id under key "id", or 0 when none is stored. It is used only
        // when the intent carried no "actid".
        savedId= PreActUtil.getInt(activity,"id",0);

        // Views must be looked up before listeners are attached and before loadActDetail can write
        // results into them or switch the loading view.
        initViews();
        bindClickListeners();
        loadActDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 初始化界面
     */
    private void initViews(){
        // Read from the static entry point once. A null value hides the share button here, skips
        // the share branch in onClick and skips onShareEnd in onDestroy.
        shareCallback= JxEntryManager.mJxShare;

        ivLogo=(ImageView)findViewById(R.id.iv_actdes_logo);

        tvTopTitle=(TextView)findViewById(R.id.my_top_title);

        tvBack=(TextView)findViewById(R.id.my_top_back);
        // The back label uses an icon font, so its text renders as an icon glyph.
        tvBack.setTypeface(IconfontUtils.getTypeface(activity));

        tvTitle=(TextView)findViewById(R.id.tv_actdes_title);
        tvState=(TextView)findViewById(R.id.tv_actdesc_state);
        tvDate=(TextView)findViewById(R.id.tv_actdes_date);
        tvWatch=(TextView)findViewById(R.id.tv_actdes_watch);
        tvMachine=(TextView)findViewById(R.id.tv_actdes_machine);
        tvDyna=(TextView)findViewById(R.id.tv_actdes_dyna);
        tvAppoint=(TextView)findViewById(R.id.tv_desc_appoint);
        tvColumn=(TextView)findViewById(R.id.tv_actdes_column);

        tvLivePush=(TextView)findViewById(R.id.tv_act_cover_livepush);
        tvSee=(TextView)findViewById(R.id.tv_act_cover_see);
        tvCoverShare=(TextView)findViewById(R.id.tv_act_cover_share);
        /*
        没有分享回调时隐藏分享按钮
         */
        if (shareCallback==null){
            tvCoverShare.setVisibility(View.GONE);
        }else {
            tvCoverShare.setVisibility(View.VISIBLE);
        }

        tvCoverDelete=(TextView)findViewById(R.id.tv_act_cover_delete);
        tvEndLive=(TextView)findViewById(R.id.tv_act_cover_endlive);
        tvCoverEdit=(TextView)findViewById(R.id.tv_act_cover_edit);
        tvCoverDynamic =(TextView)findViewById(R.id.tv_act_cover_dynamic);

        loadingView=(LoadingView)findViewById(R.id.column_desc_loading_view);

        imageLoader=ImageLoader.getInstance();

        // Stays in the loading state until handleResponse calls loadSuccess or loadFailed, or
        // onError calls loadFailed.
        loadingView.loading();
    }

    /**
     * 将日期转换成时间戳
     * @param time
     * @return
     */
    public  String toTimestamp(String time){
        // Parses text of the form year年month月day日 hour:minute using the China locale and returns
        // epoch milliseconds as a decimal string. If parsing fails, the exception is caught and
        // printed and the method returns null.
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA);
        String res=null;
        long ts=0;
        try {
            ts = simpleDateFormat.parse(time).getTime();
            res=String.valueOf(ts);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * //绑定点击事件
     */
    private void bindClickListeners(){
        // All eight views route to the single onClick below. The share view gets the listener even
        // when initViews has hidden it.
        tvBack.setOnClickListener(activity);
        tvLivePush.setOnClickListener(activity);
        tvSee.setOnClickListener(activity);
        tvEndLive.setOnClickListener(activity);
        tvCoverDelete.setOnClickListener(activity);
        tvCoverShare.setOnClickListener(activity);
        tvCoverEdit.setOnClickListener(activity);
        tvCoverDynamic.setOnClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        int vId=v.getId();
        // Before a detail has loaded, only back, delete and end-live get through. Delete re-checks
        // actDesc itself. End-live does not need actDesc because its request uses actId or
        // savedId.
        if (actDesc==null && vId!=R.id.my_top_back && vId!=R.id.tv_act_cover_delete
                && vId!=R.id.tv_act_cover_endlive){
            ToastUtils.displayToast(activity,"该活动不存在");
            return;
        }
        if (vId==R.id.my_top_back){
            /**
             * 返回按钮
             */
            finish();

        }else if (vId==R.id.tv_act_cover_livepush){

            // The start is ignored when the state label reads ended or closed, or when there are
            // no seats. The non-empty check is what makes get(0) below safe to call.
            if (tvState.getText().toString().equals("已结束") ||
                    tvState.getText().toString().equals("已关闭") ||
                    actDesc.getList()==null || actDesc.getList().isEmpty()){
                return;
            }else {

                Intent intent=new Intent(activity,LiveParameterActivity.class);

                int id=actDesc.getId();
                String title=actDesc.getTitle();
                String photo=actDesc.getCoverpicture();
                String url=actDesc.getUrl();
                String animation=actDesc.getSummary();

                // The first seat supplies the seat id and push address that the live screen starts
                // with. The full list is still passed for switching.
                int detailName=((SeatBean) actDesc.getList().get(0)).getSeat_id();
                String videoUrl=((SeatBean) actDesc.getList().get(0)).getSeat_url();

                Bundle bundle=new Bundle();
                // The cast needs the stored list to be Serializable. parseActDetail stores an
                // ArrayList, which is.
                bundle.putSerializable("list", (Serializable) actDesc.getList());
                bundle.putString("address",videoUrl);
                bundle.putInt("live_id",id);
                bundle.putString("live_title",title);
                bundle.putInt("detail_name",detailName);
                bundle.putInt("screen_state",screenState);
                // Resolution 2 and bitrate 1000 are fixed here regardless of the detail. Only
                // quality comes from the server.
                bundle.putInt( "video_resolution", 2);
                bundle.putInt( "video_bitrate",1000);
                bundle.putString("share_url",url);
                bundle.putString("share_summary",animation);
                bundle.putString("share_photo",photo);
                bundle.putInt("quality",quality);

                intent.putExtras(bundle);
                // Request code 10 is matched in onActivityResult, which reloads the detail when
                // the live screen returns data.
                startActivityForResult(intent,10);
            }

        }else if (vId==R.id.tv_act_cover_edit){

            // The edit page receives values from fields that bindDetail copied out of the last
            // loaded detail.
            openEditPage(actDesc);

        }else if (vId==R.id.tv_act_cover_see){

            PreviewActivity.start(activity,actDesc.getTitle(),actDesc.getUrl(),
                    actDesc.getSummary(),actDesc.getCoverpicture());

        }else if (vId==R.id.tv_act_cover_endlive){

            // An already ended activity is not ended again. Otherwise the first end request goes
            // out with type 0, and its result dialog can follow up with type 1.
            if (tvState.getText().toString().equals("已结束")){
                return;
            }
            requestEndLive(0);

        }else if (vId==R.id.tv_act_cover_share){

            // The share button is hidden when shareCallback is null, so this check only matters if
            // the button is clicked anyway.
            if (shareCallback!=null){
                /**
                 * 接口回调操作
                 */
                shareCallback.onShareOpen(activity,actDesc.getUrl(),
                        actDesc.getTitle(),actDesc.getSummary(),actDesc.getCoverpicture());
            }

        }else if (vId==R.id.tv_act_cover_delete){
            // This check is needed because the guard at the top of onClick lets delete through
            // while actDesc is still null.
            if (actDesc!=null){
                buildDeleteDialog().show();
            }else {
                ToastUtils.displayToast(activity,"该活动不存在");
            }

        }else if (vId==R.id.tv_act_cover_dynamic){

            // The dynamic management screen gets the loaded activity's id, not actId, so it also
            // works when savedId was used.
            Intent intent=new Intent(activity,DynamicManActivity.class);
            intent.putExtra("id",actDesc.getId());
            startActivity(intent);
        }
    }

    /**
     * 通过网络请求获取详情数据
     */
    private void loadActDetail(){
        RequestParams params=new RequestParams(Constants.URL_ACT_DES);
        // Connections that take longer than 10 seconds to open fail and are reported to onError.
        params.setConnectTimeout(10000);
        // When the user is not logged in, the method returns before sending the request and before
        // the retry listener below is attached, so the loading view keeps spinning.
        if(!LoginUtils.isLogin(activity)){
            ToastUtils.displayToast(activity,"您尚未登录");
            return;
        }else {
            String sessionId= LoginUtils.getUserSession(activity);
            LoginUtils.getUserToken(activity);

            params.addBodyParameter("sessionid",sessionId);

            // The same rule as the other requests: an intent id of 0 or more wins, otherwise
            // savedId is sent. For example, actId -1 with savedId 42 sends "42".
            if (actId<0){
                /**
                 * 未传入活动id时使用本地保存的id
                 */
                params.addBodyParameter("id",savedId+"");
            }else {
                params.addBodyParameter("id",actId+"");
            }

            params.addBodyParameter("action","1");
            CommonUtils.getRequestParameters(params,logTag+"活动列表");
        }
        x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleResponse(result);
            }

            public void handleResponse(String result){
                LogUtils.e(logTag,"请求地址:"+Constants.URL_ACT_DES+"\n"+"请求结果:"+result.toString());

                // Null covers both a non-200 code, for which parseActDetail has already shown the
                // server message, and any JSON error.
                ActdescBean bean=parseActDetail(result);
                if (bean==null){
                    loadingView.loadFailed();
                    return;
                }
                // actDesc is replaced only on success, so a failed reload keeps the earlier detail
                // and the buttons keep working on it.
                actDesc=bean;
                bindDetail(actDesc);

                loadingView.loadSuccess();

                // Clearing firstLoad makes sure later reloads, such as after editing or ending,
                // never show the start-live prompt again.
                if(firstLoad && openType==1){
                    buildOpenLiveDialog().show();
                    firstLoad=false;
                }else if(firstLoad && openType==2){
                    firstLoad=false;
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                // A NumberFormatException, such as one raised by parseIntArray while the reply is
                // being bound, is only logged and leaves the loading view as it is. Any other
                // error shows the failed state with its retry.
                if (ex instanceof NumberFormatException){
                    LogUtils.e(logTag,"onError:"+ex.toString());
                }else {
                    loadingView.loadFailed();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

        // Clicking the failed view repeats the whole request. Each call sets this listener again,
        // replacing the previous one.
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadActDetail();
            }
        });
    }

    /**
     * 解析json
     * @param json
     * @return
     */
    private ActdescBean parseActDetail(String json){

        // Every field is read with get*, so any missing or mistyped key throws a JSONException
        // that is caught below and turns the result into null. message is read before the code
        // check, so a reply without "message" fails even when the code is 200.
        try {
            JSONObject object=new JSONObject(json);
            String message=object.getString("message");
            // optInt gives 0 when "code" is absent, which falls into the failure branch. For
            // example, {"code":500,"message":"m"} shows m and returns null.
            int code=object.optInt("code");
            if (code==200){

                JSONObject res=object.getJSONObject("result");

                int id=res.getInt("id");

                ActdescBean bean=new ActdescBean();
                String title=res.getString("title");
                String state=res.getString("state");
                long date=res.getLong("date");
                String coverpicture=res.getString("coverpicture");
                String summary=res.getString("summary");
                // Seats keep the server's order. An empty array gives an empty list, and that
                // empty list later blocks starting the live screen.
                JSONArray array=res.getJSONArray("seat");
                List<SeatBean> list=new ArrayList<>();
                for (int i=0;i<array.length();i++){
                    SeatBean bean1=new SeatBean();

                    JSONObject object1=array.getJSONObject(i);
                    int seat_id=object1.getInt("seat_id");
                    String seat_url=object1.getString("seat_url");

                    bean1.setSeat_id(seat_id);
                    bean1.setSeat_url(seat_url);

                    list.add(bean1);
                }
                int type=res.getInt("type");
                String type_desc=res.getString("type_desc");
                int money=res.getInt("money");
                // The "password" key is stored through setPassward.
                String passward=res.getString("password");
                String interaction=res.getString("interaction");
                String interaction_desc1=res.getString("interaction_desc1");
                String interaction_desc2=res.getString("interaction_desc2");
                int display=res.getInt("display");
                int subscribe=res.getInt("subscribe");
                int lid=res.getInt("lid");
                String lid_desc=res.getString("lid_desc");
                String url=res.getString("url");
                int quality=res.getInt("quality");

                bean.setId(id);
                bean.setTitle(title);
                bean.setState(state);
                bean.setDate(date);
                bean.setCoverpicture(coverpicture);
                bean.setSummary(summary);
                bean.setList(list);
                bean.setType(type);
                bean.setType_desc(type_desc);
                bean.setMoney(money);
                bean.setPassward(passward);
                bean.setInteraction(interaction);
                bean.setInteraction_desc1(interaction_desc1);
                bean.setInteraction_desc2(interaction_desc2);
                bean.setDisplay(display);
                bean.setSubscribe(subscribe);
                bean.setLid(lid);
                bean.setLid_desc(lid_desc);
                bean.setUrl(url);
                bean.setQuality(quality);

                return bean;
            }else {
                ToastUtils.displayToast(activity,message);
                return null;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解析数据之后绑定到页面上
     * @param bean
     */
    private void bindDetail(ActdescBean bean){

        //专栏名称
        lidDesc=bean.getLid_desc();

        /**
         * 活动标题
         */
        title=bean.getTitle();
        // The top bar and the body title show the same activity title.
        tvTopTitle.setText(title);
        tvTitle.setText(title);

        /**
         * 活动直播状态
         */
        String liveState=bean.getState();
        // Each known state gets its own colour. Any other state text, including closed, uses the
        // ended colour.
        if (liveState.equals("未直播")){
            tvState.setText(liveState);
            tvState.setTextColor(getResources().getColor(R.color.juxian_manager_live_no));
        }else if(liveState.equals("直播中")){

            tvState.setText(liveState);
            tvState.setTextColor(getResources().getColor(R.color.juxian_manager_live_yes));
        }else if(liveState.equals("已结束")){
            tvState.setText(liveState);
            tvState.setTextColor(getResources().getColor(R.color.juxian_manager_live_end));
        }else {
            tvState.setText(liveState);
            tvState.setTextColor(getResources().getColor(R.color.juxian_manager_live_end));
        }

        // The buttons follow the label text rather than the bean. Ended greys end and push, closed
        // greys only push and leaves the other buttons as they were, and any other state makes
        // end, push and see active.
        if (tvState.getText().toString().equals("已结束")){

            tvEndLive.setBackgroundResource(R.drawable.juxian_bottom_actinfo_normal_round);
            tvLivePush.setBackgroundResource(R.drawable.juxian_bottom_actinfo_normal_round);

        }else if (tvState.getText().toString().equals("已关闭")){
            tvLivePush.setBackgroundResource(R.drawable.juxian_bottom_actinfo_normal_round);
        }else {
            tvEndLive.setBackgroundResource(R.drawable.juxian_bottom_actinfo_round);
            tvLivePush.setBackgroundResource(R.drawable.juxian_bottom_actinfo_round);
            tvSee.setBackgroundResource(R.drawable.juxian_bottom_actinfo_round);
        }

        /**
         * 活动开启时间
         */
        date=bean.getDate();
        // The server sends seconds, so the value is multiplied by 1000 into milliseconds and
        // passed as a decimal string. For example, a date of 1 becomes "1000".
        startTimeText= DateUtil.getStrTime(""+date*1000);
        tvDate.setText(startTimeText);

        /**
         * 活动封面图
         */
        coverPicture=bean.getCoverpicture();
        imageLoader.displayImage(coverPicture,ivLogo,displayOptions); // 加载图片

        /**
         * 观看类型及类型参数
         */
        typeDesc=bean.getType_desc();
        watchId=bean.getType();

        // The trailing " | " separates this label from the next item in the layout.
        tvWatch.setText("谁可以看 : "+typeDesc+" | ");

        /**
         * 视频机位
         */
        List<SeatBean> list=bean.getList();
        // Each pass overwrites the text, so the label ends up showing the last seat's id. For
        // seats 3 and 5 it reads 5. An empty list leaves the earlier text in place.
        for (int i=0;i<list.size();i++){
            int eachSeat=list.get(i).getSeat_id();
            tvMachine.setText("机位 : "+eachSeat+"机位");
        }
        /**
         * 机位数量
         */
        seatCount=list.size();
        // The seat count text for the edit page. For example, three seats give "3机位".
        seatCountText=list.size()+"机位";

        /**
         * 互动组件
         */
        interactionDesc2=bean.getInteraction_desc2();
        tvDyna.setText("互动组件 : "+bean.getInteraction_desc1()+" | ");


        /**
         * 预约功能
         */
        subscribeState=bean.getSubscribe();
        // A value other than 0 or 1 leaves appointState and the label unchanged from the previous
        // bind, or null on the first bind.
        switch (subscribeState){
            case 0:
                appointState="关闭";
                tvAppoint.setText("显示预约功能 : 关闭");
                break;
            case 1:
                appointState="开启";
                tvAppoint.setText("显示预约功能 : 开启");
                break;
        }

        /**
         * 所属栏目
         */
        tvColumn.setText("所属栏目 : "+bean.getLid_desc());

        /**
         * 活动概要
         */
        summary=bean.getSummary();

        /**
         *视频功能
         *
         * 0是关闭，1是开启
         */
        display=bean.getDisplay();
        // Likewise, a display value other than 0 or 1 keeps the previous videoState.
        switch (display){
            case 0:
                videoState="关闭";
                break;
            case 1:
                videoState="开启";

                break;
        }

        /**
         * 金额与密码
         */
        money=bean.getMoney();
        password=bean.getPassward();

        /**
         * 实际传递给编辑界面所用参数
         */
        String interaction=bean.getInteraction();
        // When interaction counts as empty to CommonUtils.isNull, interactionId keeps its previous
        // value, which is 0 before any bind.
        if (CommonUtils.isNull(interaction)){

        }else {
            // The comma-separated ids are summed. For example, "1,2,4" becomes [1,2,4] and the sum
            // is 7. A non-numeric item makes parseIntArray throw, and the remaining fields are not
            // bound.
            String[] ids=interaction.split(",");
            int[] idsArr=parseIntArray(ids);

            int idsSum=0;
            for (int i=0;i<idsArr.length;i++){
                idsSum+=idsArr[i];
            }
            /**
            * 记录互动组件id
             */
            interactionId=idsSum;
        }

        /**
         * 记录专栏id
         */
        this.lid=bean.getLid();

        /**
         * 记录活动id
         */
        this.subscribe=bean.getId();

        /**
         * 记录画质大小
         */
        this.quality=bean.getQuality();

        /**
         * 返回页面相关操作准备
         */
        Intent intent=new Intent();
        // These extras are set as the result on every bind, so whoever opened this screen receives
        // the column id and name when it finishes.
        intent.putExtra("lid",this.lid);
        intent.putExtra("lidname",lidDesc);
        // The result code is RESULT_CANCELED, but the intent still carries lid and lidname.
        activity.setResult(RESULT_CANCELED,intent);

    }

    /**
     * 结束直播
     */
    private void requestEndLive(final int type){
        // The dialog is kept in progressDialog so that the callbacks or onStop can close it
        // through dismissLoading.
        progressDialog=ProgressDialogUtils.creatProgressDialog(activity,"请稍后...",true);

        RequestParams params = new RequestParams(Constants.URL_ACT_END);
        if(!LoginUtils.isLogin(activity)){
            ToastUtils.displayToast(activity,"您尚未登录");
            return;
        }else {
            String sessionId= LoginUtils.getUserSession(activity);
            LoginUtils.getUserToken(activity);

            params.addBodyParameter("sessionid",sessionId);


            // Same id rule as loadActDetail.
            if (actId<0){
                /**
                 * 未传入活动id时使用本地保存的id
                 */
                params.addBodyParameter("id",savedId+"");
            }else {
                params.addBodyParameter("id",actId+"");
            }

            // onClick passes 0 here. The type is sent as its decimal string.
            params.addBodyParameter("type",type+"");
            CommonUtils.getRequestParameters(params,logTag+"活动列表");
        }
        x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleResponse(result);
            }

            public void handleResponse(String result){
                LogUtils.e(logTag,"请求地址:"+Constants.URL_ACT_END+"\n"+"请求结果:"+result.toString());

                // The dialog is dismissed before parsing so that it closes even if the reply is
                // not valid JSON.
                dismissLoading();

                try {
                    JSONObject object=new JSONObject(result);
                    String message=object.getString("message");
                    int code=object.optInt("code");
                    // On success the fixed string resource is shown, otherwise the server message.
                    // Both dialogs come from buildMessageDialog, whose confirm button sends the
                    // follow-up request with type 1.
                    if (code==200){
                        buildMessageDialog(getResources().getString(R.string.juxian_manager_dialog)).show();
                    }else {
                        buildMessageDialog(message).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i(logTag,"onError:"+ex.toString());
                dismissLoading();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 结束直播后重新加载页面数据
     * @param type
     */
    private void requestEndLiveAndReload(final int type){
        // Sends the same request as requestEndLive but handles the reply differently. Success
        // shows a toast and reloads the detail instead of opening a dialog.
        progressDialog=ProgressDialogUtils.creatProgressDialog(activity,"请稍后...",true);

        RequestParams params = new RequestParams(Constants.URL_ACT_END);
        if(!LoginUtils.isLogin(activity)){
            ToastUtils.displayToast(activity,"您尚未登录");
            return;
        }else {
            String sessionId= LoginUtils.getUserSession(activity);
            LoginUtils.getUserToken(activity);

            params.addBodyParameter("sessionid",sessionId);


            if (actId<0){
                /**
                 * 未传入活动id时使用本地保存的id
                 */
                params.addBodyParameter("id",savedId+"");
            }else {
                params.addBodyParameter("id",actId+"");
            }

            params.addBodyParameter("type",type+"");
            CommonUtils.getRequestParameters(params,logTag+"活动列表");
        }
        x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleResponse(result);
            }

            public void handleResponse(String result){
                LogUtils.e(logTag,"请求地址:"+Constants.URL_ACT_END+"\n"+"请求结果:"+result.toString());

                dismissLoading();

                try {
                    JSONObject object=new JSONObject(result);
                    String message=object.getString("message");
                    int code=object.optInt("code");
                    if (code==200){
                        ToastUtils.displayToast(activity,"活动结束成功");
                        // The reload does not put the loading view back into its loading state, so
                        // the old content stays visible until bindDetail overwrites it.
                        loadActDetail();

                    }else {
                        ToastUtils.displayToast(activity,message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i(logTag,"onError:"+ex.toString());
                dismissLoading();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 删除活动
     */
    private void deleteAct(){
        // Deletes the activity on the server. On success it closes the screen, and the result set
        // by bindDetail goes back to the caller.
        progressDialog=ProgressDialogUtils.creatProgressDialog(activity,"请稍后...",true);

        RequestParams params=new RequestParams(Constants.URL_ACT_DELETE);
        if(!LoginUtils.isLogin(activity)){
            ToastUtils.displayToast(activity,"您尚未登录");
            return;
        }else {
            String sessionId= LoginUtils.getUserSession(activity);
            LoginUtils.getUserToken(activity);

            params.addBodyParameter("sessionid",sessionId);

            if (actId<0){
                /**
                 * 未传入活动id时使用本地保存的id
                 */
                params.addBodyParameter("id",savedId+"");
            }else {
                params.addBodyParameter("id",actId+"");
            }

            // lid comes from the last bindDetail. Delete is only reachable with actDesc set, so a
            // detail has always been bound by this point.
            params.addBodyParameter("lid",this.lid+"");
            CommonUtils.getRequestParameters(params,logTag+"活动列表");
        }

         x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleResponse(result);
            }

            public void handleResponse(String result){
                LogUtils.i(logTag,"请求地址:"+Constants.URL_ACT_DELETE+"\n"+"请求结果:"+result.toString());

                try {
                    JSONObject object=new JSONObject(result);
                    String message=object.getString("message");
                    int code=object.optInt("code");
                    if (code==200){

                        ToastUtils.displayToast(activity,"删除成功");

                        // Closing the screen returns the RESULT_CANCELED intent with lid and
                        // lidname that bindDetail prepared.
                        finish();
                    }else {
                        ToastUtils.displayToast(activity,message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i(logTag,"onError:"+ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Here the dialog is closed in onFinished, which runs after the success, error or
                // cancel callback. The end requests instead close it in their own handlers.
                dismissLoading();
            }
        });
    }

    /**
     * 结束直播对话框
     * @return
     */
    private ManagerExitDialog buildMessageDialog(String string){
        // Used for the reply of the first end request. exitDialog always holds the dialog built
        // most recently by any of the three builders.
        ManagerExitDialog.Builder builder=new ManagerExitDialog.Builder(this);
        builder.setMessage(string);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Confirming sends the end request again with type 1 and then reloads the detail.
                requestEndLiveAndReload(1);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setExitButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        exitDialog=builder.create(false);
        return exitDialog;
    }

    /**
     * 在进入到页面时打开直播通知的对话框
     * @return
     */
    private ManagerExitDialog buildOpenLiveDialog(){
        ManagerExitDialog.Builder builder=new ManagerExitDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.juxian_manager_dialog_openlive));
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // This dialog is only built after actDesc has been set in handleResponse, so
                // startLive can read it.
                startLive();
            }
        });
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setExitButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        exitDialog=builder.create(true);
        return exitDialog;
    }

    /**
     * 取消ProgressDialog
     */
    @Override
    protected void onStop() {
        super.onStop();
        // Closes any open progress dialog when the screen leaves the foreground. Pending requests
        // are not cancelled.
        dismissLoading();
    }

    /**
     * 删除活动对话框
     * @return
     */
    private ManagerExitDialog buildDeleteDialog(){
        ManagerExitDialog.Builder builder=new ManagerExitDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.juxian_manager_dialog_delete));
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Delete runs only after the user confirms. Cancel and the exit button just close
                // the dialog.
                deleteAct();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setExitButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        exitDialog=builder.create(false);
        return exitDialog;
    }

    /**
     * 带着数据跳转到编辑页面
     */
    private void openEditPage(ActdescBean bean){
        // Every value comes from fields written by bindDetail, so this must run after a successful
        // load. onClick ensures that through its actDesc check.
        Intent intent=new Intent(activity,EditActivity.class);
        /**
         * 传递一个值用于页面参数初始化显示以及提交网络请求
         */
        intent.putExtra("actdesc",1);
        intent.putExtra("title",title);
        intent.putExtra("date",date);
        intent.putExtra("summary",summary);
        intent.putExtra("photo",coverPicture);
        intent.putExtra("start",startTimeText);
        intent.putExtra("seat",seatCountText);
        intent.putExtra("type",typeDesc);
        intent.putExtra("money",money);
        intent.putExtra("password",password);
        intent.putExtra("Interaction",interactionDesc2);
        intent.putExtra("Interactionid",interactionId);
        intent.putExtra("display",display);
        intent.putExtra("video",videoState);
        intent.putExtra("appoint",appointState);
        intent.putExtra("watchid",watchId);
        intent.putExtra("subscribe",subscribeState);
        intent.putExtra("lid",lid);
        intent.putExtra("lid_desc",lidDesc);
        // The subscribe field holds the activity id that bindDetail copied from bean.getId().
        intent.putExtra("id",subscribe);
        // The "seatid" extra carries the number of seats, not a seat id.
        intent.putExtra("seatid",seatCount);
        /**
         * 画质大小
         */
        intent.putExtra("quality",quality);
        // Request code 5 is matched in onActivityResult, which reloads the detail after editing.
        startActivityForResult(intent,5);

    }

    /**
     * 编辑页或直播页返回数据时重新加载详情
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the edit and the live screen reload only when they return a data intent. The result
        // code is not checked.
        if (requestCode==5){
          if (data!=null){
              loadingView.loading();
              loadActDetail();
          }
        }else if (requestCode==10){
            if (data!=null){
                loadingView.loading();
                loadActDetail();
            }
        }

    }

    //=================再次进入到直播页面的功能=====================
    /**
     * 再次进入直播页面
     */
    private void startLive(){
        // Reached from the start-live prompt. It checks only for seats, not the state label,
        // because the prompt appears right after the first load.
        if (actDesc.getList()==null || actDesc.getList().isEmpty()){
            return;
        }
        Intent intent=new Intent(activity,LiveParameterActivity.class);


        int id=actDesc.getId();
        String title=actDesc.getTitle();
        String photo=actDesc.getCoverpicture();
        String url=actDesc.getUrl();
        String animation=actDesc.getSummary();

        int detailName=((SeatBean) actDesc.getList().get(0)).getSeat_id();
        String videoUrl=((SeatBean) actDesc.getList().get(0)).getSeat_url();

        Bundle bundle=new Bundle();
        bundle.putSerializable("list", (Serializable) actDesc.getList());
        bundle.putString("address",videoUrl);
        bundle.putInt("live_id",id);
        bundle.putString("live_title",title);
        bundle.putInt("detail_name",detailName);
        bundle.putInt("screen_state",screenState);
        bundle.putInt( "video_resolution", 2);
        bundle.putInt( "video_bitrate",1000);
        bundle.putString("share_url",url);
        bundle.putString("share_summary",animation);
        bundle.putString("share_photo",photo);
        bundle.putInt("quality",quality);
        intent.putExtras(bundle);


        // This launch uses startActivity, so coming back from it does not pass through
        // onActivityResult or trigger a reload.
        startActivity(intent);
    }
    //=================再次进入到直播页面的功能=====================

    /**
     * 字符串数组转为数字数组
     * @params 传入的字符转数组
     * @return
     */
    public int[] parseIntArray(String[] params) {
        // Each item goes through Integer.parseInt, which does not trim. " 4" or an empty item
        // throws NumberFormatException, and an empty array gives an empty result.
        int idsInt[]=new int[params.length];
        for(int i=0;i<params.length;i++){
            idsInt[i]=Integer.parseInt(params[i]);
        }
        return idsInt;
    }

    //=============================分享功能=================================
   /*
   分享功能所用常量
    */
    /**
     * 分享标识
     */
    private final int SHARE_TAG = 1;

    /**
     * 微信分享给好友标识
     */
    private final int SHARE_TO_WXSESSION = 1;

    /**
     * 微信分享到朋友圈标识
     */
    private final int SHARE_TO_WXMOMENTS = 2;

    /**
     * 复制链接
     */
    private final int COPY_LINK = 3;

    /**
     * 显示分享导航对话框
     */
    private void showShareDialog(){
        // Only events carrying SHARE_TAG are handled. The tag identifies the dialog, and which
        // identifies the chosen option, so both can be 1 without clashing.
        DialogUtils.showShareNavigation(activity, new DialogDismissListener() {
            @Override
            public void onDialogEvents(int tag, int which) {
                switch (tag){
                    case SHARE_TAG:
                        /**
                         * 选择分享到
                         */
                        shareByChannel(which);
                        break;
                }
            }
        }, SHARE_TAG);
    }

    /**
     * 分享到渠道
     * @param which
     */
    public void shareByChannel(int which){
        // Option 1 and option 2 go to the two share channels and 3 copies the link. Any other
        // option does nothing.
        switch (which){
            case SHARE_TO_WXSESSION:
                shareToWechatSession();

                break;
            case SHARE_TO_WXMOMENTS:
                shareToWechatMoments();

                break;
            case COPY_LINK:
                copyLinkToClipboard();

                break;
        }
    }

    /**
     * 分享到微信好友
     */
    private void shareToWechatSession(){
        // The cover is loaded first. On complete the bitmap is shared, while failure or
        // cancellation shares with a null image. Every outcome closes the dialog and shares with
        // channel 0.
        progressDialog=ProgressDialogUtils.creatProgressDialog(activity,"正在跳转...",true);
        final ImageLoader imageLoader=ImageLoader.getInstance();
        imageLoader.loadImage(actDesc.getCoverpicture(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                dismissLoading();
                ShareUtils.shareWebPage(0,activity,null,actDesc.getUrl(),
                        actDesc.getTitle(),actDesc.getSummary());
                LogUtils.i(logTag+"微信分享","地址--->"+actDesc.getUrl()+",标题--->"+actDesc.getTitle()+",内容--->"+actDesc.getSummary());
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                dismissLoading();
                ShareUtils.shareWebPage(0,activity,loadedImage,actDesc.getUrl(),actDesc.getTitle()
                        ,actDesc.getSummary());
                LogUtils.i(logTag+"微信分享","地址--->"+actDesc.getUrl()+",标题--->"+actDesc.getTitle()+",内容--->"+actDesc.getSummary());
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                dismissLoading();
                ShareUtils.shareWebPage(0,activity,null,actDesc.getUrl(),
                        actDesc.getTitle(),actDesc.getSummary());
                LogUtils.i(logTag+"微信分享","地址--->"+actDesc.getUrl()+",标题--->"+actDesc.getTitle()+",内容--->"+actDesc.getSummary());
            }
        });
    }

    /**
     * 分享到微信朋友圈
     */
    private void shareToWechatMoments(){
        progressDialog=ProgressDialogUtils.creatProgressDialog(activity,"正在跳转...",true);
        final ImageLoader imageLoader=ImageLoader.getInstance();
        imageLoader.loadImage(actDesc.getCoverpicture(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                dismissLoading();
                // This flow is the same as for channel 0, but the first argument selects channel
                // 1.
                ShareUtils.shareWebPage(1,activity,null,actDesc.getUrl(),
                        actDesc.getTitle(),actDesc.getSummary());

                LogUtils.i(logTag+"微信分享","地址--->"+actDesc.getUrl()+",标题--->"+actDesc.getTitle()+",内容--->"+actDesc.getSummary());
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                dismissLoading();
                ShareUtils.shareWebPage(1,activity,loadedImage,actDesc.getUrl(),actDesc.getTitle()
                        ,actDesc.getSummary());

                LogUtils.i(logTag+"微信分享","地址--->"+actDesc.getUrl()+",标题--->"+actDesc.getTitle()+",内容--->"+actDesc.getSummary());
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                dismissLoading();
                ShareUtils.shareWebPage(1,activity,null,actDesc.getUrl(),
                        actDesc.getTitle(),actDesc.getSummary());

                LogUtils.i(logTag+"微信分享","地址--->"+actDesc.getUrl()+",标题--->"+actDesc.getTitle()+",内容--->"+actDesc.getSummary());
            }
        });
    }

    /**
     * 取消ProgressDialog
     */
    private void dismissLoading(){
        // The null and isShowing checks let this method run repeatedly, from callbacks and from
        // onStop, without needing an open dialog.
        if (progressDialog !=null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * 将文本复制到粘贴板中
     */
    private void copyLinkToClipboard() {
        LogUtils.i(logTag, "点击了onCopyLink");
        //将活动链接放入粘贴板
        ClipboardManager copy = (ClipboardManager) activity.getSystemService(activity.CLIPBOARD_SERVICE);
        // Copies the activity URL as plain text under the given label, replacing the current
        // clipboard content.
        ClipData myClip = ClipData.newPlainText("ju xian",actDesc.getUrl());
        copy.setPrimaryClip(myClip);
        ToastUtils.displayCenterToast(activity, "您已成功复制到粘贴板!");
    }

    //============================结束=================================

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the share session that onShareOpen may have started, but only when a callback was
        // registered.
        if (shareCallback!=null){
            shareCallback.onShareEnd();
        }
    }
}
