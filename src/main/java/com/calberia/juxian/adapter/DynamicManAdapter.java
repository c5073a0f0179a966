/*
 * Feeds a list view with MessageBean items and picks one of three row layouts for each: text only,
 * text with a photo grid, or a video row that follows an upload. Each row keeps a view holder and
 * an OnClick in its view tags, and every getView call rebinds them to the current position and
 * message id. Video rows read upload state from the UploadManager2 singleton: its id list,
 * progress map, current id and bitmap. They also register a MyObserver on it so that later
 * progress reaches the row. Pinning and deleting go to Constants.URL_TOTOP through
 * getDataFromServer, and the host hears of pin, unpin and upload success through
 * MySetTopInterface.
 */
package com.calberia.juxian.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.calberia.juxian.Manager.UploadManager2;
import com.calberia.juxian.R;
import com.calberia.juxian.activity.mycenter.DynamicVideoActivity;
import com.calberia.juxian.bean.ImageBean;
import com.calberia.juxian.bean.MessageBean;
import com.calberia.juxian.bean.Truck;
import com.calberia.juxian.bean.VideoBean;
import com.calberia.juxian.net.Constants;
import com.calberia.juxian.service.UploadService;
import com.calberia.juxian.util.CommonUtils;
import com.calberia.juxian.util.IconfontUtils;
import com.calberia.juxian.util.ImageUtil;
import com.calberia.juxian.util.LogUtils;
import com.calberia.juxian.util.LoginUtils;
import com.calberia.juxian.util.ProgressDialogUtils;
import com.calberia.juxian.util.ToastUtils;
import com.calberia.juxian.view.ManagerExitDialog;
import com.calberia.juxian.view.PhotoGridView;
import com.calberia.juxian.view.RoundImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DynamicManAdapter extends BaseAdapter {
    /**
     * Log tag used for every LogUtils call and as the prefix of the request-parameter dump.
     */
    private String TAG = "DynamicManActivity-->";
    /**
     * Set to UploadManager2.getInstance() inside getView3, so it stays null until the first video
     * row is bound; MyObserver and the retry handler read it after that.
     */
    private UploadManager2 observable;

    /**
     * One instance per inflated row, stored under the tag key R.id.iv_dynamic_totop. Because rows
     * are recycled, position and id_2 are overwritten on each bind, and a click acts on whatever
     * item the row shows at that moment.
     */
    class OnClick implements View.OnClickListener {
        TextView topView;
        TextView setTopView;
        int action;
        int id_2;
        /**
         * Index into mData, used both to read the pin flag and to remove the item on delete.
         */
        int position;

        public void setPosition(int position) {
            this.position = position;
        }

        public void setId(int id) {
            this.id_2 = id;
        }

        public void setAction(int action) {
            this.action = action;
        }

        public void setView(TextView topView, TextView setTopView) {
            this.topView = topView;
            this.setTopView = setTopView;
        }

        @Override
        public void onClick(View v) {
            // Both the pin button and the delete button share this listener, so the clicked view's
            // id selects the action.
            int id = v.getId();
            if (id == R.id.iv_dynamic_totop) {
                if (mySetTopInterface != null) {
                    // Unpinned items are pinned here with server action 1, and the host is told
                    // through onClickSetTop; the request itself runs asynchronously. Pinned items
                    // are not changed locally: the message id and position go to onClickCancleTop
                    // for the host to handle.
                    if (!mData.get(position).isSetTop()) {
                        getDataFromServer(id_2, 1);
                        mySetTopInterface.onClickSetTop(v, position);
                        ToastUtils.displayToast(mContext, "已置顶");
                    } else {
                        mySetTopInterface.onClickCancleTop(id_2, position);
                    }
                }
            } else if (id == R.id.tv_delete_item) {
                // The dialog captures the position and id now, so the item removed on confirm is
                // the one shown when the delete button was pressed.
                exitDialog(position, id_2).show();
            }
        }
    }

    /**
     * 当为1，表示没有配图，2则有配图,3表示发视频
     */
    private class Type {
        /**
         * Besides picking the layout, the value 1 of TYPE_1 is compared with
         * MessageBean.getState() in getView3, where state 1 is treated as an upload that has
         * finished.
         */
        public static final int TYPE_1 = 1;
        public static final int TYPE_2 = 2;
        public static final int TYPE_3 = 3;
    }

    /**
     * Never null after construction, because setData puts an empty list in place of null.
     */
    private List<MessageBean> mData;
    private Context mContext;

    /**
     * Replaced by a new progress dialog on every server request; dismissDialog closes whichever
     * one is current.
     */
    private ProgressDialog mDialog;
    private final LayoutInflater mInflater;
    private ImageLoader mImageLoader;
    /**
     * Avatar options: the default login image shows for an empty URI, during loading and on
     * failure, with disk cache and RGB_565 bitmaps to save memory.
     */
    private final DisplayImageOptions mAvatarOptions;
    /**
     * Options for video cover images, with the generic picture placeholder in all three fallback
     * states.
     */
    private DisplayImageOptions mOptions;

    /**
     * Must be set through setMySetTopInterface before an upload reaches 100 for the current
     * message, because MyObserver calls onSuccess on it without a null check.
     */
    MySetTopInterface mySetTopInterface;
    private ManagerExitDialog managerExitDialog;

    public DynamicManAdapter(List<MessageBean> mData, Context mContext, ProgressDialog mDialog) {
        this.mContext = mContext;
        this.mDialog = mDialog;
        mInflater = LayoutInflater.from(mContext);
        mImageLoader = ImageLoader.getInstance();
        mAvatarOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.mipmap.juxian_ic_login_default)
                .showImageOnLoading(R.mipmap.juxian_ic_login_default).showImageOnFail(R.mipmap.juxian_ic_login_default)
                .cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        mOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.mipmap.juxian_nor_pic)
                .showImageOnLoading(R.mipmap.juxian_nor_pic).showImageOnFail(R.mipmap.juxian_nor_pic).cacheOnDisc(true)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        setData(mData);
    }

    /**
     * A null list becomes a new empty ArrayList. A non-null list is kept by reference, so later
     * changes the caller makes to it show up in the adapter.
     */
    private void setData(List<MessageBean> data) {
        if (data != null) {
            mData = data;
        } else {
            mData = new ArrayList<MessageBean>();
        }
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    public void setMySetTopInterface(MySetTopInterface mySetTopInterface) {
        this.mySetTopInterface = mySetTopInterface;
    }

    @Override
    public Object getItem(int position) {
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Rules are checked in order. With no images and state 3, the row is text only even if a
        // video is attached. Any image list, even an empty one, gives the photo layout. With no
        // images but a video, it is the video layout. Everything else is text only. Example:
        // images null, state 2, video present, gives TYPE_3.
        MessageBean messageBean = mData.get(position);
        List<ImageBean> imageBeanList = messageBean.getImages();
        VideoBean videoBean = messageBean.getVideo();
        int state = messageBean.getState();
        if (imageBeanList == null && state == 3) {
            return Type.TYPE_1;
        } else if (imageBeanList != null) {
            return Type.TYPE_2;
        } else if (imageBeanList == null && videoBean != null) {
            return Type.TYPE_3;
        } else {
            return Type.TYPE_1;
        }
    }

    @Override
    public int getViewTypeCount() {
        // The type values 1 to 3 are all below 4, which keeps them inside the range the list view
        // accepts, 0 to count minus 1.
        return 4;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The recycler only hands back a convertView of the same type, so each getViewN can cast
        // the stored tag to its own holder class.
        switch (getItemViewType(position)) {
            case Type.TYPE_1:
                convertView = getView1(position, convertView, parent);
                break;
            case Type.TYPE_2:
                convertView = getView2(position, convertView, parent);
                break;
            case Type.TYPE_3:
                convertView = getView3(position, convertView, parent);

            default:
                break;
        }
        return convertView;
    }

    /**
     * Text-only row. It uses the same layout as the photo row but hides the photo grid once, at
     * inflation; a recycled view of this type never had the grid shown.
     */
    private View getView1(final int position, View convertView, ViewGroup parent) {
        final ViewHolder1 holder;
        OnClick click;
        if (convertView == null) {
            holder = new ViewHolder1();
            click = new OnClick();
            convertView = mInflater.inflate(R.layout.juxian_item_pic_dynamic, null);
            holder.mAvatar = (RoundImageView) convertView.findViewById(R.id.dynamic_photo_avatar_rv);
            holder.mNickname = (TextView) convertView.findViewById(R.id.tv_dynamic_name);
            holder.mContent = (TextView) convertView.findViewById(R.id.tv_dynamic_content);
            holder.mHornor = (TextView) convertView.findViewById(R.id.tv_dynamic_formal);
            holder.mPhotoGridView = (PhotoGridView) convertView.findViewById(R.id.dynamic_photo_grid_view);
            holder.mPhotoGridView.setVisibility(View.GONE);
            holder.recycle = (TextView) convertView.findViewById(R.id.tv_delete_item);
            holder.toTop = (TextView) convertView.findViewById(R.id.iv_dynamic_totop);
            holder.topView = (TextView) convertView.findViewById(R.id.tv_dynamic_top);
            holder.recycle = (TextView) convertView.findViewById(R.id.tv_delete_item);
            holder.toTop = (TextView) convertView.findViewById(R.id.iv_dynamic_totop);
            // The same OnClick object listens on both buttons and is also stored as a keyed tag,
            // so a recycled row can fetch it back and rebind it.
            holder.toTop.setOnClickListener(click);
            holder.recycle.setOnClickListener(click);
            convertView.setTag(holder);
            convertView.setTag(R.id.iv_dynamic_totop, click);
        } else {
            holder = (ViewHolder1) convertView.getTag();
            click = (OnClick) convertView.getTag(R.id.iv_dynamic_totop);
        }
        click.setPosition(position);
        // The delete and pin labels are drawn as icon-font glyphs, so the home typeface must be
        // set before their text can render as icons.
        holder.recycle.setTypeface(IconfontUtils.getTypefaceHome(mContext));
        MessageBean messageBean = mData.get(position);
        click.setId(messageBean.getId());
        click.setView(holder.topView, holder.toTop);
        holder.recycle.setTypeface(IconfontUtils.getTypefaceHome(mContext));
        holder.toTop.setTypeface(IconfontUtils.getTypefaceHome(mContext));
        holder.mNickname.setText(messageBean.getNick());
        holder.mHornor.setText(messageBean.getHonor());
        holder.mContent.setText(messageBean.getContent());
        // The pin label toggles between its cancel and set strings, and the top badge is shown
        // only for pinned items.
        if (messageBean.isSetTop()) {
            holder.topView.setVisibility(View.VISIBLE);
            holder.toTop.setText(mContext.getResources().getText(R.string.juxian_to_top_cancle));
            holder.toTop.setTypeface(IconfontUtils.getTypefaceHome(mContext));
        } else {
            holder.topView.setVisibility(View.GONE);
            holder.toTop.setText(mContext.getResources().getText(R.string.juxian_to_top));
            holder.toTop.setTypeface(IconfontUtils.getTypefaceHome(mContext));
        }
        mImageLoader.displayImage(messageBean.getAvatar(), holder.mAvatar, mAvatarOptions);
        return convertView;
    }

    /**
     * Photo row: the same layout as the text row with the grid made visible. Its content text is
     * hidden when empty.
     */
    private View getView2(final int position, View convertView, ViewGroup parent) {
        final ViewHolder2 holder;
        OnClick click;
        if (convertView == null) {
            holder = new ViewHolder2();
            click = new OnClick();
            convertView = mInflater.inflate(R.layout.juxian_item_pic_dynamic, null);
            holder.mAvatar = (RoundImageView) convertView.findViewById(R.id.dynamic_photo_avatar_rv);
            holder.mNickname = (TextView) convertView.findViewById(R.id.tv_dynamic_name);
            holder.mContent = (TextView) convertView.findViewById(R.id.tv_dynamic_content);
            holder.mHornor = (TextView) convertView.findViewById(R.id.tv_dynamic_formal);
            holder.topView = (TextView) convertView.findViewById(R.id.tv_dynamic_top);
            holder.mPhotoGridView = (PhotoGridView) convertView.findViewById(R.id.dynamic_photo_grid_view);
            holder.mPhotoGridView.setVisibility(View.VISIBLE);
            holder.recycle = (TextView) convertView.findViewById(R.id.tv_delete_item);
            holder.toTop = (TextView) convertView.findViewById(R.id.iv_dynamic_totop);
            holder.toTop.setOnClickListener(click);
            holder.recycle.setOnClickListener(click);
            convertView.setTag(holder);
            convertView.setTag(R.id.iv_dynamic_totop, click);
        } else {
            holder = (ViewHolder2) convertView.getTag();
            click = (OnClick) convertView.getTag(R.id.iv_dynamic_totop);
        }

        click.setPosition(position);
        holder.recycle.setTypeface(IconfontUtils.getTypefaceHome(mContext));
        MessageBean messageBean = mData.get(position);
        click.setId(messageBean.getId());
        click.setView(holder.topView, holder.toTop);
        holder.mNickname.setText(messageBean.getNick());
        holder.mHornor.setText(messageBean.getHonor());
        // The visibility is set in both branches, so a recycled row that hid empty content shows
        // it again for a message that has text.
        if (CommonUtils.isNull(messageBean.getContent())) {
            holder.mContent.setVisibility(View.GONE);
        } else {
            holder.mContent.setVisibility(View.VISIBLE);
        }
        holder.mContent.setText(messageBean.getContent());
        if (messageBean.isSetTop()) {
            holder.topView.setVisibility(View.VISIBLE);
            holder.toTop.setText(mContext.getResources().getText(R.string.juxian_to_top_cancle));
            holder.toTop.setTypeface(IconfontUtils.getTypefaceHome(mContext));
        } else {
            holder.topView.setVisibility(View.GONE);
            holder.toTop.setText(mContext.getResources().getText(R.string.juxian_to_top));
            holder.toTop.setTypeface(IconfontUtils.getTypefaceHome(mContext));
        }
        mImageLoader.displayImage(messageBean.getAvatar(), holder.mAvatar, mAvatarOptions);
        // Only the small-size URL of each image goes to the grid, in list order. A new grid
        // adapter is built on every bind, so a recycled grid never keeps old photos.
        List<ImageBean> images = messageBean.getImages();
        List<String> mlist = new ArrayList<String>();
        for (int i = 0; i < images.size(); i++) {
            String small = images.get(i).getSmall();
            mlist.add(small);
        }

        DynamicPhotoGridAdapter adapter = new DynamicPhotoGridAdapter(mContext, mlist);
        holder.mPhotoGridView.setAdapter(adapter);
        return convertView;
    }

    /**
     * Video row. It shows the cover, the play button and an upload status of progress, success or
     * failure with a retry label, all kept in step with the upload manager.
     */
    private View getView3(int position, View convertView, ViewGroup parent) {
        final ViewHolder3 holder;
        OnClick click;
        if (convertView == null) {
            holder = new ViewHolder3();
            click = new OnClick();
            convertView = mInflater.inflate(R.layout.juxian_item_video_dynamic, null);
            holder.mAvatar = (RoundImageView) convertView.findViewById(R.id.dynamic_photo_avatar_rv);
            holder.mNickname = (TextView) convertView.findViewById(R.id.tv_dynamic_name);
            holder.mContent = (TextView) convertView.findViewById(R.id.tv_dynamic_text);
            holder.mHornor = (TextView) convertView.findViewById(R.id.tv_dynamic_formal);
            holder.phptoVideo = (ImageView) convertView.findViewById(R.id.iv_center_default);
            holder.play = (ImageView) convertView.findViewById(R.id.iv_photo_open);
            holder.recycle = (TextView) convertView.findViewById(R.id.tv_delete_item);
            holder.toTop = (TextView) convertView.findViewById(R.id.iv_dynamic_totop);
            holder.topView = (TextView) convertView.findViewById(R.id.tv_dynamic_top);
            holder.state = (TextView) convertView.findViewById(R.id.tv_state);
            holder.retryImage = (TextView) convertView.findViewById(R.id.tv_failed);
            holder.stateImage = (ImageView) convertView.findViewById(R.id.iv_video);
            holder.toTop.setOnClickListener(click);
            holder.recycle.setOnClickListener(click);
            convertView.setTag(holder);
            convertView.setTag(R.id.iv_dynamic_totop, click);
        } else {
            holder = (ViewHolder3) convertView.getTag();
            click = (OnClick) convertView.getTag(R.id.iv_dynamic_totop);
        }
        holder.recycle.setTypeface(IconfontUtils.getTypefaceHome(mContext));
        click.setPosition(position);
        final MessageBean message = mData.get(position);
        click.setId(message.getId());
        click.setView(holder.topView, holder.toTop);
        holder.mNickname.setText(message.getNick());
        holder.mHornor.setText(message.getHonor());
        if (CommonUtils.isNull(message.getContent())) {
            holder.mContent.setVisibility(View.GONE);
        } else {
            holder.mContent.setVisibility(View.VISIBLE);
        }
        holder.mContent.setText(message.getContent());
        if (message.isSetTop()) {
            holder.topView.setVisibility(View.VISIBLE);
            holder.toTop.setText(mContext.getResources().getText(R.string.juxian_to_top_cancle));
            holder.toTop.setTypeface(IconfontUtils.getTypefaceHome(mContext));
        } else {
            holder.topView.setVisibility(View.GONE);
            holder.toTop.setText(mContext.getResources().getText(R.string.juxian_to_top));
            holder.toTop.setTypeface(IconfontUtils.getTypefaceHome(mContext));
        }
        final VideoBean videoBean = message.getVideo();
        observable = UploadManager2.getInstance();
        // The observer left from this view's previous binding is removed first. Otherwise a
        // recycled row would keep getting updates for the message it showed before, along with
        // those for the new one.
        if (holder.observer != null) {
            observable.deleteObserver(holder.observer);
            holder.observer = null;
        }
        final ImageView image = holder.phptoVideo;
        Bitmap bitmap = observable.getBitmap();
        // Ids the upload manager is tracking. checkId looks the message up here to decide whether
        // this row's upload is still running.
        final List<Integer> iDList = observable.getIdList();
        final Map<Integer, Integer> progreessMap = observable.getProgressMap();

        // State other than 1 with a tracked id means an upload in progress. The percentage starts
        // as the share of trunks whose state is 2, and a value in the progress map takes its place
        // when present. Example: 4 trunks with 3 at state 2 gives 3*100/4 = 75, so the row shows
        // 75% unless the map holds a value for this id.
        if (message.getState() != Type.TYPE_1 && checkId(message, iDList)) {
            holder.stateImage.setImageResource(R.mipmap.juxian_update);
            List<String> failList = new ArrayList<String>();
            List<Truck> tList = videoBean.getTrunk();
            for (int j = 0; j < tList.size(); j++) {
                if (tList.get(j).getState() == 2) {
                    failList.add((j + 1) + "");
                }
            }
            int size = failList.size() * 100 / tList.size();
            LogUtils.e("当前的进度", size + "    " + position);
            int progress2 = size;
            if (progreessMap.get(message.getId()) != null) {
                progress2 = progreessMap.get(message.getId());
            }
            holder.state.setText("上传  " + progress2 + "%");
            // A value of 100, from either source, switches the row to success and hides retry.
            if (progress2 == 100) {
                holder.state.setText("上传成功");
                holder.stateImage.setImageResource(R.mipmap.juxian_success);
                if (holder.retryImage.getVisibility() == View.VISIBLE) {
                    holder.retryImage.setVisibility(View.GONE);
                }
            }
            // With no network, the row shows failure and the retry label, although the observer
            // below is still attached.
            if (!CommonUtils.isNetworkAvailable(mContext)) {
                ToastUtils.displayCenterToast(mContext, "请检查网络设置！");
                holder.state.setText("上传失败");
                holder.retryImage.setVisibility(View.VISIBLE);
            }
            // This observer holds references to this holder's views and to the message, so later
            // manager notifications update this row directly.
            MyObserver observer = new MyObserver(holder.stateImage, holder.state, holder.retryImage, iDList, message);
            observable.addObserver(observer);
            holder.observer = observer;

            // The manager's bitmap is scaled down and used as the cover. When there is none, the
            // placeholder shows until the cover URL loads.
            if (bitmap != null) {
                Bitmap photo = CommonUtils.bigBitmapToSmall(bitmap);
                holder.phptoVideo.setImageBitmap(photo);
            } else {
                image.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.juxian_nor_pic));
            }
        } else {
            // State 1 means the upload finished, so the cover is fetched from the message's pic
            // URL. The bitmap is set only when that URL is not empty, and the placeholder shows on
            // load failure.
            if (message.getState() == Type.TYPE_1) {
                holder.state.setText("上传成功");
                holder.stateImage.setImageResource(R.mipmap.juxian_success);

                if (holder.retryImage.getVisibility() == View.VISIBLE) {
                    holder.retryImage.setVisibility(View.GONE);
                }
                mImageLoader.loadImage(videoBean.getPic(), ImageUtil.getNormalImageOptions(),
                        new SimpleImageLoadingListener() {

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                super.onLoadingComplete(imageUri, view, loadedImage);
                                if (!CommonUtils.isNull(videoBean.getPic())) {
                                    image.setImageBitmap(loadedImage);
                                }
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                image.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.juxian_nor_pic));
                            }
                        });
            } else {
                // An unfinished upload that the manager no longer tracks is shown as failed, and
                // the retry label appears.
                if (message.getState() != Type.TYPE_1 && !checkId(message, iDList)) {
                    holder.state.setText("上传失败");
                    holder.stateImage.setImageResource(R.mipmap.juxian_failed);
                    holder.retryImage.setVisibility(View.VISIBLE);
                }
            }
        }

        LogUtils.e("管理器的资源id", "管理的资源id" + observable.getResourceId() + "管理的position：   " + position);
        String videoImage = videoBean.getPic();
        videoBean.getUrl();
        // Both images are requested on every bind, whichever branch ran above, so the cover URL
        // goes through mOptions with its placeholder.
        mImageLoader.displayImage(message.getAvatar(), holder.mAvatar, mAvatarOptions);
        mImageLoader.displayImage(videoImage, holder.phptoVideo, mOptions);

        // Retry handler. It does anything only while the retry label is visible and the message
        // state is not 1; in every other case it returns.
        holder.retryImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 重传
                if (!(holder.retryImage.getVisibility() == View.VISIBLE && message.getState() != Type.TYPE_1)) {
                    if (holder.state.getText().toString() == "上传成功") {
                        return;
                    }
                    return;
                }

            int truckId = message.getId();
            String filePath = message.getPath();
            // The local file from the first upload is needed to resume. Without it the user only
            // sees a toast that the video no longer exists.
            File file = new File(message.getPath());
            if (file.exists() && file.isFile()) {
                // A new observer takes the old one's place before the upload restarts, so only one
                // observer per row follows this message.
                if (holder.observer != null) {
                    observable.deleteObserver(holder.observer);
                }
                MyObserver observer1 = new MyObserver(holder.stateImage, holder.state, holder.retryImage,
                            iDList, message);
                    observable.addObserver(observer1);
                    holder.observer = observer1;
                List<String> failList = new ArrayList<String>();
                List<Truck> tList = videoBean.getTrunk();
                for (int j = 0; j < tList.size(); j++) {
                    if (tList.get(j).getState() == 2) {
                        failList.add((j + 1) + "");
                    }
                }
                // The same trunk-based percentage as in bind, again replaced by the progress-map
                // value when one exists; it is shown while the retry label is hidden.
                int progress2 = failList.size() * 100 / tList.size();
                if (progreessMap.get(message.getId()) != null) {
                    progress2 = progreessMap.get(message.getId());
                }
                holder.state.setText("上传 " + progress2 + "%");
                holder.retryImage.setVisibility(View.GONE);
                holder.stateImage.setImageResource(R.mipmap.juxian_update);

                // Collects the 1-based indexes of trunks whose state is not 2, which become the
                // task list of the resumed upload. Example: trunk states [2, 0, 2] give ["2"]. If
                // every trunk is at state 2 the list is empty and no upload service is created.
                List<String> reStartTaskList = new ArrayList<String>();
                List<Truck> newTrucks = videoBean.getTrunk();
                for (int i1 = 0; i1 < newTrucks.size(); i1++) {

                    if (newTrucks.get(i1).getState() != 2) {
                        reStartTaskList.add((i1 + 1) + "");
                    }
                }
                if (reStartTaskList.size() != 0) {
                    new UploadService(mContext, truckId, filePath, reStartTaskList);

                    LogUtils.e(TAG, "开启上传服务UploadVideoService开始续传视频文件");
                        LogUtils.e(TAG, "断点续传参数:truckId:" + truckId + ",filePath" + filePath
                                + "," + "failList" + reStartTaskList.toString());
                    LogUtils.e(TAG + "onItemClick:", newTrucks.toString());
                    // While the upload restarts, the cover is the manager's bitmap unscaled if one
                    // exists; otherwise it is loaded from the pic URL as in bind.
                    Bitmap bitmap = DynamicManAdapter.this.observable.getBitmap();
                    if (bitmap != null) {
                        holder.phptoVideo.setImageBitmap(bitmap);
                    } else {
                        DynamicManAdapter.this.mImageLoader.loadImage(videoBean.getPic(),
                                ImageUtil.getNormalImageOptions(),
                                new SimpleImageLoadingListener() {

                                    @Override
                                    public void onLoadingComplete(String imageUri, View view,
                                            Bitmap loadedImage) {
                                        super.onLoadingComplete(imageUri, view, loadedImage);
                                        if (!CommonUtils.isNull(videoBean.getPic())) {
                                            image.setImageBitmap(loadedImage);
                                        }
                                    }

                                    @Override
                                    public void onLoadingFailed(String imageUri, View view,
                                            FailReason failReason) {
                                        image.setImageDrawable(
                                                mContext.getResources().getDrawable(R.mipmap.juxian_nor_pic));
                                    }
                                });
                    }
                    reStartTaskList.clear();
                }

            } else {
                ToastUtils.displayCenterToast(mContext, "该视频已不存在!");
            }
            }
        });
        // Playback opens DynamicVideoActivity with the video URL and cover, but only for a
        // non-empty URL on a message whose state is 1. In any other case a toast reports that
        // there is no valid video address.
        holder.play.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUtils.i(TAG, "点击");
                if (videoBean.getUrl() == null || videoBean.getUrl().equals("") || message.getState() != 1) {
                    ToastUtils.displayToast(mContext, "没有有效的视频地址");
                } else {
                    Intent intent = new Intent(mContext, DynamicVideoActivity.class);
                    intent.putExtra("url", videoBean.getUrl());
                    intent.putExtra("photo", videoBean.getPic());
                    mContext.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    /**
     * Receives upload notifications from UploadManager2 and writes them into one row's status
     * views. The data argument must be an Integer percentage, where 0 signals failure and 100
     * signals success.
     */
    class MyObserver implements Observer {
        /**
         * Retry label: hidden during progress and on success, shown on failure.
         */
        private TextView reFailView;// 检测上传情况的标识
        private TextView oLoadSuccess;
        private ImageView mStateImageView;
        private List<Integer> idList;
        private MessageBean messageBean;

        public MyObserver(ImageView stateImageView, TextView loadSuccess, TextView reFailView, List<Integer> idList,
                MessageBean messageBean) {
            super();
            this.mStateImageView = stateImageView;
            this.oLoadSuccess = loadSuccess;
            this.reFailView = reFailView;
            this.idList = idList;
            this.messageBean = messageBean;
        }

        @Override
        public void update(Observable observable, Object data) {
            int progress = (Integer) data;
            updateProgress(progress);

        }

        /**
         * Success and failure change the text and icon only when the manager's current id equals
         * this observer's message id. Intermediate values always set the busy icon and hide retry,
         * store the progress on the message, and update the text for the current id only.
         */
        public void updateProgress(int progress) {
            if (progress == 100) {
                if (observable.getCurrentId() == messageBean.getId()) {
                    oLoadSuccess.setText("上传成功");
                    mStateImageView.setImageResource(R.mipmap.juxian_success);
                    // Reports success to the manager with upload state 1 and then tells the host
                    // through onSuccess.
                    observable.setUploadState(1);
                    mySetTopInterface.onSuccess();
                    if (reFailView.getVisibility() == View.VISIBLE) {
                        reFailView.setVisibility(View.GONE);
                    }
                }
                LogUtils.i("progress == 100---->", "回传成功了");
            } else if (progress == 0) {
                // On failure, entries for this message id are taken out of the id list this
                // observer holds. checkId then no longer finds it, and the next bind shows the
                // failed state.
                for (int i = 0; i < idList.size(); i++) {
                    if (idList.get(i) == messageBean.getId()) {
                        idList.remove(i);
                    }
                }
                if (observable.getCurrentId() == messageBean.getId()) {
                    reFailView.setVisibility(View.VISIBLE);
                    oLoadSuccess.setText("上传失败");
                    mStateImageView.setImageResource(R.mipmap.juxian_failed);
                }
            } else {
                mStateImageView.setImageResource(R.mipmap.juxian_update);
                if (observable.getCurrentId() == messageBean.getId()) {
                    oLoadSuccess.setText("上传  " + progress + "%");
                }
                if (reFailView.getVisibility() == View.VISIBLE) {
                    reFailView.setVisibility(View.GONE);
                }
                messageBean.setProgress(progress);
            }
            LogUtils.i("我的视频列表进度条", progress + "");
        }
    }

    /**
     * Linear search of the id list. Each Integer is unboxed and compared by value with the message
     * id, and the loop stops at the first match.
     */
    private boolean checkId(MessageBean message, List<Integer> idList) {
        boolean flag = false;
        for (int i = 0; i < idList.size(); i++) {
            if (idList.get(i) == message.getId()) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * 置顶、删除请求
     */
    private void getDataFromServer(final int id, int action) {
        // A fresh progress dialog replaces mDialog on each call, and onFinished dismisses it
        // whatever the outcome.
        mDialog = ProgressDialogUtils.creatUpdateProgressDialog(mContext, true);
        // The action parameter selects the operation on the server: callers pass 1 to pin and 3 to
        // delete, each with the message id and the current session id.
        RequestParams params = new RequestParams(Constants.URL_TOTOP);
        params.addBodyParameter("sessionid", LoginUtils.getUserSession(mContext));
        params.addBodyParameter("id", id + "");
        params.addBodyParameter("action", action + "");
        CommonUtils.getRequestParameters(params, TAG + "请求参数：");
        // Sent as a GET through xUtils. The response is logged and parsed, and a JSONException is
        // only printed.
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                LogUtils.i(TAG, "请求地址：" + Constants.URL_TOTOP + "\n请求结果：" + result.toString());
                try {
                    JSONObject json = new JSONObject(result);
                    json.getString("message");
                    json.optInt("code");

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                dismissDialog();
            }
        });

    }

    /**
     * Closes the current request dialog if it is showing; it can be called safely when none was
     * created.
     */
    public void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    private ManagerExitDialog exitDialog(final int position, final int id) {
        ManagerExitDialog.Builder builder = new ManagerExitDialog.Builder(mContext);
        builder.setMessage(mContext.getResources().getString(R.string.juxian_dynamic_dialog_delete));
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The item leaves the local list before the delete request is sent, so the row
                // disappears at once whatever the server replies.
                mData.remove(position);
                // 删除动态请求
                getDataFromServer(id, 3);
                notifyDataSetChanged();
                ToastUtils.displayToast(mContext, "已删除");
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setExitButton(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        // The built dialog is also kept in managerExitDialog, so that field always points to the
        // last delete dialog created.
        managerExitDialog = builder.create(false);
        return managerExitDialog;
    }

    /**
     * Holder for text-only rows. It has the same fields as ViewHolder2, but a separate class keeps
     * the two types apart when cast from the tag.
     */
    private class ViewHolder1 {
        RoundImageView mAvatar;
        TextView mNickname;
        TextView mContent;
        TextView mHornor;
        TextView topView;
        PhotoGridView mPhotoGridView;
        TextView recycle;
        TextView toTop;
    }

    private class ViewHolder2 {
        RoundImageView mAvatar;
        TextView mNickname;
        TextView mContent;
        TextView mHornor;
        TextView topView;
        PhotoGridView mPhotoGridView;
        TextView recycle;
        TextView toTop;
    }

    /**
     * Holder for video rows. It also keeps the observer currently registered for the row, so the
     * next bind or a retry can unregister it.
     */
    private class ViewHolder3 {
        RoundImageView mAvatar;
        TextView mNickname;
        TextView mContent;
        TextView mHornor;
        ImageView phptoVideo;
        ImageView play;
        TextView state;
        ImageView stateImage;
        TextView retryImage;
        TextView recycle;
        TextView toTop;
        TextView topView;
        MyObserver observer;
    }

    /**
     * Callbacks to the host: pin tapped, unpin requested with the message id and position, and an
     * upload that finished for the current message.
     */
    public interface MySetTopInterface {
        void onClickSetTop(View view, int position);

        void onClickCancleTop(int id, int position);

        void onSuccess();
    }
}
