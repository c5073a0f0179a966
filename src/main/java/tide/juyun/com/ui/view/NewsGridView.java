/*
 * Splits a list of category beans into pages of at most eight and builds one GridView per page.
 * Each grid gets the same column width, spacing and stretch settings, plus its own
 * CategoryGridAdpater over that page's slice, and the grids are returned in input order.
 */
package tide.juyun.com.ui.view;

import android.content.Context;
import android.widget.GridView;

import com.mellatro.R;

import java.util.ArrayList;
import java.util.List;

import tide.juyun.com.adapter.CategoryGridAdpater;
import tide.juyun.com.bean.CategoryBean;

public class NewsGridView {

    private static final String TAG = "NewsGridView";

    /**
     * 每8个分类生成一个GridView
     * @param ColumnWidth   gridview列的宽度
     * @param verticalSpacing 行之间的间隔
     * @param horizontalSpacing 列之间的间隔
     */
    public List<GridView> getView(Context context, int ColumnWidth, int verticalSpacing,int horizontalSpacing,List<CategoryBean> bean){
        List<GridView> newsGridViewList = new ArrayList<GridView >();
        List<CategoryBean> data_list = new ArrayList<>();
        for(int i=0;i<bean.size();i++){
            CategoryBean Singlebean =bean.get(i);
            data_list.add(Singlebean);
            // A page closes after every eighth item or at the last item, so 19 beans give grids of
            // 8, 8 and 3, and an empty list gives no grids.
            if((i+1)%8==0||i==bean.size()-1){
                System.out.println("满载了");
                GridView newsGridView = new GridView(context);
                // AUTO_FIT fits as many columns of ColumnWidth as the width allows, and
                // STRETCH_COLUMN_WIDTH spreads any leftover space across them.
                newsGridView.setNumColumns(android.widget.GridView.AUTO_FIT);
                newsGridView.setColumnWidth(ColumnWidth);
                newsGridView.setStretchMode(android.widget.GridView.STRETCH_COLUMN_WIDTH);
                newsGridView.setVerticalSpacing(verticalSpacing);
                newsGridView.setHorizontalSpacing(horizontalSpacing);
                newsGridView.setCacheColorHint(R.color.transparent);
                CategoryGridAdpater sim_adapter = new CategoryGridAdpater(context, data_list);
                newsGridView.setAdapter(sim_adapter);
                newsGridViewList.add(newsGridView);
                // A new list is started for the next page instead of clearing the one just passed
                // to the adapter.
                data_list = new ArrayList<CategoryBean>();
            }
        }
        return newsGridViewList;
    }

}
