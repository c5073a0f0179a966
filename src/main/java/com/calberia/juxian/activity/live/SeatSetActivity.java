/*
 * Lets the user pick one of up to eight camera seats handed in by the caller, then sends the
 * chosen seat number back as an activity result. onCreate inflates the layout, then initView reads
 * the "address", "seatid" and "seatnum" extras to tick the starting seat and reveal one row per
 * seat, and initBtn wires the rows and title buttons to onClick. The seatid field is the shared
 * state: initView sets it, each row tap in onClick overwrites it, and the store button passes it
 * to finish(int). That method returns it under result code 3 with extra "seaturlid", while the
 * back button calls finish() without setting a result.
 */
package com.calberia.juxian.activity.live;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calberia.juxian.R;
import com.calberia.juxian.activity.other.BaseFragmentActivity;
import com.calberia.juxian.bean.SeatBean;
import com.calberia.juxian.util.IconfontUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 机位设置
 */
public class SeatSetActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Row containers for seats 1 to 8. initView only ever sets them VISIBLE, so rows past the seat
     * count keep the visibility the layout gives them; each row is also a click target handled in
     * onClick.
     */
    private RelativeLayout first, second, third, fourth,fiveLayout,sixLayout,sevenLayout,eightLayout;
    /**
     * Icon-font checkboxes, one per seat. Code only changes their checked state and text colour:
     * theme colour marks the selected seat and juxian_app_bg marks the rest.
     */
    private CheckBox machineOneCheck, machineTwoCheck, machineThreeCheck, machineFourCheck,machineFiveCheck,machineSixCheck,machineSevenCheck,machineEightCheck;
    /**
     * Address texts for seats 1 to 8, filled by index from the SeatBean list in initView.
     */
    private TextView addressOneText, addressTwoText, addressThreeText, addressFourText, addressFiveText, addressSixText,addressSevenText,addressEightText;
    Intent intent;
    private TextView machineOne, machineTwo, machineThree, machineFour, machineFive;
    private TextView back, title, storeBtn;
    private TextView live_chat;
    /**
     * Currently selected seat, 1 to 8. initView sets it from the "seatid" extra (1 when the extra
     * is missing or outside 1..8), and every row tap overwrites it.
     */
    private int seatid;
    /**
     * Seat entries from the caller, read by position: entry 0 fills seat 1's address, entry 1 seat
     * 2's, and so on. It may be null, in which case the address texts are left as the layout has
     * them.
     */
    private List<SeatBean> list;
    /**
     * Context passed to every IconfontUtils call for typefaces and colours.
     */
    SeatSetActivity activity = SeatSetActivity.this;
    /**
     * All eight seat checkboxes, added in the order 1, 5, 4, 2, 3, 6, 7, 8. The order does not
     * matter because the list is only looped over to clear every box at once.
     */
    List<CheckBox> list1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before initView, because findViewById returns views only from
        // the inflated layout. initBtn must follow initView, because it uses the views that
        // initView assigns.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.juxian_activity_seat_set);
        initView();
        initBtn();
    }


    /**
     * 各控件初始化
     */
    private void initView() {
        intent = getIntent();
        // Unchecked cast, so the extra must be a serialized List of SeatBean. When the extra is
        // absent the result is null, which each address branch below checks before reading the
        // list.
        list = (List<SeatBean>) intent.getSerializableExtra("address");
        back = (TextView) findViewById(R.id.my_top_back);
        back.setTypeface(IconfontUtils.getTypeface(activity));
        title = (TextView) findViewById(R.id.my_top_title);
        title.setText("选择机位");
        storeBtn = (TextView) findViewById(R.id.my_top_store);
        storeBtn.setVisibility(View.VISIBLE);
        machineOne = (TextView) findViewById(R.id.tv_machine_one);
        //机位1
        machineOneCheck = (CheckBox) findViewById(R.id.live_machine_one_cb);
        machineOneCheck.setTypeface(IconfontUtils.getTypeface(activity));
        //机位2
        machineTwoCheck = (CheckBox) findViewById(R.id.live_machine_two__cb);
        machineTwoCheck.setTypeface(IconfontUtils.getTypeface(activity));
        live_chat = (TextView) findViewById(R.id.tv_chat);
        //机位3
        machineThreeCheck = (CheckBox) findViewById(R.id.live_machine_three_cb);
        machineThreeCheck.setTypeface(IconfontUtils.getTypeface(activity));
        machineThree = (TextView) findViewById(R.id.tv_machine_three);
        //机位4
        machineFourCheck = (CheckBox) findViewById(R.id.live_machine_four_cb);
        machineFourCheck.setTypeface(IconfontUtils.getTypeface(activity));
        machineFour = (TextView) findViewById(R.id.tv_machine_four);
        //机位5
        machineFiveCheck=(CheckBox)findViewById(R.id.live_machine_five_cb);
        machineFiveCheck.setTypeface(IconfontUtils.getTypeface(activity));
        //机位6
        machineSixCheck=(CheckBox)findViewById(R.id.live_machine_six_cb);
        machineSixCheck.setTypeface(IconfontUtils.getTypeface(activity));
        //机位7
        machineSevenCheck=(CheckBox)findViewById(R.id.live_machine_seven_cb);
        machineSevenCheck.setTypeface(IconfontUtils.getTypeface(activity));
        //机位8
        machineEightCheck=(CheckBox)findViewById(R.id.live_machine_eight_cb);
        machineEightCheck.setTypeface(IconfontUtils.getTypeface(activity));
        //机位5文本
        machineFive=(TextView)findViewById(R.id.tv_machine_five);

        //布局文件
        first = (RelativeLayout) findViewById(R.id.machine_one);
        second = (RelativeLayout) findViewById(R.id.machine_two);
        third = (RelativeLayout) findViewById(R.id.machine_three);
        fourth = (RelativeLayout) findViewById(R.id.machine_four);
        fiveLayout=(RelativeLayout)findViewById(R.id.machine_five);
        sixLayout=(RelativeLayout)findViewById(R.id.machine_six);
        sevenLayout=(RelativeLayout)findViewById(R.id.machine_seven);
        eightLayout=(RelativeLayout)findViewById(R.id.machine_eight);

        addressOneText = (TextView) findViewById(R.id.tv_seat_address_one);
        addressTwoText = (TextView) findViewById(R.id.tv_seat_address_two);
        addressThreeText = (TextView) findViewById(R.id.tv_seat_address_three);
        addressFourText = (TextView) findViewById(R.id.tv_seat_address_four);
        // The fifth address view's id has no number suffix, unlike the other seven.
        addressFiveText = (TextView) findViewById(R.id.tv_seat_address);
        addressSixText = (TextView) findViewById(R.id.tv_seat_address_six);
        addressSevenText = (TextView) findViewById(R.id.tv_seat_address_seven);
        addressEightText = (TextView) findViewById(R.id.tv_seat_address_eight);

        // Holds every checkbox so onClick can uncheck them all in one loop.
        list1 = new ArrayList<>();
        list1.add(machineOneCheck);
        list1.add(machineFiveCheck);
        list1.add(machineFourCheck);
        list1.add(machineTwoCheck);
        list1.add(machineThreeCheck);
        list1.add(machineSixCheck);
        list1.add(machineSevenCheck);
        list1.add(machineEightCheck);

        // Picks the initially ticked seat, default 1. For example, an extra of 6 checks
        // machineSixCheck, colours it with the theme colour and sets seatid to 6. A value of 0 or
        // 9 falls to default and behaves like 1.
        switch (intent.getIntExtra("seatid", 1)) {
            case 1:
                machineOneCheck.setChecked(true);
                machineOneCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_theme_color));
                seatid = 1;
                break;
            case 2:
                machineTwoCheck.setChecked(true);
                machineTwoCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_theme_color));
                seatid = 2;
                break;
            case 3:
                machineThreeCheck.setChecked(true);
                machineThreeCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_theme_color));
                seatid = 3;
                break;
            case 4:
                machineFourCheck.setChecked(true);
                machineFourCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_theme_color));
                seatid = 4;
                break;
            case 5:
                machineFiveCheck.setChecked(true);
                machineFiveCheck.setTextColor(IconfontUtils.getColor(activity,R.color.juxian_theme_color));
                seatid=5;
                break;
            case 6:
                machineSixCheck.setChecked(true);
                machineSixCheck.setTextColor(IconfontUtils.getColor(activity,R.color.juxian_theme_color));
                seatid=6;
                break;
            case 7:
                machineSevenCheck.setChecked(true);
                machineSevenCheck.setTextColor(IconfontUtils.getColor(activity,R.color.juxian_theme_color));
                seatid=7;
                break;
            case 8:
                machineEightCheck.setChecked(true);
                machineEightCheck.setTextColor(IconfontUtils.getColor(activity,R.color.juxian_theme_color));
                seatid=8;
                break;
            default:
                machineOneCheck.setChecked(true);
                machineOneCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_theme_color));
                seatid = 1;
                break;
        }


        //获取机位数
        switch (intent.getIntExtra("seatnum", 1)) {
            // The seat count decides how many rows show. Case n makes rows 1..n visible and, when
            // list is non-null, copies the seat URLs from list.get(0) to list.get(n-1) into the
            // matching address texts. The list must then hold at least n entries, or get throws
            // IndexOutOfBoundsException. For example, seatnum 3 shows the first, second and third
            // rows, filled from entries 0, 1 and 2.
            case 1:
                first.setVisibility(View.VISIBLE);
                // A null list leaves the address text untouched but still shows the row.
                if (list != null)
                    addressOneText.setText(list.get(0).getSeat_url());


                break;
            case 2:
                first.setVisibility(View.VISIBLE);
                second.setVisibility(View.VISIBLE);
                if (list != null) {
                    addressOneText.setText(list.get(0).getSeat_url());
                    addressTwoText.setText(list.get(1).getSeat_url());
                }
                break;
            case 3:
                first.setVisibility(View.VISIBLE);
                second.setVisibility(View.VISIBLE);
                third.setVisibility(View.VISIBLE);
                if (list != null) {
                    addressOneText.setText(list.get(0).getSeat_url());
                    addressTwoText.setText(list.get(1).getSeat_url());
                    addressThreeText.setText(list.get(2).getSeat_url());
                }
                break;
            case 4:
                first.setVisibility(View.VISIBLE);
                second.setVisibility(View.VISIBLE);
                third.setVisibility(View.VISIBLE);
                fourth.setVisibility(View.VISIBLE);
                if (list != null) {
                    addressOneText.setText(list.get(0).getSeat_url());
                    addressTwoText.setText(list.get(1).getSeat_url());
                    addressThreeText.setText(list.get(2).getSeat_url());
                    addressFourText.setText(list.get(3).getSeat_url());
                }
                break;
            // Counts 5 to 8 extend the same pattern with fiveLayout to eightLayout and entries 4
            // to 7.
            case 5:
                first.setVisibility(View.VISIBLE);
                second.setVisibility(View.VISIBLE);
                third.setVisibility(View.VISIBLE);
                fourth.setVisibility(View.VISIBLE);
                fiveLayout.setVisibility(View.VISIBLE);
                if (list != null) {
                    addressOneText.setText(list.get(0).getSeat_url());
                    addressTwoText.setText(list.get(1).getSeat_url());
                    addressThreeText.setText(list.get(2).getSeat_url());
                    addressFourText.setText(list.get(3).getSeat_url());
                    addressFiveText.setText(list.get(4).getSeat_url());
                }
                break;
            case 6:
                first.setVisibility(View.VISIBLE);
                second.setVisibility(View.VISIBLE);
                third.setVisibility(View.VISIBLE);
                fourth.setVisibility(View.VISIBLE);
                fiveLayout.setVisibility(View.VISIBLE);
                sixLayout.setVisibility(View.VISIBLE);
                if (list != null) {
                    addressOneText.setText(list.get(0).getSeat_url());
                    addressTwoText.setText(list.get(1).getSeat_url());
                    addressThreeText.setText(list.get(2).getSeat_url());
                    addressFourText.setText(list.get(3).getSeat_url());
                    addressFiveText.setText(list.get(4).getSeat_url());
                    addressSixText.setText(list.get(5).getSeat_url());
                }
                break;
            case 7:
                first.setVisibility(View.VISIBLE);
                second.setVisibility(View.VISIBLE);
                third.setVisibility(View.VISIBLE);
                fourth.setVisibility(View.VISIBLE);
                fiveLayout.setVisibility(View.VISIBLE);
                sixLayout.setVisibility(View.VISIBLE);
                sevenLayout.setVisibility(View.VISIBLE);
                if (list != null) {
                    addressOneText.setText(list.get(0).getSeat_url());
                    addressTwoText.setText(list.get(1).getSeat_url());
                    addressThreeText.setText(list.get(2).getSeat_url());
                    addressFourText.setText(list.get(3).getSeat_url());
                    addressFiveText.setText(list.get(4).getSeat_url());
                    addressSixText.setText(list.get(5).getSeat_url());
                    addressSevenText.setText(list.get(6).getSeat_url());
                }
                break;
            case 8:
                first.setVisibility(View.VISIBLE);
                second.setVisibility(View.VISIBLE);
                third.setVisibility(View.VISIBLE);
                fourth.setVisibility(View.VISIBLE);
                fiveLayout.setVisibility(View.VISIBLE);
                sixLayout.setVisibility(View.VISIBLE);
                sevenLayout.setVisibility(View.VISIBLE);
                eightLayout.setVisibility(View.VISIBLE);
                if (list != null) {
                    addressOneText.setText(list.get(0).getSeat_url());
                    addressTwoText.setText(list.get(1).getSeat_url());
                    addressThreeText.setText(list.get(2).getSeat_url());
                    addressFourText.setText(list.get(3).getSeat_url());
                    addressFiveText.setText(list.get(4).getSeat_url());
                    addressSixText.setText(list.get(5).getSeat_url());
                    addressSevenText.setText(list.get(6).getSeat_url());
                    addressEightText.setText(list.get(7).getSeat_url());
                }

                break;
            // Any count outside 1..8, or a missing extra, is treated as a single seat, so list
            // needs at least one entry here too.
            default:
                first.setVisibility(View.VISIBLE);
                if (list != null) {
                    addressOneText.setText(list.get(0).getSeat_url());
                }
                break;
        }
    }

    /**
     * 各控件绑定事件
     */
    private void initBtn() {
        // Only the rows and the two title buttons get this listener; the checkboxes themselves get
        // none, so code changes the selection only through the row branches in onClick.
        back.setOnClickListener(this);
        storeBtn.setOnClickListener(this);
        first.setOnClickListener(this);
        second.setOnClickListener(this);
        third.setOnClickListener(this);
        fourth.setOnClickListener(this);
        fiveLayout.setOnClickListener(this);
        sixLayout.setOnClickListener(this);
        sevenLayout.setOnClickListener(this);
        eightLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id with an if chain. Ids are compared with ==, so each
        // branch must match exactly one view registered in initBtn.
        int id = view.getId();
        if (id == R.id.my_top_back) {
            // Leaves without calling setResult, so the caller gets no "seaturlid" from this path.
            finish();
        } else if (id == R.id.my_top_store) { //完成
            // Returns whichever seat is selected now. If the user never tapped a row, that is the
            // seat initView picked from the "seatid" extra.
            finish(seatid);
        } else if (id == R.id.machine_one) {  //机位1
            // Clears every checkbox and resets its colour before ticking the tapped one, which
            // keeps exactly one seat selected. Without this loop, the previous choice would stay
            // checked next to the new one. For example, with seat 1 selected, tapping
            // machine_three unchecks all eight, checks machineThreeCheck and sets seatid to 3.
            for (CheckBox c : list1) {
                c.setChecked(false);
                c.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
            }

            machineOneCheck.setChecked(true);
            machineOneCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_theme_color));
            seatid = 1;

        } else if (id == R.id.machine_two) {  //机位2
            // Same clear-then-tick pattern; only the checkbox and the seatid value differ. The
            // same holds for each branch below.
            for (CheckBox c : list1) {
                c.setChecked(false);
                c.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
            }
            machineTwoCheck.setChecked(true);
            machineTwoCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_theme_color));
            seatid = 2;
        } else if (id == R.id.machine_three) {    //机位3
            for (CheckBox c : list1) {
                c.setChecked(false);
                c.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
            }
            machineThreeCheck.setChecked(true);
            machineThreeCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_theme_color));
            seatid = 3;
        } else if (id == R.id.machine_four) { //机位4
            for (CheckBox c : list1) {
                c.setChecked(false);
                c.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
            }
            machineFourCheck.setChecked(true);
            machineFourCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_theme_color));
            seatid = 4;
        } else if (id == R.id.machine_five) { //机位5
            for (CheckBox c : list1) {
                c.setChecked(false);
                c.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
            }
            machineFiveCheck.setChecked(true);
            machineFiveCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_theme_color));
            seatid = 5;
        } else if (id == R.id.machine_six) {
            for (CheckBox c : list1) {
                c.setChecked(false);
                c.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
            }
            machineSixCheck.setChecked(true);
            machineSixCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_theme_color));
            seatid = 6;
        } else if (id == R.id.machine_seven) {
            for (CheckBox c : list1) {
                c.setChecked(false);
                c.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
            }
            machineSevenCheck.setChecked(true);
            machineSevenCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_theme_color));
            seatid = 7;
        } else if (id == R.id.machine_eight) {
            for (CheckBox c : list1) {
                c.setChecked(false);
                c.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
            }
            machineEightCheck.setChecked(true);
            machineEightCheck.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_theme_color));
            seatid = 8;
        }
    }

    /**
     * 点击完成事件调用，返回所选机位
     *
     * @param seatid 机位ID
     */
    private void finish(int seatid) {
        // Builds a fresh Intent rather than reusing the launching one, so the only extra it
        // carries is "seaturlid". The caller must read that key under result code 3.
        Intent intent = new Intent();
        intent.putExtra("seaturlid", seatid);
        // setResult must come before finish() for the result to be delivered. The parameter
        // shadows the field, but every call passes the field's current value.
        setResult(3, intent);
        finish();
    }
}
