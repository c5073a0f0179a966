/*
 * Tests the company-account tab and a company's home page on a tall screen, so list rows can be
 * found by text. companyTab starts the launcher on that tab and waits for the list. openCompany
 * taps the known row and returns the started home activity, so it needs companyTab's list to be
 * loaded first.
 */
package tide.juyun.com.user;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mellatro.R;

import org.junit.Test;
import org.robolectric.annotation.Config;

import tide.juyun.com.AppHarness;
import tide.juyun.com.app.MyApplication;
import tide.juyun.com.ui.activitys.CompanyHomeActivity;
import tide.juyun.com.ui.activitys.LoginNewActivity;
import tide.juyun.com.ui.activitys.MainActivitySecond;
import tide.juyun.com.utils.SharePreUtil;

import static tide.juyun.com.AppHarness.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 企业号页签与企业号主页（屏幕够高，列表整屏排开） */
@Config(qualifiers = "w360dp-h4000dp")
public class CompanyTest extends UserKit {

    /** J30 企业号：没登录点关注先去登录；登录后关注，列表显示已关注、1粉丝；点进主页显示简介、粉丝数和已关注 */
    @Test
    public void followAnOrganisationThenOpenItsHome() {
        MainActivitySecond home = companyTab();
        // The first follow tap while logged out leads to login; after the password login the same
        // list is tapped again.
        tap(find(home.getWindow().getDecorView(), "关注"));
        passwordLogin(next(LoginNewActivity.class), READER, PASSWORD);
        tap(find(home.getWindow().getDecorView(), "关注"));
        waitText(home, "已关注");
        // The fan count reads 1 after this reader's follow.
        assertTrue(AppHarness.texts(home).contains("1粉丝"));

        CompanyHomeActivity company = openCompany(home);
        waitText(company, "简介：潮汐融媒官方企业号");
        assertEquals("1", ((TextView) company.findViewById(R.id.tv_fans)).getText().toString());
        assertEquals("已关注", ((TextView) company.findViewById(R.id.tv_edit)).getText().toString());
    }

    /** J33 分享：面板按服务端配置列出微信、QQ、微博，关掉的平台不列；复制链接得到企业号的分享地址 */
    @Test
    public void shareSheetListsTheConfiguredPlatformsAndCopiesTheLink() {
        // appConfig is loaded first so the share sheet can list platforms from the server
        // configuration.
        AppHarness.appConfig();
        CompanyHomeActivity company = openCompany(companyTab());
        waitText(company, "潮汐融媒");
        click(company, R.id.btnRight);
        View sheet = shadowOf(MyApplication.getInstance()).getLatestPopupWindow().getContentView();
        // With the default configuration every platform entry must be visible.
        for (int id : new int[]{R.id.weixin_tv, R.id.weixin_cicle_tv, R.id.qq_tv, R.id.qzone_tv, R.id.sina_tv}) {
            assertTrue(sheet.findViewById(id).isShown());
        }
        AppHarness.click(sheet.findViewById(R.id.copy_tv));
        waitToast("复制成功");
        ClipboardManager clipboard = (ClipboardManager) company.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://tide.cloudhost.example/company/1/dynamic/list.shtml", clipboard.getText().toString());

        // Setting this preference to 1 hides the QQ entry when the sheet is opened again, while
        // WeChat stays.
        SharePreUtil.saveString(company, "is_qq_relative_show", "1");
        click(company, R.id.btnRight);
        sheet = shadowOf(MyApplication.getInstance()).getLatestPopupWindow().getContentView();
        assertFalse(sheet.findViewById(R.id.qq_tv).isShown());
        assertTrue(sheet.findViewById(R.id.weixin_tv).isShown());
    }

    /** 启动器切到底部“企业号”，等列表载入 */
    private static MainActivitySecond companyTab() {
        MainActivitySecond home = AppHarness.launcher();
        // btn_order is the bottom tab for company accounts; the wait confirms the list has loaded.
        AppHarness.click(home.findViewById(R.id.btn_order));
        waitText(home, "潮汐融媒");
        return home;
    }

    /** 在企业号列表点“潮汐融媒”那一行 */
    private static CompanyHomeActivity openCompany(MainActivitySecond home) {
        tap(find(home.getWindow().getDecorView(), "潮汐融媒"));
        return next(CompanyHomeActivity.class);
    }
}
