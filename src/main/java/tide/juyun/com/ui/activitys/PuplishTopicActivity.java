/*
 * Lets the user write a topic post with text and photos, built on PublishBaseActivity, which
 * provides the content field, photo grid, path list, upload and publish steps. The topic and plate
 * ids arrive as int extras and are kept as strings, where "0" means no plate has been chosen. When
 * no plate was passed in, the plate list is fetched first and a picker can be opened. The chosen
 * plate comes back as a PlateSelectEvent on EventBus. Photos from the camera or album are added to
 * the shared path list. submit checks the text and plate and then starts the upload, and publish
 * sends both ids.
 */
package tide.juyun.com.ui.activitys;

import android.content.Intent;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mellatro.R;

import java.util.HashMap;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tide.juyun.com.adapter.PhotoGridNewAdapter;
import tide.juyun.com.bean.TopicCategoryBean;
import tide.juyun.com.bean.UploadEntity;
import tide.juyun.com.bean.event.PlateSelectEvent;
import tide.juyun.com.bean.event.PublishTopicEvent;
import tide.juyun.com.http.NetApi;
import tide.juyun.com.okhttputils.callback.StringCallback;
import tide.juyun.com.ui.view.CameraAlbumDialog;
import tide.juyun.com.utils.Utils;

/**
 * 功能:发表帖子（文字+最多9张图片）
 * extras：topiccategory 话题，topicplate 板块；没有板块时先选板块
 */
public class PuplishTopicActivity extends PublishBaseActivity {
    private TextView tv_plate;
    private PhotoGridNewAdapter mPhotoAdapter;
    private String topiccategory;
    private String topicplate;
    private TopicCategoryBean mTopicCategoryBean;

    @Override
    public int setLayoutId() {
        return R.layout.activity_puplish_topic;
    }

    @Override
    public void init() {
        // Registered here so that events from the picker reach this screen; onDestroy unregisters
        // it.
        EventBus.getDefault().register(this);
        // A missing extra becomes "0"; for example, an extra of 5 becomes "5".
        topiccategory = String.valueOf(getIntent().getIntExtra("topiccategory", 0));
        topicplate = String.valueOf(getIntent().getIntExtra("topicplate", 0));
    }

    @Override
    public void initView() {
        initPublishView("发表帖子");
        tv_plate = findView(R.id.tv_plate);
        mPhotoAdapter = new PhotoGridNewAdapter(mContext, mPathList);
        gv_photos.setAdapter(mPhotoAdapter);
        //已带板块（从话题、企业号进来）时不用再选
        tv_plate.setVisibility("0".equals(topicplate) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initData() {
        // Plates are fetched only when none was passed in, matching when the picker row is
        // visible.
        if ("0".equals(topicplate)) {
            getPlates();
        }
    }

    /**
     * 取板块列表，供板块选择界面使用
     */
    private void getPlates() {
        // A network error or a parse failure leaves mTopicCategoryBean null, and the picker click
        // below then retries.
        Utils.OkhttpGet().url(NetApi.TOPIC_CANWATCH)
                .addParams("plateid", "0")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                    }

                    @Override
                    public void onResponse(Call call, String response) {
                        try {
                            mTopicCategoryBean = Utils.fromJson(response, TopicCategoryBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void initListener() {
        super.initListener();
        tv_plate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the list has not arrived yet, a tap fetches it again instead of opening an
                // empty picker.
                if (mTopicCategoryBean == null || mTopicCategoryBean.getResult() == null) {
                    showToast("板块加载中，请稍后");
                    getPlates();
                    return;
                }
                Intent intent = new Intent(mContext, PlateSelectActivity.class);
                // The bean travels as an Intent extra, so it has to be Serializable or Parcelable.
                intent.putExtra("topicCategoryBean", mTopicCategoryBean);
                startActivity(intent);
            }
        });
        mPhotoAdapter.setOnPathListener(new PhotoGridNewAdapter.PathListener() {
            @Override
            public void onPathDeleted(UploadEntity path, int position) {
                // The entry is removed by object, not by the position the adapter reports.
                mPathList.remove(path);
                mPhotoAdapter.notifyDataSetChanged();
            }

            @Override
            public void onAddPath(int position) {
                showCameraAlbumDialog();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(PlateSelectEvent event) {
        // The event position indexes the same result list that was given to the picker, so it maps
        // back to that plate's id, and the title replaces the prompt text.
        topicplate = mTopicCategoryBean.getResult().get(event.getPosition()).getPlateid();
        tv_plate.setText(event.getTitle());
    }

    /**
     * 弹出选择拍照或相册
     */
    private void showCameraAlbumDialog() {
        CameraAlbumDialog dialog = new CameraAlbumDialog(mContext, false, true);
        dialog.setOnItemClickListener(new CameraAlbumDialog.ItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                // Item 0 opens the camera, and any other item opens the gallery picker.
                if (position == 0) {//拍照
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PHOTO);
                } else {//相册
                    startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), ALBUM);
                }
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks or results without data are ignored.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // The inherited saveResult returns null when the image cannot be read, and that case shows
        // a toast instead of adding an entry.
        String path = saveResult(requestCode, data, ".jpg");
        if (path != null) {
            UploadEntity entity = new UploadEntity();
            // The entry is marked as an image, not a video.
            entity.setVideo(false);
            entity.setPath(path);
            mPathList.add(entity);
            mPhotoAdapter.notifyDataSetChanged();
        } else {
            showToast("图片读取失败");
        }
    }

    @Override
    protected void submit() {
        if (TextUtils.isEmpty(et_content.getText().toString().trim())) {
            showToast("请输入内容");
            return;
        }
        // "0" means no plate, whether none was passed in or none was picked afterwards.
        if ("0".equals(topicplate)) {
            showToast("请选择板块");
            return;
        }
        startUpload("正在发表...", "上传图片失败");
    }

    @Override
    protected void publish() {
        HashMap<String, String> param = new HashMap<>();
        param.put("topiccategory", topiccategory);
        param.put("topicplate", topicplate);
        // Hands the base publish step the topic and plate ids together with the error text and the
        // event object.
        publish(NetApi.TOPIC_PUBLISH, param, "网络错误，发表失败", new PublishTopicEvent(1));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the register call in init.
        EventBus.getDefault().unregister(this);
    }
}
