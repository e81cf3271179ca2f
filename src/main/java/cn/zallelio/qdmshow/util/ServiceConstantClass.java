/*
 * Shared keys, type codes and storage paths, plus one mutable field, logoTitle. The image URL
 * hard-codes its host and port instead of reading InterfaceConstantClass.IP and PORT, so changing
 * those leaves it unchanged. PDFPATH is computed once from external storage when the class loads.
 */
package cn.zallelio.qdmshow.util;

import android.os.Environment;

public class ServiceConstantClass {
	/** 初始化 */
	public static final int INIT = 0;
	/** 更新 */
	public static final int UPDATE = 1;
	/** 地址区分 */
	public static final String INTERFACE = "InterfaceType";
	/** 地址区分 */
	public static final String MULTIINTERFACE = "multiInterface";

	/** 分类区分 */
	public static final String IMAGETYPE = "imageType";
	public static final int TYPES = 3;
	/** json string */
	public static final String JSONTYPE = "jsontype";
	public static final String PDFTYPE = "pdftype";
	/** 历史记录 */
	public static final String COLLECT = "lh00003";
	/** 企业收藏 */
	public static final String COMPANY_COLLECT = "lh00007";
	public static final String COMPANY_COLLECT_AUTHORIZATI = "lh00008";
	public static final String COMPANY_COLLECT_THREE = "lh00009";
	public static final String SCHEME = "lh00002";
	/*** 数据 */
	public static final String SCHEMEDATA = "lh00001";
	/*** 次数 */
	public static final String COUNT = "lh00005";
	public static final String SAVETIME = "lh00004";
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	/**
	 * Relative path with no leading slash, so a File built from it resolves against the process
	 * working directory.
	 */
	public static final String IMAGEPATH = "data/data/cn.zallelio.qdmshow/files/";
	/*** 查看当前ip **/
	public static final String IP_PORT = "../../lh00006";
	/*** 当前品牌名 **/
	public static String logoTitle;

	/**
	 * 图片加载
	 * */
	public static final String IPIMAGE = "app.vendor.example:8081/QDmShowFileService/service/upload/requestFile.ikidyn?fileInfo.key=";
	
	
	/***
	 * pdf的存储路径 用于存储以及读取pdf文件
	 */
	public static final String PDFPATH = Environment.getExternalStorageDirectory().getPath()+"/mshow/pdf/";
}
