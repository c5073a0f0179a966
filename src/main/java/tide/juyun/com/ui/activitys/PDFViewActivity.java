/*
 * Downloads a PDF from the intent's URL and shows its pages in a vertical ListView. A relative URL
 * gets the home host put in front of it, and OkGo then downloads the file while the progress text
 * updates. Once the download succeeds, the file is opened read-only with the platform PdfRenderer,
 * the progress text is hidden and a PageAdapter renders each page as the list asks for it. The
 * renderer is closed when the activity is destroyed.
 */
package tide.juyun.com.ui.activitys;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.mellatro.R;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

import tide.juyun.com.base.BaseActivity;
import tide.juyun.com.bean.NewsBean;
import tide.juyun.com.http.NetApi;

/**
 * 功能:PDF 阅读（extras：newsBean，url PDF 地址）。下载后用系统的 PdfRenderer 逐页显示
 */
public class PDFViewActivity extends BaseActivity {
    private ListView lv_pdf;
    private TextView tv_progress;
    private NewsBean newsBean;
    private String mUrl;
    /**
     * Null until showPdf succeeds; PageAdapter is set only after this is assigned, so its methods
     * never see null.
     */
    private PdfRenderer mRenderer;

    @Override
    public int setLayoutId() {
        return R.layout.activity_pdf_view;
    }

    @Override
    public void init() {
        newsBean = (NewsBean) getIntent().getSerializableExtra("newsBean");
        mUrl = getIntent().getStringExtra("url");
    }

    @Override
    public void initView() {
        lv_pdf = findView(R.id.lv_pdf);
        tv_progress = findView(R.id.tv_progress);
        TextView title_name = findView(R.id.title_name);
        if (newsBean != null) {
            title_name.setText(newsBean.getTitle());
        }
    }

    @Override
    public void initData() {
        if (TextUtils.isEmpty(mUrl)) {
            tv_progress.setText("PDF 地址为空");
            return;
        }
        // For example, "/pdf/a.pdf" becomes the home URL followed by "/pdf/a.pdf"; anything that
        // starts with "http", https included, is used unchanged.
        if (!mUrl.startsWith("http")) {
            mUrl = NetApi.getHomeURL() + mUrl;
        }
        OkGo.get(mUrl)
                .execute(new FileCallback() {
                    @Override
                    public void onSuccess(File file, Call call, Response response) {
                        showPdf(file);
                    }

                    @Override
                    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                        super.downloadProgress(currentSize, totalSize, progress, networkSpeed);
                        // progress is a fraction from 0 to 1, and the cast drops the decimals, so
                        // 0.427 shows as 42%.
                        tv_progress.setText("正在下载 " + (int) (progress * 100) + "%");
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        tv_progress.setText("PDF 下载失败");
                    }
                });
    }

    private void showPdf(File file) {
        try {
            // If opening the file or reading it as a PDF fails, the error text is shown and the
            // list stays empty.
            mRenderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
            tv_progress.setVisibility(View.GONE);
            lv_pdf.setAdapter(new PageAdapter());
        } catch (Exception e) {
            tv_progress.setText("PDF 打开失败");
        }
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

    /**
     * 每一页渲染成一张与屏幕同宽的图片
     */
    private class PageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mRenderer.getPageCount();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled ImageView is reused when the list supplies one.
            ImageView imageView = convertView == null ? new ImageView(mContext) : (ImageView) convertView;
            imageView.setAdjustViewBounds(true);
            // PdfRenderer allows only one page to be open at a time, so the page is closed right
            // after it is rendered.
            PdfRenderer.Page page = mRenderer.openPage(position);
            int width = getResources().getDisplayMetrics().widthPixels;
            // The height keeps the page's aspect ratio using integer division. For example, a
            // 612×792 page on a 1080-pixel-wide screen gives a 1080×1397 bitmap.
            Bitmap bitmap = Bitmap.createBitmap(width, width * page.getHeight() / page.getWidth(), Bitmap.Config.ARGB_8888);
            // A new bitmap is transparent, so it is filled white first; otherwise areas of the
            // page with no background would show through.
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            page.close();
            imageView.setImageBitmap(bitmap);
            return imageView;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The renderer is null when the download or the opening failed.
        if (mRenderer != null) {
            mRenderer.close();
        }
    }
}
