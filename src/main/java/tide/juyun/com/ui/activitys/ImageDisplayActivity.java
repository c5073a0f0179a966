/*
 * Shows the image at the image_url extra and closes when that image is tapped.
 */
package tide.juyun.com.ui.activitys;

import android.view.View;
import android.widget.ImageView;

import com.mellatro.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import tide.juyun.com.base.BaseActivity;

/**
 * 功能:网页中点击的图片放大显示（extra：image_url），点击关闭
 */
public class ImageDisplayActivity extends BaseActivity {
    private ImageView iv_image;

    @Override
    public int setLayoutId() {
        return R.layout.activity_image_display;
    }

    @Override
    public void init() {
    }

    @Override
    public void initView() {
        iv_image = findView(R.id.iv_image);
    }

    @Override
    public void initData() {
        // ImageLoader fetches asynchronously and sets the image into iv_image once it has loaded.
        ImageLoader.getInstance().displayImage(getIntent().getStringExtra("image_url"), iv_image);
    }

    @Override
    public void initListener() {
        iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
