/*
 * Lets the user pick one of eight machine positions, shown as eight rows, and saves the pick under
 * the "machine" key through PreCreateLiveUtil. When the screen opens, initViews reads the stored
 * number, keeps it in selectedMachine and colours that row's check box with the theme colour.
 * Every other box gets the background colour. Each row tap recolours all eight boxes and updates
 * selectedMachine. Only the complete button passes that value to saveSelection, which writes it
 * back and closes the screen. The back button closes the screen without writing, so the stored
 * value stays as it was.
 */
package com.calberia.juxian.activity.livemsg;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calberia.juxian.R;
import com.calberia.juxian.activity.other.BaseFragmentActivity;
import com.calberia.juxian.util.IconfontUtils;
import com.calberia.juxian.util.PreCreateLiveUtil;

/**
 * Desc:机位选择
 */

public class MachineActivity extends BaseFragmentActivity implements View.OnClickListener{
    private TextView backButton;
    private TextView titleView;
    private TextView storeButton;
    private TextView machineOneText,machineThreeText,machineFourText,machineFiveText,chatText;
    private RelativeLayout machineOneLayout,machineTwoLayout,machineThreeLayout,machineFourLayout,machineFiveLayout,machineSixLayout,machineSevenLayout,machineEightLayout;
    /**
     * Refers to this activity. It serves both as the Context for resource and preference calls and
     * as the click listener for every view.
     */
    MachineActivity activity = this;
    /**
     * These boxes show the selection only through their text colour. No code here calls setChecked
     * or isChecked on them, so their checked state plays no part in the saved value.
     */
    private CheckBox machineOneCheck,machineTwoCheck,machineThreeCheck,machineFourCheck,machineFiveCheck,machineSixCheck,machineSevenCheck,machineEightCheck;
    /**
     * Number of the selected machine. It starts as the stored value, which may be 0 when nothing
     * was stored. It is set to 1 to 8 by row taps and read by saveSelection.
     */
    int selectedMachine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initViews, because every findViewById call there looks up views in this
        // layout.
        setContentView(R.layout.juxian_activity_machine);
        initViews();
        // Must come after initViews, because setListeners calls methods on the fields that
        // initViews fills. Reversing the two calls would dereference null views.
        setListeners();
    }



    /**
     * 初始化ui
     */
    private void initViews(){
        // Finds the header and row views, gives the icon views their typeface, and then colours
        // the check boxes to match the stored machine number.
        backButton = (TextView) findViewById(R.id.my_top_back);
        // Gives the back button the typeface from IconfontUtils, so its text is drawn with that
        // font.
        backButton.setTypeface(IconfontUtils.getTypeface(activity));

        titleView = (TextView) findViewById(R.id.my_top_title);
        titleView.setText("机位选择");
        storeButton = (TextView)findViewById(R.id.my_top_store);
        // The store button is hidden unless made visible here. Relabelled as complete, it is the
        // only control that leads to saveSelection.
        storeButton.setVisibility(View.VISIBLE);
        storeButton.setText(R.string.juxian_complete);
        machineOneText = (TextView)findViewById(R.id.tv_machine_one);
        machineOneLayout = (RelativeLayout) findViewById(R.id.machine_one);
        machineTwoLayout = (RelativeLayout) findViewById(R.id.machine_two);
        chatText = (TextView)findViewById(R.id.tv_chat);
        machineThreeLayout = (RelativeLayout)findViewById(R.id.machine_three);
        machineThreeText  =(TextView)findViewById(R.id.tv_machine_three);
        machineFourLayout = (RelativeLayout) findViewById(R.id.machine_four);
        machineFourText  = (TextView)findViewById(R.id.tv_machine_four);
        machineFiveLayout = (RelativeLayout)findViewById(R.id.machine_five);
        machineSixLayout = (RelativeLayout)findViewById(R.id.machine_six);
        machineSevenLayout = (RelativeLayout) findViewById(R.id.machine_seven);
        machineEightLayout = (RelativeLayout)findViewById(R.id.machine_eight);
        machineFiveText  =(TextView)findViewById(R.id.tv_machine_five);
        // Each of the eight check boxes gets the same IconfontUtils typeface. Its text colour then
        // marks whether it is the selected machine.
        machineOneCheck = (CheckBox)findViewById(R.id.live_machine_one_cb);
        machineOneCheck.setTypeface(IconfontUtils.getTypeface(activity));
        machineTwoCheck = (CheckBox)findViewById(R.id.live_machine_two__cb);
        machineTwoCheck.setTypeface(IconfontUtils.getTypeface(activity));
        machineThreeCheck = (CheckBox)findViewById(R.id.live_machine_three_cb);
        machineThreeCheck.setTypeface(IconfontUtils.getTypeface(activity));
        machineFourCheck = (CheckBox)findViewById(R.id.live_machine_four_cb);
        machineFourCheck.setTypeface(IconfontUtils.getTypeface(activity));
        machineFiveCheck = (CheckBox)findViewById(R.id.live_machine_five_cb);
        machineFiveCheck.setTypeface(IconfontUtils.getTypeface(activity));
        machineSixCheck = (CheckBox)findViewById(R.id.live_machine_six_cb);
        machineSixCheck.setTypeface(IconfontUtils.getTypeface(activity));
        machineSevenCheck = (CheckBox)findViewById(R.id.live_machine_seven_cb);
        machineSevenCheck.setTypeface(IconfontUtils.getTypeface(activity));
        machineEightCheck = (CheckBox)findViewById(R.id.live_machine_eight_cb);
        machineEightCheck.setTypeface(IconfontUtils.getTypeface(activity));
        // Reads the same "machine" key that saveSelection writes. The default of 0 is returned
        // when nothing has been stored, and it falls to the default branch of the switch below.
        int currentMachine = PreCreateLiveUtil.getInt(activity,"machine",0);
        // Copying the stored number here means that pressing complete without tapping a row saves
        // the same value again. A value outside 1 to 8 is the exception, because saveSelection
        // turns it into 1.
        selectedMachine = currentMachine;
        // Each case from 1 to 8 gives the theme colour to the box with that number and the
        // background colour to the other seven. For example, a stored 5 highlights only
        // machineFiveCheck.
        switch (currentMachine){
            case 1:
                machineOneCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_theme_color));
                machineTwoCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
                machineThreeCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
                machineFourCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
                machineFiveCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
                machineSixCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
                machineSevenCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
                machineEightCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
                break;
            case 2:
                machineOneCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
                machineTwoCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_theme_color));
                machineThreeCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
                machineFourCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
                machineFiveCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
                machineSixCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
                machineSevenCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
                machineEightCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
                break;
            case 3:
                machineOneCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
                machineTwoCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
                machineThreeCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_theme_color));
                machineFourCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
                machineFiveCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
                machineSixCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
                machineSevenCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
                machineEightCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
                break;
            case 4:
                machineOneCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
                machineTwoCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
                machineThreeCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
                machineFourCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_theme_color));
                machineFiveCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
                machineSixCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
                machineSevenCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
                machineEightCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
                break;
            case 5:
                machineOneCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
                machineTwoCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
                machineThreeCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
                machineFourCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
                machineFiveCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_theme_color));
                machineSixCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
                machineSevenCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
                machineEightCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
                break;
            case 6:
                machineOneCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
                machineTwoCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
                machineThreeCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
                machineFourCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
                machineFiveCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
                machineSixCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_theme_color));
                machineSevenCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
                machineEightCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
                break;
            case 7:
                machineOneCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
                machineTwoCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
                machineThreeCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
                machineFourCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
                machineFiveCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
                machineSixCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
                machineSevenCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_theme_color));
                machineEightCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
                break;
            case 8:
                machineOneCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
                machineTwoCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
                machineThreeCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
                machineFourCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
                machineFiveCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
                machineSixCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
                machineSevenCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
                machineEightCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_theme_color));
                break;
            // Catches any stored number outside 1 to 8, such as the default 0, and highlights
            // machine one. This matches saveSelection, which writes 1 for the same out-of-range
            // values. For example, if nothing was stored, row one appears selected while
            // selectedMachine is still 0, and complete then writes 1.
            default:
                machineOneCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_theme_color));
                machineTwoCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
                machineThreeCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
                machineFourCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
                machineFiveCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
                machineSixCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
                machineSevenCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
                machineEightCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
                break;
        }

    }

    /**
     * 设置监听
     */
    private void setListeners(){
        // The activity handles every click through onClick. The eight rows are registered through
        // their RelativeLayouts, not their check boxes, so onClick sees the row ids machine_one to
        // machine_eight.
        backButton.setOnClickListener(activity);
        storeButton.setOnClickListener(activity);
        machineOneLayout.setOnClickListener(activity);
        machineTwoLayout.setOnClickListener(activity);
        machineThreeLayout.setOnClickListener(activity);
        machineFourLayout.setOnClickListener(activity);
        machineFiveLayout.setOnClickListener(activity);
        machineSixLayout.setOnClickListener(activity);
        machineSevenLayout.setOnClickListener(activity);
        machineEightLayout.setOnClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        // The id of the clicked view picks the branch. An id that matches none of them, for
        // example a check box's own id, changes nothing.
        int id = v.getId();
        if (id == R.id.my_top_back) {
            // Closes without calling saveSelection. Any row taps made since the screen opened are
            // dropped, and the stored "machine" value stays unchanged.
            finish();
        } else if (id == R.id.my_top_store) {
            // Writes selectedMachine to storage before the screen closes. This is the only place
            // where a row choice is persisted.
            saveSelection();
            finish();
        } else if (id == R.id.machine_one) {
            // Every row branch recolours all eight boxes, not just the two that change. This keeps
            // exactly one box in the theme colour whatever was highlighted before. For example,
            // after a stored 5, tapping row one turns box five back to the background colour and
            // box one to the theme colour.
            machineOneCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_theme_color));
            machineTwoCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
            machineThreeCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
            machineFourCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
            machineFiveCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
            machineSixCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
            machineSevenCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
            machineEightCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
            // Records the choice for saveSelection. Nothing is stored until complete is pressed.
            selectedMachine = 1;
        } else if (id == R.id.machine_two) {
            machineOneCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
            machineTwoCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_theme_color));
            machineThreeCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
            machineFourCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
            machineFiveCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
            machineSixCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
            machineSevenCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
            machineEightCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
            selectedMachine = 2;
        } else if (id == R.id.machine_three) {
            machineOneCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
            machineTwoCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
            machineThreeCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_theme_color));
            machineFourCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
            machineFiveCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
            machineSixCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
            machineSevenCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
            machineEightCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
            selectedMachine = 3;
        } else if (id == R.id.machine_four) {
            machineOneCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
            machineTwoCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
            machineThreeCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
            machineFourCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_theme_color));
            machineFiveCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
            machineSixCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
            machineSevenCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
            machineEightCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
            selectedMachine = 4;
        } else if (id == R.id.machine_five) {
            machineOneCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
            machineTwoCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
            machineThreeCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
            machineFourCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
            machineFiveCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_theme_color));
            machineSixCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
            machineSevenCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
            machineEightCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
            selectedMachine = 5;
        } else if (id == R.id.machine_six) {
            machineOneCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
            machineTwoCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
            machineThreeCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
            machineFourCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
            machineFiveCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
            machineSixCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_theme_color));
            machineSevenCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
            machineEightCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
            selectedMachine = 6;
        } else if (id == R.id.machine_seven) {
            machineOneCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
            machineTwoCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
            machineThreeCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
            machineFourCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
            machineFiveCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
            machineSixCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
            machineSevenCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_theme_color));
            machineEightCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
            selectedMachine = 7;
        } else if (id == R.id.machine_eight) {
            machineOneCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
            machineTwoCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
            machineThreeCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
            machineFourCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
            machineFiveCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
            machineSixCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
            machineSevenCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
            machineEightCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_theme_color));
            selectedMachine = 8;
        }
    }

    /**
     * 保存机位
     */
    private void saveSelection(){
      // Maps selectedMachine to the value stored under "machine". The numbers 1 to 8 are written
      // unchanged, and anything else becomes 1. After this, the next initViews always finds a
      // value from 1 to 8.
      switch (selectedMachine){
          case 1:
              PreCreateLiveUtil.setInt(activity,"machine",1);
              break;
          case 2:
              PreCreateLiveUtil.setInt(activity,"machine",2);
              break;
          case 3:
              PreCreateLiveUtil.setInt(activity,"machine",3);
              break;
          case 4:
              PreCreateLiveUtil.setInt(activity,"machine",4);
              break;
          case 5:
              PreCreateLiveUtil.setInt(activity,"machine",5);
              break;
          case 6:
              PreCreateLiveUtil.setInt(activity,"machine",6);
              break;
          case 7:
              PreCreateLiveUtil.setInt(activity,"machine",7);
              break;
          case 8:
              PreCreateLiveUtil.setInt(activity,"machine",8);
              break;
          default:
              // Reached when no row was tapped and the value read at start was outside 1 to 8. For
              // example, a first visit reads 0 and writes 1, which matches the row that initViews
              // highlighted through its default case.
              PreCreateLiveUtil.setInt(activity,"machine",1);
              break;
      }
    }
}
