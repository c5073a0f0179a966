/*
 * Shows every comment on one news item by placing a CommentFirDetailFragment in the fl_content
 * frame. Only the item ID from the intent is known here, so a NewsBean that holds just that ID is
 * built and passed to the fragment, with its second argument set to false.
 */
package tide.juyun.com.ui.activitys;

import android.view.View;
import android.widget.TextView;

import com.mellatro.R;

import tide.juyun.com.base.BaseActivity;
import tide.juyun.com.bean.NewsBean;
import tide.juyun.com.ui.fragment.CommentFirDetailFragment;

/**
 * 功能:新闻的全部评论（extra：itemid）
 */
public class CommentListActivity extends BaseActivity {
    /**
     * The "" default is replaced in init by the extra's value, which is null when the extra is
     * absent.
     */
    private String itemid = "";

    @Override
    public int setLayoutId() {
        return R.layout.activity_comment_list;
    }

    @Override
    public void init() {
        itemid = getIntent().getStringExtra("itemid");
    }

    @Override
    public void initView() {
        TextView title_name = findView(R.id.title_name);
        title_name.setText("全部评论");
        NewsBean newsBean = new NewsBean();
        newsBean.setContentID(itemid);
        // replace leaves exactly one fragment in fl_content.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_content, CommentFirDetailFragment.getInstance(newsBean, false)).commit();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
