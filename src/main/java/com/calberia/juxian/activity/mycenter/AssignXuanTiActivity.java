/*
 * Shows a paged list of topics that the signed-in user submitted, fetched by GET from
 * Constants.URL_XAUNTI_SHENHE with type 1 and a page number. A pull-to-refresh frame drives every
 * load. 100 ms after setup it auto-refreshes, which runs onRefreshBegin for page 1, and a pull-up
 * runs onLoadMoreBegin for the page held in pageIndex. parseTopics replaces or extends the shared
 * topics list, rebuilds TopicAdapter and advances pageIndex. Tapping a row opens
 * XuantiDescActivity for a result, and a result code of 0 repeats the delayed auto-refresh from
 * page 1.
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

public class AssignXuanTiActivity extends BaseFragmentActivity {

	private String logTag = "AssignXuanTiActivity";
	private ListView listView;
	/**
	 * Next page to request. It is reset to 1 by onRefreshBegin or a result code of 0, and rises by
	 * one after each parse that leaves the list non-empty.
	 */
	private int pageIndex = 1;
	private TopicAdapter adapter;
	private AssignXuanTiActivity context = this;
	/**
	 * Topics loaded so far across all pages; the same list object backs every new TopicAdapter.
	 */
	private ArrayList<TopicBean> topics = new ArrayList<TopicBean>();
	private LoadingView loadingView;
	private View emptyView;
	private TextView titleView;
	private TextView backView;
	private PtrClassicFrameLayout refreshFrame;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.juxian_activity_assign_xuan_ti);
		// No request is sent here; the first load comes from the delayed autoRefresh at the end of
		// initViews.
		initViews();
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.my_top_title);
		refreshFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);
		listView = (ListView) findViewById(R.id.list_ass_task);
		titleView.setText("我发起的选题");
		backView = (TextView) findViewById(R.id.my_top_back);
		backView.setTypeface(IconfontUtils.getTypeface(context));
		backView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleView.setTypeface(IconfontUtils.getTypeface(context));
		// Ties the header's last-update time to this activity instance.
		refreshFrame.setLastUpdateTimeRelateObject(this);
		refreshFrame.setPtrHandler(new PtrDefaultHandler2() {
			@Override
			public void onLoadMoreBegin(PtrFrameLayout frame) {
				requestTopics(pageIndex);
			}
			
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				LogUtils.i(logTag + "刷新操作:", "PULL_FROM_START");
				pageIndex = 1;
				requestTopics(pageIndex);

			}
			// Both checks pass listView instead of the content view the frame supplies, so each
			// pull is judged by whether the ListView itself can scroll further.
			@Override
			public boolean checkCanDoLoadMore(PtrFrameLayout frame,
					View content, View footer) {
				return super.checkCanDoLoadMore(frame, listView, footer);
			}
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame,
					View content, View header) {
				return super.checkCanDoRefresh(frame, listView, header);
			}

		});

		// Resistance 1.7 slows the header against the finger. A pull past 1.2 times the header
		// height triggers a refresh, and the header takes 1000 ms to close. The refresh starts on
		// release rather than mid-pull, and the header stays visible while loading.
		refreshFrame.setResistance(1.7f);
		refreshFrame.setRatioOfHeaderHeightToRefresh(1.2f);
		refreshFrame.setDurationToClose(1000);
		refreshFrame.setPullToRefresh(false);
		refreshFrame.setKeepHeaderWhenRefresh(true);

		// autoRefresh runs onRefreshBegin, so this is how page 1 is first requested. It is posted
		// 100 ms later rather than called directly in onCreate.
		refreshFrame.postDelayed(new Runnable() {
			@Override
			public void run() {
				refreshFrame.autoRefresh();
			}
		}, 100);
	}

	/**
	 * pageParam goes into the page body parameter and sessionid comes from the stored login. The
	 * reply is handled only in the callback, where onFinished closes the header.
	 */
	private void requestTopics(int pageParam) {
		RequestParams params = new RequestParams(Constants.URL_XAUNTI_SHENHE);
		params.addBodyParameter("sessionid", LoginUtils.getUserSession(context));
		params.addBodyParameter("type", "1");
		params.addBodyParameter("page", pageParam + "");
		CommonUtils.getRequestParameters(params, logTag + "请求参数：");
		x.http().get(params,
				new Callback.CommonCallback<String>() {
					@Override
					public void onCancelled(Callback.CancelledException arg0) {
					}

					@Override
					public void onError(Throwable ex, boolean arg1) {
						LogUtils.e("出的错误", ex.toString());
						refreshFrame.refreshComplete();
						// Errors show a toast. The header is closed here and again in onFinished.
						ToastUtils.displayToast(context, "网络连接不可用，请稍后重试");
					}

					@Override
					public void onFinished() {
						refreshFrame.refreshComplete();
					}

					@Override
					public void onSuccess(String result) {
						handleResponse(result);
					}

					public void handleResponse(String result) {
						LogUtils.e(logTag, "请求地址：" + Constants.URL_XAUNTI_SHENHE
								+ "\n请求结果：" + result.toString());
						parseTopics(result);
					}
				});
	}
	
	/**
	 * The reply must be a JSON object with message, code and a result array. If message or result
	 * is missing, the JSONException is only printed, so topics and pageIndex stay unchanged.
	 */
	private void parseTopics(String result) {
		try {
			JSONObject ob = new JSONObject(result);
			String message = ob.getString("message");
			int code = ob.optInt("code");
			JSONArray resultArray = ob.getJSONArray("result");
			JSONArray array = resultArray;
			LogUtils.e(logTag, "resultArray:" + resultArray.length());
			// This check runs before the code check, so an empty result while no topics are loaded
			// shows the empty view whatever the code.
			if (resultArray.length() == 0 && topics.isEmpty()) {
				showEmptyView();
			} else {
				// 返回码不是200时弹Toast提示
				if (code == 200) {
					ArrayList<TopicBean> parseResult = (ArrayList<TopicBean>) TopicBean
							.arrayTaskFromData(array.toString());

					// A null parse ends here without touching topics or pageIndex.
					if (parseResult == null) {
						return;
					}
					// Skipped only when both the new page and the existing topics are empty.
					// Otherwise pageIndex advances, even if this page added nothing.
					if (!parseResult.isEmpty() || !topics.isEmpty()) {
						if (pageIndex == 1) {
							topics.clear();
							topics.addAll(parseResult);
							adapter = new TopicAdapter(context, topics);
							listView.setAdapter(adapter);
							listView.setSelection(0);
						} else {
							topics.addAll(parseResult);
							adapter = new TopicAdapter(context, topics);
							listView.setAdapter(adapter);
							// Assumes ten rows per page: after page 2 arrives, the position is
							// (2-1)*10-3 = 7, three rows above the first new row at index 10.
							listView.setSelection(
									(pageIndex - 1) * 10 - 3);
						}
						pageIndex++;
					}
				} else {
					ToastUtils.displayToast(context, message);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void showEmptyView() {
		emptyView = LayoutInflater.from(context).inflate(
				R.layout.juxian_empty_layout, null);
		((TextView) emptyView.findViewById(R.id.empty_tv)).setText("暂无选题");
		((ImageView) emptyView.findViewById(R.id.empty_img))
				.setImageResource(R.mipmap.juxian_ic_list_empty);
		((ViewGroup) listView.getParent()).addView(emptyView);
		// The empty view is first added to the ListView's parent so that it sits in the layout.
		// ListView then shows it only while the adapter has no rows.
		listView.setEmptyView(emptyView);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is not checked. A result code of 0 scrolls to the top and repeats the
		// delayed autoRefresh, which reloads page 1 through onRefreshBegin.
		switch (resultCode) {
		case 0:
			pageIndex = 1;
			listView.setSelection(0);
			refreshFrame.postDelayed(new Runnable() {
				@Override
				public void run() {
					refreshFrame.autoRefresh();
				}
			}, 100);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Binds TopicBean rows to juxian_item_assign_xuanti views. getCount and getItem read topics,
	 * while getView reads items; the constructor points both at the list it is given, which here
	 * is the activity's topics list.
	 */
	public class TopicAdapter extends BaseAdapter {

		private List<TopicBean> topics;

		private AssignXuanTiActivity activity;

		private List<TopicBean> items;

		private final LayoutInflater inflater;

		private ImageLoader imageLoader;
		private DisplayImageOptions displayOptions;
		public TopicAdapter(AssignXuanTiActivity activity, List<TopicBean> items) {
			this.activity = activity;
			this.items = items;
			this.inflater = LayoutInflater.from(activity);
			imageLoader = ImageLoader.getInstance();
			displayOptions = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.mipmap.juxian_nor_pic)
			.showImageOnLoading(R.mipmap.juxian_nor_pic)
			.showImageOnFail(R.mipmap.juxian_nor_pic).cacheOnDisc(true)
			.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
			.build();
			ensureTopics(items);
		}

		/**
		 * A null list becomes an empty one, so getCount returns 0 instead of failing.
		 */
		private void ensureTopics(List<TopicBean> items) {
			if (items != null) {
				this.topics = items;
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

		public void setItems(List<TopicBean> items) {
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A row is inflated only when none is recycled, and its seven TextViews are cached in
			// a ViewHolder tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.juxian_item_assign_xuanti, parent, false);
				holder.checkDateView = (TextView) convertView.findViewById(R.id.tv_check_date);
				holder.checkView = (TextView) convertView.findViewById(R.id.tv_check);
				holder.nameView = (TextView) convertView.findViewById(R.id.tv_xuanti_name);
				holder.publisherView = (TextView) convertView.findViewById(R.id.tv_user);
				holder.summaryView = (TextView) convertView.findViewById(R.id.tv_xuanti_content);
				holder.publishDateView = (TextView) convertView.findViewById(R.id.vt_date);
				holder.reviewerView = (TextView) convertView.findViewById(R.id.tv_user_check);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final TopicBean topic = items.get(position);

			if (topic == null) {
				convertView = null;
				return convertView;
			}
			String name = topic.getName();
			holder.nameView.setText(name);
			String status = topic.getStatus();
			holder.publisherView.setText("报题人:" + topic.getPublisher());
			holder.reviewerView.setText(topic.getReviewer() + " ");
			// Status is a string. "0" and "3" hide the reviewer, while "1" and "2" show it. "1"
			// and "3" show the finish date, and "0" and "2" show the review date. Any other value
			// keeps the label, colour and date that the recycled row last showed.
			switch (status) {
			case "0":
				holder.checkView.setText("等待审核");
				holder.checkView
						.setTextColor(activity.getResources().getColor(R.color.juxian_theme_color));
				holder.reviewerView.setVisibility(View.GONE);
				holder.checkDateView.setText(topic.getReview_date());
				break;
			case "1":
				holder.checkView.setText("审核通过");
				holder.checkView.setTextColor(activity.getResources().getColor(R.color.juxian_green));
				holder.reviewerView.setVisibility(View.VISIBLE);
				holder.checkDateView.setText(topic.getFinish_date());
				break;
			case "2":
				holder.checkView.setText("毙稿");
				holder.checkView
						.setTextColor(activity.getResources().getColor(
								R.color.juxian_manager_live_yes));
				holder.reviewerView.setVisibility(View.VISIBLE);
				holder.checkDateView.setText(topic.getReview_date());
				break;
			case "3":
				holder.checkView.setText("选题完成");
				holder.reviewerView.setVisibility(View.GONE);
				holder.checkView
						.setTextColor(activity.getResources().getColor(R.color.juxian_green));
				holder.checkDateView.setText("完成时间:"+topic.getFinish_date());
				break;
			default:
				break;
			}
			String publish_date = topic.getPublish_date();
			// The publish date and summary are set for every status, after the switch.
			holder.publishDateView.setText("时间:" + publish_date);
			holder.summaryView.setText(topic.getSummary());
			// The listener captures this row's topic, and id is sent as a string while type is
			// sent as an int. Request code 1 routes the detail screen's result back to
			// onActivityResult.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity,
							XuantiDescActivity.class);
					intent.putExtra("id", topic.getId() + "");
					intent.putExtra("type", 1);
					startActivityForResult(intent, 1);
				}
			});
			return convertView;
		}

		class ViewHolder {
			TextView nameView;
			TextView checkView;
			TextView checkDateView;
			TextView publisherView;
			TextView publishDateView;
			TextView summaryView;
			TextView reviewerView;
		}
	}
}
