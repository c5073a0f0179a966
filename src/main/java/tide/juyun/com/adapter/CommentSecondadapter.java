/*
 * Renders replies as single lines of "username：content", the name and colon in the username colour
 * and the text in the title colour, showing at most the first four.
 */
package tide.juyun.com.adapter;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mellatro.R;

import java.util.List;

import tide.juyun.com.bean.FavorBean2;
import tide.juyun.com.utils.Utils;

public class CommentSecondadapter extends BaseQuickAdapter<FavorBean2> {
    public CommentSecondadapter(List<FavorBean2> video_commentlist) {
        super(R.layout.item_commentsecond, video_commentlist);
    }

    @Override
    protected void convert(BaseViewHolder helper, FavorBean2 item) {

        // Only layout positions 0 to 3 get text; from the fifth row on the text view is hidden,
        // though the row itself stays in the list.
        if (helper.getLayoutPosition() > 3) {
            helper.setVisible(R.id.tv_secondcomment, false);
        } else {
            helper.setVisible(R.id.tv_secondcomment, true);

            TextView tv_secondcomment = helper.getView(R.id.tv_secondcomment);
            SpannableStringBuilder builder = new SpannableStringBuilder(item.getUsername() + "：" + item.getContent());
            ForegroundColorSpan greenSpan = new ForegroundColorSpan(Utils.getContext().getResources().getColor(R.color.comment_username));
            ForegroundColorSpan blackSpan = new ForegroundColorSpan(Utils.getContext().getResources().getColor(R.color.main_title));

            // The first full-width colon ends the name span: for "Ann：hi" end is 3, so "Ann："
            // takes the username colour over 0-4 and "hi" the title colour over 4-6; a username
            // holding that colon splits there instead.
            int end = builder.toString().indexOf("：");
            int length = builder.toString().length();
            if (end != -1) {
                builder.setSpan(greenSpan, 0, end + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                builder.setSpan(blackSpan, end + 1, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tv_secondcomment.setText(builder);
        }
    }
}
