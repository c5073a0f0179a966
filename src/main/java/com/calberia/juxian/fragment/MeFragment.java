/*
 * Shows the stored user's avatar, name and company, and sends six menu taps to JumpManager
 * screens. It makes no request of its own: the values are read from LoginUtils on every onResume,
 * so changes saved elsewhere appear when the user comes back. Views are looked up once in
 * onCreateView and kept in fields for onResume to fill.
 */
package com.calberia.juxian.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.calberia.juxian.R;
import com.calberia.juxian.util.ImageUtil;
import com.calberia.juxian.util.JumpManager;
import com.calberia.juxian.util.LoginUtils;

/**
 * 首页：我的（个人中心）
 */
public class MeFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onCreateView and used both for the LoginUtils lookups and as the context passed to
     * JumpManager.
     */
    private Activity activity;
    private ImageView avatarView;
    private TextView nicknameView;
    private TextView companyView;

    public static MeFragment newInstance() {
        return new MeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        View view = inflater.inflate(R.layout.juxian_fragment_me, container, false);
        avatarView = (ImageView) view.findViewById(R.id.me_avatar_iv);
        nicknameView = (TextView) view.findViewById(R.id.me_nickname_tv);
        companyView = (TextView) view.findViewById(R.id.me_company_tv);
        view.findViewById(R.id.me_account_tv).setOnClickListener(this);
        view.findViewById(R.id.me_image_text_tv).setOnClickListener(this);
        view.findViewById(R.id.me_video_tv).setOnClickListener(this);
        view.findViewById(R.id.me_live_tv).setOnClickListener(this);
        view.findViewById(R.id.me_about_tv).setOnClickListener(this);
        view.findViewById(R.id.me_setting_tv).setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 账号设置里可能改了昵称和头像，回来时重新显示
        nicknameView.setText(LoginUtils.getUsername(activity));
        companyView.setText(LoginUtils.getUserCompany(activity));
        // The avatar URL is loaded asynchronously by the Universal Image Loader singleton, which
        // must already be initialized. getNormalImageOptions supplies the display options.
        ImageLoader.getInstance().displayImage(LoginUtils.getUserAvatar(activity), avatarView,
                ImageUtil.getNormalImageOptions());
    }

    @Override
    public void onClick(View v) {
        // An id that matches none of the six menu items does nothing.
        int id = v.getId();
        if (id == R.id.me_account_tv) {
            JumpManager.jumpToAccount(activity);
        } else if (id == R.id.me_image_text_tv) {
            JumpManager.jumpToMyImageText(activity);
        } else if (id == R.id.me_video_tv) {
            JumpManager.jumpToMyVideo(activity);
        } else if (id == R.id.me_live_tv) {
            JumpManager.jumpToMyLive(activity);
        } else if (id == R.id.me_about_tv) {
            JumpManager.jumpToAboutUs(activity);
        } else if (id == R.id.me_setting_tv) {
            JumpManager.jumpToSetting(activity);
        }
    }
}
