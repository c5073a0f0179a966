/*
 * Lists topics for review, one page at a time, and opens each one in the detail screen. A
 * pull-to-refresh frame drives all loading. A refresh resets pageIndex to 1, and load-more reuses
 * the current pageIndex. Both call loadData, which sends the session, type 2 and the page number,
 * then hands the JSON reply to handleResponse. handleResponse merges the rows into the shared
 * topics list, sets a new adapter over it and advances pageIndex. Coming back from the detail
 * screen with result 0 starts another refresh from page 1.
 */
package com.calberia.juxian.activity.mycenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.calberia.juxian.R;
import com.calberia.juxian.activity.other.BaseFragmentActivity;
import com.calberia.juxian.bean.TopicBean;
import com.calberia.juxian.net.Constants;
import com.calberia.juxian.util.CommonUtils;
import com.calberia.juxian.util.IconfontUtils;
import com.calberia.juxian.util.LogUtils;
import com.calberia.juxian.util.LoginUtils;
import com.calberia.juxian.util.ToastUtils;
import com.calberia.juxian.view.LoadingView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 选题界面
 */
public class XuanTiCheckActivity extends BaseFragmentActivity {
    private String TAG = "XuanTiCheckActivity";
    private TopicAdapter adapter;
    private ListView listView;
    private PtrClassicFrameLayout refreshLayout;
    /**
     * Next page to request. It starts at 1, is reset to 1 by a refresh and by onActivityResult,
     * and is incremented by handleResponse after a 200 reply has been merged into topics.
     */
    private int pageIndex = 1;
    private TextView titleView;
    private TextView backView;
    private View emptyView;
    private LoadingView loadingView;
    /**
     * Alias of this activity, used inside anonymous listeners and callbacks, where this means the
     * inner object.
     */
    private XuanTiCheckActivity activity = this;
    /**
     * The one list that every TopicAdapter is built over. handleResponse clears it or appends to
     * it, so it holds every page loaded since the last refresh.
     */
    private ArrayList<TopicBean> topics=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.juxian_activity_xuan_ti_check);
        initViews();
    }

    /**
     * Sets up the title bar and the refresh frame with its handler, then schedules an automatic
     * refresh, which sends the first request. The adapter made here is not attached;
     * handleResponse sets a new one once rows arrive.
     */
    private void initViews() {
        titleView = (TextView)findViewById(R.id.my_top_title);
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);
        listView = (ListView)findViewById(R.id.list_ass_task);
        adapter = new TopicAdapter(activity, topics);
        titleView.setText("选题审核");
        backView = (TextView)findViewById(R.id.my_top_back);
        backView.setTypeface(IconfontUtils.getTypeface(activity));
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleView.setTypeface(IconfontUtils.getTypeface(activity));

        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                loadData(pageIndex);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                LogUtils.i(TAG+"刷新操作:", "PULL_FROM_START");
                // Reset before the request so handleResponse treats the reply as page 1 and
                // replaces the list instead of appending to it.
                pageIndex =1;
                loadData(pageIndex);
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return super.checkCanDoLoadMore(frame, listView, footer);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return super.checkCanDoRefresh(frame, listView, header);
            }
        });
        // A pull needs 1.7 times the finger distance and refresh fires at 1.2 header heights. The
        // header closes over 1000 ms, refresh starts on release rather than mid-pull, and the
        // header stays visible while loading.
        refreshLayout.setResistance(1.7f);
        refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        refreshLayout.setDurationToClose(1000);
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setKeepHeaderWhenRefresh(true);
        // Posted with a 100 ms delay, so autoRefresh runs from the message queue after onCreate
        // returns; it calls onRefreshBegin, which loads page 1.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        }, 100);
      
    }
    /**
     * The parameter shadows the field and only sets the page that is sent. Every outcome ends in
     * onFinished, which closes the refresh header.
     */
    private void loadData(int pageIndex){
        RequestParams params = new RequestParams(Constants.URL_XAUNTI_SHENHE);
        params.addBodyParameter("sessionid", LoginUtils.getUserSession(activity));
        params.addBodyParameter("type", "2");
        params.addBodyParameter("page", pageIndex+"");
        CommonUtils.getRequestParameters(params, TAG+"请求参数：");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleResponse(result);
            }

            private void handleResponse(String result) {
                LogUtils.e(TAG, "请求地址：" + Constants.URL_XAUNTI_SHENHE + "\n请求结果：" + result.toString());
                XuanTiCheckActivity.this.handleResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.e("出的错误", ex.toString());
                refreshLayout.refreshComplete();
				ToastUtils.displayToast(activity,"网络连接不可用，请稍后重试");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                refreshLayout.refreshComplete();
            }
        });
    }
    /**
     * The message field and the result array are required. If either is missing, the JSON call
     * throws, the exception is only printed, and the list stays as it was. An empty array with
     * nothing loaded shows the empty view even when code is not 200, because that test runs before
     * the code check. Any other non-200 reply shows the server's message as a toast.
     */
    private void handleResponse(String result) {
        try{
            JSONObject resultObj = new JSONObject(result);
            String message = resultObj.getString("message");
            int code = resultObj.optInt("code");
            JSONArray resultArray = resultObj.getJSONArray("result");
            LogUtils.e(TAG, "resultArray:" + resultArray.length());
            if(resultArray.length()==0&&topics.isEmpty()){
                showEmpty();
            }else if(code==200){
                ArrayList<TopicBean> topic = (ArrayList<TopicBean>) TopicBean.arrayTaskFromData(resultArray.toString());
                // A null parse result, or an empty page while nothing is loaded, leaves both the
                // list and pageIndex untouched.
                if(topic==null||(topic.isEmpty()&&topics.isEmpty())) return;
                // Page 1 replaces the list and scrolls to the top. Later pages append, and because
                // a new adapter is set again, a scroll position has to be chosen explicitly. For
                // example, with pageIndex 3 the selection goes to (3-1)*10-3 = 17.
                if(pageIndex==1){
                    topics.clear();
                    topics.addAll(topic);
					adapter = new TopicAdapter(activity,topics);
					listView.setAdapter(adapter);
                    listView.setSelection(0);
                }else{
					topics.addAll(topic);
					adapter = new TopicAdapter(activity,topics);
					listView.setAdapter(adapter);
                    // keep the list near the end of the previously loaded page
                    listView.setSelection((pageIndex-1)*10-3);
				}
                // Advanced after merging, so the next load-more requests the following page; page
                // 1 arriving sets it to 2.
                pageIndex++;
            }else{
                ToastUtils.displayToast(activity, message);
            }
        }catch (JSONException je){
            je.printStackTrace();
        }
    }
    /**
     * Inflates the placeholder, fills in its text and image, and adds it to the list's parent, so
     * the view handed to setEmptyView is in the hierarchy and can be shown.
     */
    private void showEmpty() {
        emptyView = LayoutInflater.from(activity).inflate(R.layout.juxian_empty_layout, null);
        TextView textView = (TextView) emptyView.findViewById(R.id.empty_tv);
        textView.setText("暂无选题");
        ImageView imageView=(ImageView) emptyView.findViewById(R.id.empty_img);
        imageView.setImageResource(R.mipmap.juxian_ic_list_empty);
        ((ViewGroup)listView.getParent()).addView(emptyView);
        listView.setEmptyView(emptyView);

    }
    /**
     * Row adapter over the activity's topics list. getCount and getItem read topics while getView
     * reads data, and the constructor points both at the same list.
     */
    public class TopicAdapter extends BaseAdapter {
		private XuanTiCheckActivity activity;
		private final LayoutInflater inflater;
		private List<TopicBean> topics;
		private List<TopicBean> data;
		private ImageLoader imageLoader;
		private DisplayImageOptions imageOptions;
		public TopicAdapter(XuanTiCheckActivity activity, List<TopicBean> data) {
			this.activity = activity;
			this.data = data;
			this.inflater = LayoutInflater.from(activity);
			imageLoader = ImageLoader.getInstance();
			imageOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.mipmap.juxian_nor_pic)
					.showImageOnLoading(R.mipmap.juxian_nor_pic).showImageOnFail(R.mipmap.juxian_nor_pic)
					.cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
			setItems(data);
		}

		/**
		 * A null list becomes a new empty list, so getCount returns 0.
		 */
		private void setItems(List<TopicBean> topics) {
			if (topics != null) {
				this.topics = topics;
			} else {
				this.topics = new ArrayList<TopicBean>();
			}
		}

		@Override
		public int getCount() {
			return topics == null ? 0 : topics.size();
		}

		@Override
		public Object getItem(int position) {
			return topics == null ? null : topics.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		class ViewHolder{
				TextView checkView,timeView,dateView,nameView, publisherView, summaryView,reviewerView;
		}
		public void updateData(List<TopicBean> data) {
			this.data = data;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(activity).inflate(R.layout.juxian_item_assign_xuanti,
						parent, false);
				holder.dateView=(TextView)convertView.findViewById(R.id.tv_check_date);
				holder.checkView=(TextView)convertView.findViewById(R.id.tv_check);
				holder.nameView=(TextView)convertView.findViewById(R.id.tv_xuanti_name);
				holder.publisherView=(TextView)convertView.findViewById(R.id.tv_user);
				holder.summaryView=(TextView)convertView.findViewById(R.id.tv_xuanti_content);
				holder.timeView=(TextView)convertView.findViewById(R.id.vt_date);
				holder.reviewerView=(TextView)convertView.findViewById(R.id.tv_user_check);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final TopicBean topic = data.get(position);
			if (topic == null) {
				convertView = null;
			} else {
				String name = topic.getName();
				holder.nameView.setText(name);
				String status = topic.getStatus();
				holder.publisherView.setText("报题人:"+topic.getPublisher());
				holder.reviewerView.setText(topic.getReviewer()+" ");
				// Every case sets the label, its color, the reviewer's visibility and the date,
				// because a recycled row still carries the values of its previous item. For
				// example, status "1" shows the finish date with the reviewer visible, while "0"
				// and "2" show the review date.
				switch (status){
					case "0":
						holder.checkView.setText("等待审核");
						holder.checkView.setTextColor(activity.getResources().getColor(R.color.juxian_theme_color));
						holder.reviewerView.setVisibility(View.GONE);
						holder.dateView.setText(topic.getReview_date());
						break;
					case "1":
						holder.checkView.setText("审核通过");
						holder.checkView.setTextColor(activity.getResources().getColor(R.color.juxian_green));
						holder.reviewerView.setVisibility(View.VISIBLE);
						holder.dateView.setText(topic.getFinish_date());
						break;
					case "2":
						holder.checkView.setText("毙稿");
						holder.checkView.setTextColor(activity.getResources().getColor(R.color.juxian_manager_live_yes));
						holder.reviewerView.setVisibility(View.VISIBLE);
						holder.dateView.setText(topic.getReview_date());
						break;
					case "3":
						holder.checkView.setText("选题完成");
						holder.reviewerView.setVisibility(View.GONE);
						holder.checkView.setTextColor(activity.getResources().getColor(R.color.juxian_green));
						holder.dateView.setText("完成时间:"+topic.getFinish_date());
						break;
				}
				String publish_date = topic.getPublish_date();
				holder.timeView.setText("时间:"+publish_date);
				holder.summaryView.setText(topic.getSummary());
				// Opens the detail screen with the topic id as a string and type 0, which matches
				// the detail screen's TYPE_DEFAULT. onActivityResult does not check request code
				// 1.
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(activity, XuantiDescActivity.class);
						intent.putExtra("id", topic.getId() + "");
						intent.putExtra("type", 0);
						startActivityForResult(intent, 1);
					}

				});

			}
			return convertView;
		}


	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked. The detail screen sets result 0 as soon as it starts,
        // so returning from it resets to page 1, scrolls to the top and schedules a refresh with
        // the same 100 ms delay as at start.
        switch (resultCode) {
            case 0:
                pageIndex=1;
                listView.setSelection(0);
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.autoRefresh();
                    }
                }, 100);
                break;
        }
    }
}
