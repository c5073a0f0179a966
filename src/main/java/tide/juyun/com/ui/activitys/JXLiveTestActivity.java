/*
 * Test screen that opens the live home through JxLiveManager using an activity id, token and
 * session typed into three fields. The jump button first checks that each field is filled, then
 * converts the id to an int and calls startLiveHome. A second button fills the three fields with
 * preset values.
 */
package tide.juyun.com.ui.activitys;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.live.tidemedia.juxian.JxLiveManager;
import com.mellatro.R;

/**
 * 直播参数测试
 */
public class JXLiveTestActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Used as the Context for toasts and for starting the live home.
     */
    private JXLiveTestActivity activity = this;
    private EditText etId;
    private EditText etSession;
    private EditText etToken;
    private ImageView iv_test;
    private TextView testJump, jump;
    /**
     * Filled by validateJump with trimmed field text; jumplive reads them afterwards.
     */
    private String id, token, session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jxlivetest);
        init();
    }

    private void init() {
        etId = (EditText) findViewById(R.id.et_actid);
        etToken = (EditText) findViewById(R.id.et_acttoken);
        etSession = (EditText) findViewById(R.id.et_actsession);
        testJump = (TextView) findViewById(R.id.tv_jump_test);
        jump = (TextView) findViewById(R.id.tv_jump);
        testJump.setOnClickListener(this);
        jump.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_jump:
                if (validateJump()) {
                    jumplive();
                }
                break;
            case R.id.tv_jump_test:
                // Fills all three fields so the jump can be tried without typing.
                etId.setText("3646");
                etSession.setText("YOUR_SESSION");
                etToken.setText("YOUR_TOKEN");
                break;
        }
    }

    /**
     * Fields are checked in the order id, token, session. The first blank one gets a toast and
     * focus, so at most one message shows per tap.
     */
    private boolean validateJump() {
        boolean flag = false;
        id = etId.getText().toString().trim();
        token = etToken.getText().toString().trim();
        session = etSession.getText().toString().trim();
        if (isNull(id)) {
            displayToast(activity, "请输入活动id");
            etId.requestFocus();
        } else if (isNull(token)) {
            displayToast(activity, "请输入token");
            etToken.requestFocus();
        } else if (isNull(session)) {
            displayToast(activity, "请输入session");
            etSession.requestFocus();
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * 跳转直播首页
     */
    private void jumplive() {
        int actId = 0;
        // Validation checks only for blank input, so a non-numeric id such as "12a" makes
        // Integer.valueOf throw NumberFormatException.
        Integer act = Integer.valueOf(id);
        actId = act;
        JxLiveManager.startLiveHome(activity, actId, session, token,false);
    }

    private void jumpLiveTest() {
        int aciId = Integer.valueOf(id);
        JxLiveManager.startLiveHome(activity, aciId, session, token,false);
    }

    public static boolean isNull(String param) {
        // True for null, whitespace-only text or the literal "null" in any case. For example, "  "
        // and "NULL" both count as empty.
        if (param == null || "".equals(param.trim()) || "null".equalsIgnoreCase(param))
            return true;
        return false;
    }

    public static void displayToast(Context mContext, String content) {
        // Long duration, so the hint stays visible while the user corrects the field.
        Toast toast = Toast.makeText(mContext, content, Toast.LENGTH_LONG);
        toast.show();
    }
}
