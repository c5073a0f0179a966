/*
 * List adapter over NewsBean categories that colours each row by comparing its name with the
 * selected category name. setSelectCategory swaps the selection and redraws the list, so
 * highlighting follows the name string, not the position.
 */
package tide.juyun.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellatro.R;

import java.util.ArrayList;

import tide.juyun.com.bean.NewsBean;

/**
 * 爆料分类选择列表，已选分类高亮
 */
public class BaoliaoCategoryAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<NewsBean> list;
    private String selectCategory;

    public BaoliaoCategoryAdapter(Context context, ArrayList<NewsBean> list, String selectCategory) {
        this.mContext = context;
        this.list = list;
        this.selectCategory = selectCategory;
    }

    public void setSelectCategory(String selectCategory) {
        this.selectCategory = selectCategory;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows as empty; getItem is only valid for positions below this count.
        return list == null ? 0 : list.size();
    }

    @Override
    public NewsBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused but fully re-bound, so text and colour never carry over from a
        // previous position.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_baoliaocategory, parent, false);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.tv_baoliaocategory);
        String name = getItem(position).getName();
        tv.setText(name);
        // Matching is by exact name. A null name never highlights, and two entries both named like
        // selectCategory both highlight.
        boolean selected = name != null && name.equals(selectCategory);
        tv.setTextColor(mContext.getResources().getColor(selected ? R.color.main_blue : R.color.main_title_word_color));
        return convertView;
    }
}
