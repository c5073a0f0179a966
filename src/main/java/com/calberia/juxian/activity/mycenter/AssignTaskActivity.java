/*
 * Shows a paged list of tasks that the signed-in user started, fetched by GET from
 * Constants.URL_MYTASK with type 1 and a page number. onCreate builds the views and loads page 1.
 * A pull from the top reloads from page 1, and a pull from the bottom asks for the page held in
 * pageIndex. Each successful reply goes through parseTasks, which replaces or extends the shared
 * tasks list, rebuilds TaskAdapter over it and advances pageIndex. Tapping a row opens
 * TaskDescActivity for a result, and a returned result code of 0 restarts the list from page 1.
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
import com.calberia.juxian.bean.MyTaskBean;
import com.calberia.juxian.net.Constants;
import com.calberia.juxian.pulltorefresh.PullToRefreshBase;
import com.calberia.juxian.pulltorefresh.PullToRefreshListView;
import com.calberia.juxian.util.CommonUtils;
import com.calberia.juxian.util.IconfontUtils;
import com.calberia.juxian.util.LogUtils;
import com.calberia.juxian.util.LoginUtils;
import com.calberia.juxian.util.ToastUtils;
import com.calberia.juxian.view.LoadingView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AssignTaskActivity extends BaseFragmentActivity implements
		PullToRefreshBase.OnRefreshListener<ListView> {

	private String logTag = "MymakeTaskFragment";
	private PullToRefreshListView listView;
	/**
	 * Next page to request. It starts at 1, is reset to 1 by a pull from the top or a result code
	 * of 0, and rises by one after each parse that leaves the list non-empty.
	 */
	private int pageIndex = 1;
	private TaskAdapter adapter;
	private AssignTaskActivity context = this;
	/**
	 * Rows loaded so far across all pages; this same list object is handed to every new
	 * TaskAdapter, so the adapter reads it directly rather than a copy.
	 */
	private ArrayList<MyTaskBean> tasks = new ArrayList<MyTaskBean>();
	private LoadingView loadingView;
	private View emptyView;
	private TextView titleView;
	private TextView backView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.juxian_fragment_item_list);
		initViews();
		// The first load runs here without any pull, while loadingView shows its loading state
		// until a reply arrives.
		requestTasks(pageIndex);

	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.my_top_title);
		titleView.setText("我发起的任务");
		backView = (TextView) findViewById(R.id.my_top_back);
		backView.setTypeface(IconfontUtils.getTypeface(context));
		backView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleView.setTypeface(IconfontUtils.getTypeface(context));
		listView = (PullToRefreshListView) findViewById(R.id.list_ass_task);
		// The arguments false, true pick the footer (pull-up) labels; the block below with true,
		// false sets the header (pull-down) labels.
		listView.getLoadingLayoutProxy(false, true).setPullLabel("加载更多");
		listView.getLoadingLayoutProxy(false, true).setRefreshingLabel("加载中...");
		listView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载");

		listView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
		listView.getLoadingLayoutProxy(true, false).setRefreshingLabel("更新中...");
		listView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开更新");
		listView.setOnRefreshListener(this);
		loadingView = (LoadingView) findViewById(R.id.column_loading_view);
		loadingView.loading();
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// The mode tells which edge was pulled. The top resets paging, while the bottom reuses
		// pageIndex, which already points past the last page parsed: after pages 1 and 2 have
		// loaded, pageIndex is 3, so a pull-up asks for page 3.
		PullToRefreshBase.Mode mode = refreshView.getCurrentMode();
		switch (mode) {
		case PULL_FROM_START:
			pageIndex = 1;
			LogUtils.i(logTag + "刷新操作:", "PULL_FROM_START");
			requestTasks(pageIndex);
			break;
		case PULL_FROM_END:
			LogUtils.i(logTag + "加载更多操作:", "PULL_FROM_END");
			requestTasks(pageIndex);
			break;
		default:
			break;
		}
	}
	/**
	 * pageParam goes into the page body parameter and sessionid comes from the stored login. The
	 * reply is handled only in the callback, and the pull animation is ended on success, error,
	 * cancel and finish alike.
	 */
	private void requestTasks(int pageParam) {
		RequestParams params = new RequestParams(Constants.URL_MYTASK);
		params.addBodyParameter("sessionid", LoginUtils.getUserSession(context));
		params.addBodyParameter("type","1");
		params.addBodyParameter("page", pageParam + "");
		CommonUtils.getRequestParameters(params, logTag + "请求参数：");
		x.http().get(params,
				new Callback.CommonCallback<String>() {
					@Override
					public void onCancelled(Callback.CancelledException arg0) {
						listView.onRefreshComplete();
					}

					@Override
					public void onError(Throwable ex, boolean arg1) {
						LogUtils.e("出的错误", ex.toString());
						listView.onRefreshComplete();
						// Only the error path puts loadingView into its failed state, which shows
						// the retry listener set below.
						loadingView.loadFailed();
					}

					@Override
					public void onFinished() {
						listView.onRefreshComplete();

					}

					@Override
					public void onSuccess(String result) {
						handleResponse(result);
					}

					public void handleResponse(String result) {
						listView.onRefreshComplete();
						loadingView.loadSuccess();
						LogUtils.e(logTag, "请求地址：" + Constants.URL_MYTASK
								+ "\n请求结果：" + result.toString());
						parseTasks(result);
					}
				});
		// 点击重新加载的监听器 
	      loadingView.setOnFailedClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A retry reuses pageIndex, so a failed first load retries page 1 and a failed
				// load-more retries the same page.
				requestTasks(pageIndex);
			}
		});
	}
	
	/**
	 * The reply must be a JSON object with message, code and a result array. getString and
	 * getJSONArray throw if message or result is missing; the exception is only printed, so the
	 * list and pageIndex stay unchanged.
	 */
	private void parseTasks(String result) {
		try {
			JSONObject ob = new JSONObject(result);
			String message = ob.getString("message");
			int code = ob.optInt("code");
			JSONArray resultArray = ob.getJSONArray("result");
			JSONArray array = resultArray;
			LogUtils.e(logTag, "resultArray:" + resultArray.length());
			// This check comes before the code check, so a reply with an empty result while no
			// rows are loaded shows the empty view even when code is not 200.
			if (resultArray.length() == 0 && tasks.isEmpty()) {
				showEmptyView();
			} else {
				// 返回码不是200时弹Toast提示
				if (code == 200) {
					ArrayList<MyTaskBean> parseResult = (ArrayList<MyTaskBean>) MyTaskBean
							.arrayTaskBeanFromData(array.toString());
					// A null parse ends here without touching the list or pageIndex.
					if (parseResult == null) {
						return;
					}
					// Skipped only when both the new page and the existing rows are empty.
					// Otherwise pageIndex advances, even when this page added nothing.
					if (!parseResult.isEmpty() || !tasks.isEmpty()) {
						// Page 1 replaces every row, so a pull from the top drops the pages loaded
						// earlier.
						if (pageIndex == 1) {
							tasks.clear();
							tasks.addAll(parseResult);
							adapter = new TaskAdapter(context, tasks);
							listView.setAdapter(adapter);
							listView.getRefreshableView().setSelection(0);
						} else {
							tasks.addAll(parseResult);
							adapter = new TaskAdapter(context, tasks);
							listView.setAdapter(adapter);
							// Assumes ten rows per page and scrolls just above the first new row:
							// after page 3 arrives, the position is (3-1)*10-2 = 18, two rows
							// above index 20.
							listView.getRefreshableView().setSelection(
									(pageIndex - 1) * 10 - 2);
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
		((TextView) emptyView.findViewById(R.id.empty_tv)).setText("暂无任务");
		((ImageView) emptyView.findViewById(R.id.empty_img))
				.setImageResource(R.mipmap.juxian_ic_list_empty);
		// The empty view is attached to the inner ListView, which shows it only while the adapter
		// has no rows.
		listView.getRefreshableView().setEmptyView(emptyView);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is not checked. A result code of 0, the value of
		// Activity.RESULT_CANCELED, resets to page 1 and puts the list into its refreshing state.
		// Other codes leave the list as it is.
		switch (resultCode) {
		case 0:
			pageIndex = 1;
			listView.getRefreshableView().setSelection(0);
			listView.setRefreshing(true);
			break;
		default:
			break;
		}
	}
	/**
	 * Binds MyTaskBean rows to juxian_layout_mytask views. getCount and getItem read tasks, while
	 * getView reads items; the constructor points both at the list it is given, which here is the
	 * activity's tasks list.
	 */
	public class TaskAdapter extends BaseAdapter {

		private List<MyTaskBean> tasks;

		private AssignTaskActivity activity;

		private List<MyTaskBean> items;

		private final LayoutInflater inflater;

		private ImageLoader imageLoader;
		private DisplayImageOptions displayOptions;
		public TaskAdapter(AssignTaskActivity activity, List<MyTaskBean> items) {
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
			ensureItems(items);
		}

		/**
		 * A null list becomes an empty one, so getCount returns 0 instead of failing.
		 */
		private void ensureItems(List<MyTaskBean> items) {
			if (items != null) {
				this.tasks = items;
			} else {
				this.tasks = new ArrayList<MyTaskBean>();
			}
		}

		@Override
		public int getCount() {
			return tasks == null ? 0 : tasks.size();
		}

		@Override
		public Object getItem(int position) {
			return tasks == null ? null : tasks.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void setItems(List<MyTaskBean> items) {
			this.items = items;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A row is inflated only when the ListView has none to recycle. Its three TextViews
			// are cached in a ViewHolder tag, so recycled rows skip findViewById.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.juxian_layout_mytask, parent, false);
				holder.dateView = (TextView) convertView.findViewById(R.id.tv_column_date);
				holder.statusView = (TextView) convertView.findViewById(R.id.tv_if_column_live);
				holder.nameView = (TextView) convertView.findViewById(R.id.tv_column_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final MyTaskBean task = items.get(position);

			if (task == null) {
				convertView = null;
				return convertView;
			}
			String name = task.getName();
			holder.nameView.setText(name);
			int status = task.getStatus();
			// Status 0, 1 and 2 each set a label and a colour. Any other value leaves the text and
			// colour that the recycled row last showed.
			switch (status) {
			case 0:
				holder.statusView.setText("未处理");
				holder.statusView
						.setTextColor(activity.getResources().getColor(
								R.color.juxian_manager_live_no));
				break;
			case 1:
				holder.statusView.setText("处理中");
				holder.statusView
						.setTextColor(activity.getResources().getColor(
								R.color.juxian_manager_live_yes));
				break;
			case 2:
				holder.statusView.setText("已完成");
				holder.statusView
						.setTextColor(activity.getResources().getColor(
								R.color.juxian_manager_live_end));
				break;
			default:
				break;
			}
			String createtime = task.getCreatetime();
			holder.dateView.setText(createtime);
			// The listener captures this row's task. Request code 1 routes the detail screen's
			// result back to onActivityResult. id is sent as a string and type as the string "1".
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, TaskDescActivity.class);
					intent.putExtra("id", task.getId() + "");
					intent.putExtra("type", "1");
					startActivityForResult(intent,1);
				}
			});
			return convertView;
		}

		class ViewHolder {
			TextView nameView;
			TextView statusView;
			TextView dateView;
		}
	}
}
