/*
 * Shows a two-row choice between publishing and not publishing, and returns it to the calling
 * activity. initViews sets the starting choice from the "ispublic" intent extra. It also chooses
 * an image or video hint text from the "content" extra. Row taps uncheck and recolour both check
 * boxes, then check and highlight one of them. The complete button reads that state and returns it
 * as the "public" extra. The back button closes the screen without setting a result.
 */
package com.calberia.juxian.activity.livemsg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calberia.juxian.R;
import com.calberia.juxian.activity.other.BaseFragmentActivity;
import com.calberia.juxian.util.IconfontUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc:是否发布界面
 */

public class PublicActivity extends BaseFragmentActivity implements View.OnClickListener{
    /**
     * After initViews and after each row tap, exactly one of these two boxes is checked and shown
     * in the theme colour.
     */
    private CheckBox publicCheck,notPublicCheck;
    /**
     * Starts as the "ispublic" extra and is overwritten by isPublicSelected when complete is
     * pressed.
     */
    private boolean isPublic;
    private PublicActivity activity = this;
    private TextView titleView;
    private TextView backButton,storeButton,publishHintText;
    private RelativeLayout openLayout,closeLayout;
    /**
     * Holds both check boxes so that a single loop can clear them before one is selected.
     */
    private List<CheckBox> checkBoxes;
    private int contentType;//1为图片，其他为视频


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.juxian_activity_public);
        // initViews must run first, because setListeners calls methods on views that initViews
        // finds.
        initViews();
        setListeners();
    }


    /**
     * 初始化ui
     */
    private void initViews(){
        notPublicCheck = (CheckBox) findViewById(R.id.live_notpublic_cb);
        notPublicCheck.setTypeface(IconfontUtils.getTypeface(activity));
        publicCheck = (CheckBox) findViewById(R.id.live_public_cb);
        publicCheck.setTypeface(IconfontUtils.getTypeface(activity));
        closeLayout = (RelativeLayout) findViewById(R.id.close);
        openLayout = (RelativeLayout) findViewById(R.id.open);

        titleView = (TextView)findViewById(R.id.my_top_title);
        titleView.setText("是否发布");

        backButton = (TextView) findViewById(R.id.my_top_back);
        backButton.setTypeface(IconfontUtils.getTypeface(activity));

        storeButton = (TextView)findViewById(R.id.my_top_store);
        publishHintText = (TextView)findViewById(R.id.textView9);
        storeButton.setVisibility(View.VISIBLE);
        storeButton.setText("完成");
        checkBoxes = new ArrayList<>();
        checkBoxes.add(publicCheck);
        checkBoxes.add(notPublicCheck);
        Intent intent = getIntent();
        // If "ispublic" is missing, it defaults to true, so the public row starts selected. If
        // "content" is missing, it defaults to 0, which selects the video hint below.
        isPublic = intent.getBooleanExtra("ispublic",true);
        contentType = intent.getIntExtra("content",0);

        // Clears both boxes before one is checked, so only one is ever left checked.
        for (CheckBox checkType:checkBoxes){
            checkType.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
            checkType.setChecked(false);
        }
        if (isPublic==false){
            notPublicCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_theme_color));
            notPublicCheck.setChecked(true);
        }else{
            publicCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_theme_color));
            publicCheck.setChecked(true);
        }
        // Only the value 1 selects the image hint. Any other value, including the default 0, shows
        // the video hint.
        if (contentType==1){
            publishHintText.setText(getResources().getString(R.string.juxian_show_publish_image));
        }else {
            publishHintText.setText(getResources().getString(R.string.juxian_show_publish_video));
        }

    }

    /**
     * 设置监听
     */
    private void setListeners(){
        backButton.setOnClickListener(this);
        storeButton.setOnClickListener(this);
        openLayout.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.my_top_back) {
            finish();
        } else if (id == R.id.my_top_store) {
            // This local variable shadows the field of the same name. Its value comes from the
            // current check box state, not from the starting extra.
            boolean isPublic =isPublicSelected();
            Intent data = new Intent();
            data.putExtra("public", isPublic);
            // Returns result code 0 along with the "public" extra.
            setResult(0, data);
            finish();
        } else if (id == R.id.close) {
            // Unchecks and recolours both boxes, then marks not-public. Tapping the same row twice
            // leaves the state unchanged.
            for (CheckBox checkType:checkBoxes){
                checkType.setChecked(false);
                checkType.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
            }
            notPublicCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_theme_color));
            notPublicCheck.setChecked(true);
        } else if (id == R.id.open) {
            for (CheckBox checkType:checkBoxes){
                checkType.setChecked(false);
                checkType.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
            }
            publicCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_theme_color));
            publicCheck.setChecked(true);
        }
    }


    /**
     * 是否发布的结果
     */
    private boolean isPublicSelected(){
        // Only notPublicCheck is read. If it is unchecked, the result is true, whatever state
        // publicCheck is in.
        if (notPublicCheck.isChecked()){
            isPublic = false;
        }else{
            isPublic=true;
        }
        return isPublic;
    }
}
