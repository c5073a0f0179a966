/*
 * Operation codes sent as the "obj" form field of each sync request, telling the servlet which
 * operation a request is; HttpData picks one code per method.
 */
package com.mellatro.data;

public class WebOperator {
	/**
	 * Values go out verbatim, so each must stay distinct and match the servlet's numbering; they
	 * run from "1" to "22", grouped by kind of operation.
	 */
	public final static String Operator_RegisterUser = "1";
	public final static String Operator_CreateOrg = "2";
	public final static String Operator_editMyPersonInfoInOrg = "3";
	public final static String Operator_synMyInfo2Org = "4";
	public final static String Operator_Apply2Org = "5";
	public final static String Operator_UnapplyFromOrg = "6";

	public final static String Operator_DownloadMyOrg = "7";
	public final static String Operator_DownloadOrg = "8";
	public final static String Operator_DownloadDept = "9";
	public final static String Operator_DownloadPerson = "10";
	public final static String Operator_DownloadCustomizedInfo = "11";
	public final static String Operator_DownloadPosition = "12";
	public final static String Operator_DownloadMyUserInfo = "13";

	public final static String Operator_userLogin = "14";
	public final static String Operator_userLogout = "15";

	public final static String Operator_Accept2Org = "16";
	public final static String Operator_Reject2Org = "17";
	public final static String Operator_deleteFromOrg = "18";

	public final static String Operator_changePassword = "19";

	public final static String Operator_addDept = "20";
	public final static String Operator_modifyDept = "21";
	public final static String Operator_deleteDept = "22";
}
