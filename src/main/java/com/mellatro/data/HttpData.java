/*
 * Client for the sync service: each method except getVersionInfo posts a form to urlPrefix +
 * "/SynServlet" through HttpUtil.postUrl. The "obj" field holds a WebOperator code naming the
 * operation, and the other fields carry its arguments. The caller's MyCookieStore is handed to
 * every post, so one store can be shared from login through the later calls. Methods return the
 * raw response text and leave parsing to the caller, while getVersionInfo fetches a given URL with
 * HttpUtil.getUrl and maps the reply with Gson.
 */
package com.mellatro.data;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hillpool.model.VersionInfo;
import com.hillpool.utils.HttpUtil;
import com.hillpool.utils.MyCookieStore;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpHost;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpData {
	HttpClient client = null;
	HttpHost host = null;
	Context context;
	/**
	 * Every request URL is built from this prefix; the same host and port are repeated in init, so
	 * a server change must edit both.
	 */
	String urlPrefix = "http://service.example:80/Interface";

	public HttpData(Context c) {
		init(c);
	}

	/**
	 * Calling init again swaps in a new DefaultHttpClient and host and replaces the stored
	 * context.
	 */
	public void init(Context c) {
		context = c;
		client = new DefaultHttpClient();
		host = new HttpHost("service.example", 80);
	}

	/**
	 * Posts obj "14" with account and password as plain form fields; login and logout are the only
	 * calls that pass true as postUrl's last argument.
	 */
	public String login(String Account, String Password, MyCookieStore cs)
			throws ClientProtocolException, IOException {
			String url = urlPrefix + "/SynServlet";
			Map<String, String> params = new HashMap<String, String>();
			params.put("obj", WebOperator.Operator_userLogin);
			params.put("account", Account);
			params.put("password", Password);
			return HttpUtil.postUrl(url, params, cs, true);

	}

	/**
	 * Posts only obj "15", so the cookie store is the sole per-user input.
	 */
	public String logout(MyCookieStore cs) throws ClientProtocolException,
			IOException {
		String url = urlPrefix + "/SynServlet";
		Map<String, String> params = new HashMap<String, String>();
		params.put("obj", WebOperator.Operator_userLogout);
		return HttpUtil.postUrl(url, params, cs, true);
	}

	/**
	 * Posts obj "8" with orgId; downloadMyOrg below differs only in sending obj "7" with userId
	 * instead.
	 */
	public String downloadOrg(String orgId, MyCookieStore cs) throws Exception {
		String url = urlPrefix + "/SynServlet";
		Map<String, String> params = new HashMap<String, String>();
		params.put("obj", WebOperator.Operator_DownloadOrg);
		params.put("orgId", orgId);
		return HttpUtil.postUrl(url, params, cs, false);
	}

	public String downloadMyOrg(String userId, MyCookieStore cs)
			throws Exception {
		String url = urlPrefix + "/SynServlet";
		Map<String, String> params = new HashMap<String, String>();
		params.put("obj", WebOperator.Operator_DownloadMyOrg);
		params.put("userId", userId);
		return HttpUtil.postUrl(url, params, cs, false);
	}

	/**
	 * Posts obj "9" with orgId; lastUpdateTime is sent unchanged, so its format must match what
	 * the servlet expects.
	 */
	public String downloadDept(String orgId, String lastUpdateTime,
			MyCookieStore cs) throws Exception {
		String url = urlPrefix + "/SynServlet";
		Map<String, String> params = new HashMap<String, String>();
		params.put("obj", WebOperator.Operator_DownloadDept);
		params.put("orgId", orgId);
		params.put("lastUpdateTime", lastUpdateTime);
		return HttpUtil.postUrl(url, params, cs, false);
	}

	/**
	 * Example: downloadPerson("o1", "1", "t", cs) posts obj=10, orgId=o1, status=1,
	 * lastUpdateTime=t.
	 */
	public String downloadPerson(String orgId, String status,String lastUpdateTime,
			MyCookieStore cs) throws Exception {
		String url = urlPrefix + "/SynServlet";
		Map<String, String> params = new HashMap<String, String>();
		params.put("obj", WebOperator.Operator_DownloadPerson);
		params.put("orgId", orgId);
		params.put("status", status);
		params.put("lastUpdateTime", lastUpdateTime);
		return HttpUtil.postUrl(url, params, cs, false);
	}

	/**
	 * Posts only obj "13", so the cookie store is the sole per-user input.
	 */
	public String downloadMyUserInfo(MyCookieStore cs) throws Exception {
		String url = urlPrefix + "/SynServlet";
		Map<String, String> params = new HashMap<String, String>();
		params.put("obj", WebOperator.Operator_DownloadMyUserInfo);
		return HttpUtil.postUrl(url, params, cs, false);
	}

	/**
	 * Posts obj "11" with orgId.
	 */
	public String downloadCustomizedInfo(String orgId, MyCookieStore cs)
			throws Exception {
		String url = urlPrefix + "/SynServlet";
		Map<String, String> params = new HashMap<String, String>();
		params.put("obj", WebOperator.Operator_DownloadCustomizedInfo);
		params.put("orgId", orgId);
		return HttpUtil.postUrl(url, params, cs, false);
	}

	/**
	 * Posts obj "1" with the caller's JSON text and isEdit flag, both sent as given without
	 * checks.
	 */
	public String registerUser(String json, String isEdit, MyCookieStore cs)
			throws Exception {
		String url = urlPrefix + "/SynServlet";
		Map<String, String> params = new HashMap<String, String>();
		params.put("obj", WebOperator.Operator_RegisterUser);
		params.put("json", json);
		params.put("isEdit", isEdit);
		return HttpUtil.postUrl(url, params, cs, false);
	}

	/**
	 * Posts obj "4" with the JSON text; createOrg below has the same shape with obj "2".
	 */
	public String synMyInfo2Org(String json, MyCookieStore cs) throws Exception {
		String url = urlPrefix + "/SynServlet";
		Map<String, String> params = new HashMap<String, String>();
		params.put("obj", WebOperator.Operator_synMyInfo2Org);
		params.put("json", json);
		return HttpUtil.postUrl(url, params, cs, false);
	}

	public String createOrg(String json, MyCookieStore cs) throws Exception {
		String url = urlPrefix + "/SynServlet";
		Map<String, String> params = new HashMap<String, String>();
		params.put("obj", WebOperator.Operator_CreateOrg);
		params.put("json", json);
		return HttpUtil.postUrl(url, params, cs, false);
	}

	/**
	 * Posts obj "5"; unlike the other JSON posts it also sends an account and password beside the
	 * JSON.
	 */
	public String apply2Org(String account, String password, String json,
			MyCookieStore cs) throws Exception {
		String url = urlPrefix + "/SynServlet";
		Map<String, String> params = new HashMap<String, String>();
		params.put("obj", WebOperator.Operator_Apply2Org);
		params.put("account", account);
		params.put("password", password);
		params.put("json", json);
		return HttpUtil.postUrl(url, params, cs, false);
	}

	/**
	 * Accept, delete and reject share one shape: ids is sent as a single string, with obj "16",
	 * "18" and "17" respectively.
	 */
	public String accept2Org(String ids, MyCookieStore cs) throws Exception {
		String url = urlPrefix + "/SynServlet";
		Map<String, String> params = new HashMap<String, String>();
		params.put("obj", WebOperator.Operator_Accept2Org);
		params.put("ids", ids);
		return HttpUtil.postUrl(url, params, cs, false);
	}

	public String deleteFromOrg(String ids, MyCookieStore cs) throws Exception {
		String url = urlPrefix + "/SynServlet";
		Map<String, String> params = new HashMap<String, String>();
		params.put("obj", WebOperator.Operator_deleteFromOrg);
		params.put("ids", ids);
		return HttpUtil.postUrl(url, params, cs, false);
	}

	public String reject2Org(String ids, MyCookieStore cs) throws Exception {
		String url = urlPrefix + "/SynServlet";
		Map<String, String> params = new HashMap<String, String>();
		params.put("obj", WebOperator.Operator_Reject2Org);
		params.put("ids", ids);
		return HttpUtil.postUrl(url, params, cs, false);
	}

	/**
	 * The department calls send the JSON text with obj "20", "21" and "22"; deleteDept also takes
	 * JSON, not a bare id.
	 */
	public String addDept(String json, MyCookieStore cs) throws Exception {
		String url = urlPrefix + "/SynServlet";
		Map<String, String> params = new HashMap<String, String>();
		params.put("obj", WebOperator.Operator_addDept);
		params.put("json", json);
		return HttpUtil.postUrl(url, params, cs, false);
	}

	public String modifyDept(String json, MyCookieStore cs) throws Exception {
		String url = urlPrefix + "/SynServlet";
		Map<String, String> params = new HashMap<String, String>();
		params.put("obj", WebOperator.Operator_modifyDept);
		params.put("json", json);
		return HttpUtil.postUrl(url, params, cs, false);
	}
	
	public String deleteDept(String json, MyCookieStore cs) throws Exception {
		String url = urlPrefix + "/SynServlet";
		Map<String, String> params = new HashMap<String, String>();
		params.put("obj", WebOperator.Operator_deleteDept);
		params.put("json", json);
		return HttpUtil.postUrl(url, params, cs, false);
	}

	/**
	 * Posts obj "3" with the JSON text.
	 */
	public String editMyPersonInfoInOrg(String json, MyCookieStore cs)
			throws Exception {
		String url = urlPrefix + "/SynServlet";
		Map<String, String> params = new HashMap<String, String>();
		params.put("obj", WebOperator.Operator_editMyPersonInfoInOrg);
		params.put("json", json);
		return HttpUtil.postUrl(url, params, cs, false);
	}

	/**
	 * Posts obj "6" with both userId and orgId.
	 */
	public String unapplyFromOrg(String userId, String orgId, MyCookieStore cs)
			throws Exception {
		String url = urlPrefix + "/SynServlet";
		Map<String, String> params = new HashMap<String, String>();
		params.put("obj", WebOperator.Operator_UnapplyFromOrg);
		params.put("userId", userId);
		params.put("orgId", orgId);
		return HttpUtil.postUrl(url, params, cs, false);
	}

	/**
	 * Posts obj "19"; both passwords travel as plain form fields next to userId.
	 */
	public String changePwd(String userId, String oldPwd, String newPwd,
			MyCookieStore cs) throws Exception {
		String url = urlPrefix + "/SynServlet";
		Map<String, String> params = new HashMap<String, String>();
		params.put("obj", WebOperator.Operator_changePassword);
		params.put("userId", userId);
		params.put("oldPwd", oldPwd);
		params.put("newPwd", newPwd);
		return HttpUtil.postUrl(url, params, cs, false);
	}

	/**
	 * 版本更新时，从服务器端获取最新版本信息
	 */
	public VersionInfo getVersionInfo(String URL) throws Exception {
		// Any failure, from the request or from parsing, is replaced by a generic Exception with a
		// fixed message, dropping the original cause.
		VersionInfo info = null;
		String newVersionInfo = "";
		try {
			newVersionInfo = HttpUtil.getUrl(URL);
			// A TypeToken of a non-generic class yields the same Type as VersionInfo.class.
			Type listType = new TypeToken<VersionInfo>() {
			}.getType();
			Gson gson = new Gson();
			// Gson returns null for an empty reply, so info can come back null without an
			// exception.
			info = gson.fromJson(newVersionInfo, listType);
		} catch (Exception e) {
			throw new Exception("获取最新版本信息出错！");
		}

		return info;
	}
}
