/*
 * Reports every page as POSITION_NONE, so on notifyDataSetChanged the ViewPager destroys each
 * existing fragment and rebuilds it through getItem, including pages whose data did not change.
 */
package tide.juyun.com.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * 频道变化后能整体刷新的 FragmentStatePagerAdapter：notifyDataSetChanged 时按新数据重建各页
 */
public abstract class FragmentStatePagerAdapterCompat extends FragmentStatePagerAdapter {

    public FragmentStatePagerAdapterCompat(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
