/*
 * Shows the topic categories passed in the launching Intent as a grid, then reports the tapped one
 * through EventBus and closes. init reads the serialized TopicCategoryBean, and initView builds
 * the grid only when its result list is non-empty. The click handler in initListener looks items
 * up in mList, which initPlate sets to the same list the adapter shows. onResume and onPause mark
 * the start and end of the page for Baidu Mobile Stats.
 */
package tide.juyun.com.ui.activitys;

import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.mellatro.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import tide.juyun.com.adapter.PlateSelectAdapter;
import tide.juyun.com.base.BaseActivity;
import tide.juyun.com.bean.TopicCategoryBean;
import tide.juyun.com.bean.event.PlateSelectEvent;
import tide.juyun.com.ui.view.FixedRecyclerView;

/**
 * 功能:板块选择界面
 */
public class PlateSelectActivity extends BaseActivity {
    @BindView(R.id.rv_plate)
    FixedRecyclerView rv_plate;
    private PlateSelectAdapter plateAdapter;
    private GridLayoutManager plateGridLayoutManager;
    /**
     * Starts empty, so the bounds check in the click handler still works when no categories
     * arrived; initPlate replaces it.
     */
    private ArrayList<TopicCategoryBean.TopicCategoryItemBean> mList = new ArrayList<>();
    private TopicCategoryBean mTopicCategoryBean;

    public PlateSelectActivity() {
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_plateselect;
    }

    @Override
    public void init() {
        // Null when the caller passes no topicCategoryBean extra; initView checks for that before
        // building the grid.
        mTopicCategoryBean = (TopicCategoryBean) getIntent().getSerializableExtra("topicCategoryBean");
    }

    @Override
    public void initView() {
        // Five spans per row, so for example 12 categories fill three rows of 5, 5 and 2.
        plateGridLayoutManager = new GridLayoutManager(mContext, 5);
        rv_plate.setLayoutManager(plateGridLayoutManager);
        if (mTopicCategoryBean != null && mTopicCategoryBean.getResult() != null && mTopicCategoryBean.getResult().size() > 0) {
            initPlate(mTopicCategoryBean.getResult());
        }
    }

    private void initPlate(ArrayList<TopicCategoryBean.TopicCategoryItemBean> plate) {
        // Sharing the adapter's list means a tapped position maps to the same item the user sees.
        mList = plate;
        if (plate != null && plate.size() >= 0) {
            plateAdapter = new PlateSelectAdapter(mContext, plate);
            rv_plate.setAdapter(plateAdapter);
        }

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        rv_plate.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A position past the end of mList posts nothing and leaves the screen open.
                if (position < mList.size()) {
                    // The subscriber gets both the index and the title, and the screen closes
                    // right after posting, so one tap yields one event.
                    EventBus.getDefault().post(new PlateSelectEvent(position, mList.get(position).getTitle()));
                    finish();
                }
            }
        });
    }

    @OnClick({R.id.iv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "社区板块选择");
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onPageStart(this, "社区板块选择");
    }
}
