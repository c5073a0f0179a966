/*
 * Backs a chat ListView. Each ChatBean is sorted into one of four row kinds by its reply, luck and
 * reward flags, and getView passes it to a matching builder. Each builder inflates its own layout
 * and keeps the row's views in a holder stored as the view tag. Plain and reply rows load the
 * avatar through xUtils with one shared ImageOptions, show name, text, time and a top marker, and
 * send taps to the SoftKeyVisibleInterface. Reward and luck rows show only the user name and the
 * amount. The list given to the constructor is kept by reference, not copied.
 */
package com.live.tidemedia.juxian.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.live.tidemedia.juxian.LibLiveActivity;
import com.live.tidemedia.juxian.R;
import com.live.calberia.juxian.bean.ChatBean;
import com.live.tidemedia.juxian.customInterface.SoftKeyVisibleInterface;
import com.live.calberia.juxian.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ChatAdapter extends BaseAdapter {
    private String TAG = "DynamicManActivity-->";
    private List<ChatBean> mData;
    private Context mContext;
    /**
     * Must be set before a plain or reply row is tapped, because the click handlers call it
     * without a null check.
     */
    private SoftKeyVisibleInterface mlistener;
    /**
     * Built once in the constructor: 120dp square, 5dp corner radius, and the same default
     * drawable while loading and on failure.
     */
    private ImageOptions imageOptions;


    /**
     * The activity serves only as the Context for inflating rows and loading images; a null list
     * becomes an empty one through setData.
     */
    public ChatAdapter(List<ChatBean> mData, LibLiveActivity libLiveActivity) {

        mContext=libLiveActivity;
        imageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(120),
                        DensityUtil.dip2px(120))
                .setRadius(DensityUtil.dip2px(5))
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setLoadingDrawableId(R.mipmap.jx_ic_login_default)
                .setFailureDrawableId(R.mipmap.jx_ic_login_default)
                .build();
        setData(mData);

    }
    /**
     * Replacing null with an empty ArrayList lets getView and getItemViewType index mData without
     * their own null checks.
     */
    private void setData(List<ChatBean> mData){
        if (mData != null) {
            this.mData = mData;
        } else {
            this.mData = new ArrayList<ChatBean>();
        }
    }
    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    public void setMySetTopInterface(MySetTopInterface mySetTopInterface) {
        this.mySetTopInterface = mySetTopInterface;
    }

    public void setSoftKeyVisibleInterface(SoftKeyVisibleInterface mlistener) {
        this.mlistener = mlistener;
    }

    @Override
    public Object getItem(int position) {
        // An out-of-range position throws from List.get rather than returning null; null is
        // returned only when mData is null.
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    /**
     * Order of checks matters: a reply always wins. For example, is_reply true with is_luck 1
     * gives TYPE_2. Luck 1 and reward 1 without reply gives TYPE_4, because luck is tested first.
     * Values such as luck 2 and reward 0 fall through to TYPE_1.
     */
    @Override
    public int getItemViewType(int position) {
        ChatBean dynamicManBean = mData.get(position);
        if (dynamicManBean.is_reply()) {
            return Type.TYPE_2;
        } else if (!dynamicManBean.is_reply() && dynamicManBean.getIs_luck() == 0 && dynamicManBean.getIs_reward() == 0) {
            return Type.TYPE_1;
        } else if (dynamicManBean.getIs_luck() == 1 && !dynamicManBean.is_reply()) {
            return Type.TYPE_4;
        } else if (dynamicManBean.getIs_reward() == 1 && !dynamicManBean.is_reply()) {
            return Type.TYPE_3;
        } else {
            return Type.TYPE_1;
        }
    }

    @Override
    public int getViewTypeCount() {
        // ListView needs every type below this count; the types run from 1 to 4, so 5 keeps TYPE_4
        // valid and leaves slot 0 empty.
        return 5;
    }

    /**
     * ListView recycles views per type, so the convertView reaching each builder was made by that
     * same builder, and casting its tag to that holder matches. The switch covers every value
     * getItemViewType returns.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        switch (type) {
            case Type.TYPE_1:
                convertView = getView1(position, convertView, parent);
                break;
            case Type.TYPE_2:
                convertView = getView2(position, convertView, parent);
                break;
            case Type.TYPE_3:
                convertView = getView3(position, convertView, parent);
                break;
            case Type.TYPE_4:
                convertView = getView4(position, convertView, parent);
                break;
        }
        return convertView;
    }

    public View getView1(final int position, View convertView, ViewGroup parent) {
        ViewHolder1 viewHolder1;
        if (convertView == null) {
            viewHolder1 = new ViewHolder1();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.jx_layout_item_chat, null);
            viewHolder1.mAvatar = (RoundImageView) convertView.findViewById(R.id.head_img);
            viewHolder1.mNickname = (TextView) convertView.findViewById(R.id.tv_name_user);
            viewHolder1.mContent = (TextView) convertView.findViewById(R.id.tv_chat_content);
            viewHolder1.time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder1.mTopset = (TextView) convertView.findViewById(R.id.tv_top);
            convertView.setTag(viewHolder1);
        } else {
            viewHolder1 = (ViewHolder1) convertView.getTag();
        }
        // Every field is rebound on each call because a recycled row still shows the previous
        // item's data.
        x.image().bind(viewHolder1.mAvatar,mData.get(position).getUser_logo(), imageOptions);
        viewHolder1.mContent.setText(mData.get(position).getMsg_content());
        viewHolder1.mNickname.setText(mData.get(position).getUser_name());
        viewHolder1.time.setText(mData.get(position).getDate());

        // Both branches set visibility so a recycled row never keeps another item's top marker.
        if (mData.get(position).isTop()) {
            viewHolder1.mTopset.setVisibility(View.VISIBLE);
        } else {
            viewHolder1.mTopset.setVisibility(View.GONE);
        }

        // The listener is replaced on each bind so it captures this call's position; it sends the
        // tapped item's id, user name and text.
        viewHolder1.mContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mlistener.showMsgReply(mData.get(position).getId(),mData.get(position).getUser_name(),mData.get(position).getMsg_content());
            }
        });
        return convertView;
    }

    public View getView2(final int position, View convertView, ViewGroup parent) {
        ViewHolder2 viewHolder2;
        if (convertView == null) {
            viewHolder2 = new ViewHolder2();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.jx_layout_item_second_chat, null);
            viewHolder2.mAvatar = (RoundImageView) convertView.findViewById(R.id.head_img);
            viewHolder2.mNickname = (TextView) convertView.findViewById(R.id.tv_name_user);
            viewHolder2.mContent = (TextView) convertView.findViewById(R.id.tv_chat_content);
            viewHolder2.time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder2.mReplyContent = (TextView) convertView.findViewById(R.id.second_chat_msg);
            viewHolder2.mRlContent = (RelativeLayout) convertView.findViewById(R.id.rl_chat_content);
            viewHolder2.mTopset = (TextView) convertView.findViewById(R.id.tv_top);
            convertView.setTag(viewHolder2);
        } else {
            viewHolder2 = (ViewHolder2) convertView.getTag();
        }
        x.image().bind(viewHolder2.mAvatar,mData.get(position).getUser_logo(), imageOptions);
        viewHolder2.mContent.setText(mData.get(position).getMsg_content());
        viewHolder2.mNickname.setText(mData.get(position).getUser_name());
        viewHolder2.time.setText(mData.get(position).getDate());

        /* quoted reply: colored, small user name followed by the reply text */
        String replyMsg = "<font color='#1a9bd2'><small>" + TextUtils.htmlEncode(String.valueOf(mData.get(position).getReply_user_name())) + ":  </small></font>" + TextUtils.htmlEncode(String.valueOf(mData.get(position).getReply_msg()));
        viewHolder2.mReplyContent.setTextSize(12);
        // Html.fromHtml renders the built string. Because the name and reply were htmlEncoded, any
        // angle brackets in them show as text, and a null value shows as "null" through
        // String.valueOf.
        viewHolder2.mReplyContent.setText(Html.fromHtml(replyMsg));
        if (mData.get(position).isTop()) {
            viewHolder2.mTopset.setVisibility(View.VISIBLE);
        } else {
            viewHolder2.mTopset.setVisibility(View.GONE);
        }
        // Here the whole content layout takes the tap, not just the text, and the reply is made to
        // this row's own message.
        viewHolder2.mRlContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mlistener.showMsgReply(mData.get(position).getId(),mData.get(position).getUser_name(),mData.get(position).getMsg_content());
            }
        });
        return convertView;
    }

    /**
     * Reward row. For example, msg_content "5" displays as "已打赏5元"; there is no avatar, time or
     * click handler.
     */
    public View getView3(final int position, View convertView, ViewGroup parent) {
        ViewHolder3 viewHolder3;
        if (convertView == null) {
            viewHolder3 = new ViewHolder3();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.jx_layout_item_reward, null);
            viewHolder3.mNickname = (TextView) convertView.findViewById(R.id.tv_reward_user);
            viewHolder3.mContent = (TextView) convertView.findViewById(R.id.tv_reward_num);
            convertView.setTag(viewHolder3);
        } else {
            viewHolder3 = (ViewHolder3) convertView.getTag();
        }
        viewHolder3.mContent.setText("已打赏" + mData.get(position).getMsg_content() + "元");
        viewHolder3.mNickname.setText(mData.get(position).getUser_name());
        return convertView;
    }

    /**
     * Luck row, built the same way as the reward row with its own layout. For example, "8"
     * displays as "中得8元".
     */
    public View getView4(final int position, View convertView, ViewGroup parent) {
        ViewHolder4 viewHolder4;
        if (convertView == null) {
            viewHolder4 = new ViewHolder4();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.jx_layout_item_luck, null);
            viewHolder4.mNickname = (TextView) convertView.findViewById(R.id.tv_reward_user);
            viewHolder4.mContent = (TextView) convertView.findViewById(R.id.tv_reward_num);
            convertView.setTag(viewHolder4);
        } else {
            viewHolder4 = (ViewHolder4) convertView.getTag();
        }
        viewHolder4.mContent.setText("中得" + mData.get(position).getMsg_content() + "元");
        viewHolder4.mNickname.setText(mData.get(position).getUser_name());
        return convertView;
    }

    /**
     * Only mNickname and mContent are filled by getView4.
     */
    private class ViewHolder4 {
        RoundImageView mAvatar;
        TextView mNickname;
        RelativeLayout mRlContent;
        TextView mContent;
        TextView mReplyContent;
        TextView time;
    }

    private class ViewHolder3 {
        TextView mNickname;
        TextView mContent;
    }

    private class ViewHolder2 {
        RoundImageView mAvatar;
        TextView mNickname;
        RelativeLayout mRlContent;
        TextView mContent;
        TextView mReplyContent;
        TextView mTopset;
        TextView time;
    }

    private class ViewHolder1 {
        RoundImageView mAvatar;
        TextView mNickname;
        TextView mContent;
        TextView mTopset;
        TextView time;
    }

    /**
     * Row type codes 1 to 4 returned by getItemViewType; getViewTypeCount is sized to cover them.
     */
    private class Type {
        public static final int TYPE_1 = 0x01;
        public static final int TYPE_2 = 0x02;
        public static final int TYPE_3 = 0x03;
        public static final int TYPE_4 = 0x04;
    }

    MySetTopInterface mySetTopInterface;

    /**
     * Two callbacks keyed by row position: one passes the tapped view, the other an action code.
     */
    public interface MySetTopInterface {
        void onClickSetTop(View view, int position);
        void onClickCancleTop(int position, int action);
    }

    /**
     * Click listener that holds a row position, id, action code and two TextViews, each set
     * through its own setter.
     */
    class OnClick implements View.OnClickListener {
        TextView topView;
        TextView setTopView;
        int position;
        int id;
        int action;

        public void setPosition(int position) {
            this.position = position;
        }

        public void setId(int id) {
            this.id = id;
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
            v.getId();
        }
    }
}
