package tide.juyun.com.constants;

/**
 * 打包配置
 */
public class AutoPackageConstant {
	// 聚现直播的企业编号
	public static final String Juxian_CompanyKey = "tide-company";
}
