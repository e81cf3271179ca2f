/*
 * Central table of server endpoint paths, plus a few pieces of app-wide mutable state. The scheme,
 * host, port and service root are plain statics. QDSerializableUtil names its cache folder from IP
 * and PORT, so reassigning them at runtime also switches which cache folder is read and written.
 * Most paths are relative strings grouped by a leading segment such as service, usercenter,
 * company, toolplatform or serviceplatform, and several constants hold identical strings under
 * different names. The fields at the end hold integers, bitmap maps and id lists shared across the
 * whole process with no synchronization.
 */
package cn.zallelio.qdmshow.util;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All members are static, so they are reached through the class name, and any field without final
 * can be reassigned by any code in the process.
 */
public class InterfaceConstantClass {
	/**
	 * Scheme prefix that already includes the colon and both slashes, so a host can be appended
	 * directly.
	 */
	public static final String HTTP = "http://";
	/**
	 * Secure counterpart of HTTP with the same shape.
	 */
	public static final String HTTPS = "https://";
	/**
	 * Not final, so it can be reassigned at runtime; QDSerializableUtil hashes IP together with
	 * PORT to name its cache folder, so each host keeps its own cached objects.
	 */
	public static String IP = "app.vendor.example";//外网
	/**
	 * Begins and ends with a slash, while the relative paths below carry no leading slash, so
	 * SERVICE followed by one of them gives single slashes, e.g.
	 * /QDMshowServices/service/base/getHot.
	 */
	public static String SERVICE = "/QDMshowServices/";
	/**
	 * Mutable like IP, and a change here also changes the cache folder name computed in
	 * QDSerializableUtil.
	 */
	public static Integer PORT =8081;
	/**连接超时时间(毫秒)*/
    public final static int CONNECTTIMEOUT = 5000;  
    /**
     * Separate from CONNECTTIMEOUT although it holds the same 5000.
     */
    public final static int READTIMEOUT = 5000;  
    /**
     * Ends with a question mark so query parameters can follow it directly; GETVERSION below shows
     * the joined form, a path plus .ikidyn? plus name=value pairs separated by &.
     */
    public final static String SUFFIX=".ikidyn?";
    /** 获取公用底部标面信息 */
    public final static String GETBOTTOMTABAR = "service/base/getBottomTabar";
    /** 获取服务中部标面信息  */
    public final static String GETBARDTABBAR = "service/brand/getBardTabbar";
    /**获取品牌文章 */
    public final static String GETNEWS = "service/brand/getNews";
    /**获取企业简介，品牌视频，访问官网*/
    public final static String GETCOMPANYDETAILED = "service/base/getCompanyDetailedContact";
    /**
     * Holds exactly the same string as GETCOMPANYDETAILED, so either name reaches the same
     * endpoint.
     */
    public final static String GETCOMPANYDETAILEDCONTACT = "service/base/getCompanyDetailedContact";//最新版
    /** 获取品牌图片*/
    public final static String GETEPUBLICATIONS = "service/brand/getEPublications";
    /**获取行业服务*/
    public final static String GETINDUSTRYTYPE="service/serve/getIndustryType";
    /** 获取服务车间有无订单 */
    public final static String GETISPUSH = "service/serve/getisPush";
    
    /**获取服务问卷调查 */
    public final static String GETSERVEQUESTIONNAIRE = "service/serve/getServeQuestionnaire";
    
    /**获取服务问卷调查问题 */
    public final static String GETSENDFAULT = "service/serve/getsendFault";
    /**获取服务问卷调查排名*/
    public final static String GETRANKTYPE = "service/serve/getRankType";
    
    /** 获取车间政策--首页--行业政策 底部 */
    public final static String GETSERVEPOLICY = "service/serve/getServePolicy";
    
    /**获取分公司地址*/
    public final static String  GETSERVEBRANCH="service/serve/getServeBranch";
    
    /**获取分公司详细地址*/
    public final static String  GETSERVEBRANCHINFO="service/serve/getServeBranchInfo";
    /**获取合作品牌*/
    public static final String GETSERVECOOPERATION="service/serve/getServeCooperation";
    /**
     * Despite the GET prefix, the path names a send action under service/more; the prefix is part
     * of the naming in this class and is not reflected in the paths.
     */
    public final static String GETSENDMOREFEEDBACK="service/more/sendMoreFeedBack";
   
    /** 获取车间滚动图 */
    public final static String GETPUSHBAR = "service/base/getPushBar";
    /** 获取车间不合格产品名称 */
    public final static String GETFAULT = "service/base/getFault";
    
    /**获取货品检测 滚动图*/
    public final static String GETPRODUCTTABBAR="service/product/getProductTabbar";
    /**获取所有货品类型信息 */
    public final static String GETALLPRODUCTTYPES = "service/product/getALLProductTypes";
    /**获取所有flash类型信息*/
    public final static String GETALLPROGRAMTYPES = "service/program/getALLProgramTypes";
    /** 获取服务中部标面信息*/
    public final static String GETPROGRAMTABBAR ="service/program/getProgramTabbar";
    public final static String GETPROGRAMBYTYPE = "service/program/getProgramByType";
    public final static String GETPROGRAMS = "service/program/getPrograms";
    /**根据领域id获取货品*/
    public final static String GETPRODUCTBYINFO = "service/product/getProductByInfo";
    public final static String GETPRODUCTBYPARAMS = "service/product/getProductByParams";
    /**根据领域ids获取货品*/
    public final static String GETPRODUCTBYPROGRAM = "service/program/getProductByProgram";
    /** 获取货品分公司大分类 */
    public final static String GETPRODUCTTYPESSORTS = "service/product/getProductTypesSorts";
    /** 获取货品分公司小分类 */
    public final static String GETPRODUCTTYPESFILTER = "service/product/getProductTypesFilter";
    /**服务可能出现的故障*/
    public final static String GETALLSERVEFAULTTYPE="service/serve/getALLServeFaultType";
    
    /** 获取配置项信息*/
    public final static String GETCLIENCONFIG = "service/base/getClientConfig";
    /**获取热门专题信息*/
    public final static String GETTHEMES = "service/base/getThemes";
    /**获取品牌的详细分类信息*/
    public final static String GETBARDBYTYPE = "service/brand/getBardByType";
    /**
     * Lives under usercenter/user like the login and password paths further down, not under
     * service.
     */
    public final static String GETTHIRD = "usercenter/user/getThird";
    /**
     * Already ends in .html, unlike the extensionless paths around it.
     */
    public final static String GETAGREEMENT = "usercenter/user/getAgreement.html";
    /**获取展会信息*/
    public final static String GETEXHIBITIONS = "service/exhibition/getExhibitions";
    /**获取官方微博接口*/
    public final static String GETWEIBOOFFICIAL = "service/base/getWeiboOfficial";
    /**获取公司简介微博接口*/
    public final static String GETWEIBOCONTENT = "service/base/getWeiBoContent";
    public final static String GETWEIBOS = "service/base/getWeiBos";
    public final static String GETSUDOKUBAR = "service/base/getSudokubar";
    /** 获取车间具体信息*/
    public final static String GETgetBranchGroupInfo = "company/getBranchGroupInfo";
    /** 获取展会范围及领域*/
    public final static String GETEXHIBITIONTYPE = "service/exhibition/getExhibitionType";
    
    
    /**货品商Service 上传图片或文件*/
    public final static String GETUPLOAD = "service/upload/uploadFile";
    
    /**获取车间货品类型信息 */
    public final static String GETPRODUCTSBYCONTRANT = "service/product/getProductsByContrant";
    /** 获取资讯提示标题 */
    public final static String GETHOT = "service/base/getHot";
    /** 获取检测报告 */
    public final static String GETPRODUCTRELATECASES = "service/product/getProductRelateCases";
    /**获取资讯分类信息*/
    public final static String GETNEW = "service/brand/getNew";
    
    public final static String GETCOMPANYNAMEANDLOGO = "service/base/getCompanyNameAndLogo";
    public static final String GETPRODUCTS = "service/product/getProducts";
    public static final String SEARCHPRODUCT = "service/product/searchProduct";
    
    /**获取货品服务的呼叫电话列表*/
    public final static String GETCOMPANYPHONE = "service/base/getCompanyPhone";
    /**获取提问列表*/
    public final static String GETFAQTYPE = "service/base/getFaqType";
    /**获取提问详细信息*/
    public final static String GETFAQ = "service/base/getFaq";
    /**获取用户意见反馈*/
    public final static String GETFEEDBACK = "usercenter/user/feedback";
    /**获取条款,自定义条款*/
    public final static String GETTERM = "service/base/getTermList";
    /**获取底部图标相关链接路径*/
    public final static String GETLINKS = "service/base/getLinks";
    /**获取Copyright版权信息*/
    public final static String GETCOPYRIGHT = "service/base/getCopyright";
    public final static String GETHISTORYSEARCH = "service/base/getHistorySearch";
    /**
     * SEARCHALL and GETSEARCHALL end in the same searchAll segment but sit under service/base and
     * company, so they are different endpoints.
     */
    public final static String SEARCHALL = "service/base/searchAll";
    public static final String GETHOTTYPE = "service/getHotType";
    /** 获取车间案例*/
    public final static String GETCASES = "service/case/getCases";
    /**
     * Single-case sibling of GETCASES; the two strings differ only by the trailing s.
     */
    public final static String GETCASE = "service/case/getCase";
    /** 获取车间案例--热点标签三个*/
    public static final String GETCASESSORTS = "service/case/getCasesSorts";
    /** 获取车间案例**/
    public static final String GETCASESFILTER = "service/case/getCasesFilter";
    public final static String GETSIGNIN = "usercenter/credit/signin";
    public static final String  GETHOMEACTIVITY = "toolplatform/getHomeActivity";
    
    /**==================app平台调用========================*/
    public static final String GETCOMPANYLIST ="company/getCompanyList";
    /**
     * Like GETCOMPANYLIST above it, this and the following company paths start with company/ and
     * have no service/ segment.
     */
    public static final String GETHOTCOMPANYLIST = "company/getHotCompanyList";
    public static final String GETNEARBYCOMPANYLIST = "company/getNearbyCompanyList";
    public static final String GETBranchIntroInfo = "company/getBranchIntroInfo";
    /** app车间查询*/
    public final static String GETAREALIST = "/company/getAreaList";
    /**投诉单位**/
    public final static String GETCOMPLAINTOFFICEBYADDRESSID="serviceplatform/getComplaintOfficeByAddressId";
	public final static String GETADDRESS="service/base/getAddress";//地区新加
    /**投诉类型**/
    public final static String GETFAULTIST="service/base/getFaultType";
    /**友情提示**/
    public final static String GETFAULTLIST="toolplatform/getFaultList";
    /**
     * Holds the same toolplatform/getUpkeepList string as GETUPKEEPLIST below, so both names call
     * one endpoint.
     */
    public final static String GETTOOLPLATFORM="toolplatform/getUpkeepList";
    /**工具版块 getUpkeepList   设备维保*/
    public final static String GETUPKEEPLIST="toolplatform/getUpkeepList";
    /**
     * No query parameters are built into this string; the year its path name refers to is not part
     * of it.
     */
    public final static String GETSTATUTORYHOLIDAY="serviceplatform/getStatutoryHolidayByYear";
    public final static String GETPRODUCTQUALITYNEWLIST="serviceplatform/getProductQualityNewList";
    public final static String GETFESTIVALSPLASH="toolplatform/getFestivalSplash";
    /**天气预报**/
    public final static String GETTODAYWEATHER="toolplatform/getTodayWeather";
    /**app分公司地址**/
    public final static String GETCOMPANYADDRESSINFOBYCOMPANYID="company/getCompanyAddressInfoByCompanyId";
    /**地址列表**/
    public final static String GETADDRESSLIST="company/getAddressList";
    /**行业类型**/
    public final static String GETBACKINDUSTRYTYPELIST="company/getIndustryTypeList";
    /**产品类型**/
    public final static String GETPRODUCTTYPELISTBYINDUSTRY="company/getProductTypeListByIndustry";
    
    /**合作品牌**/
    public final static String getBrandListByProductTypeId="company/getBrandListByProductTypeId";
    
    /**服务网点**/
    public final static String GETORIGINALSERVICEBYCOMPANYID ="company/getOriginalServiceByCompanyId";
    
    /**服务公司的分公司**/
    public final static String GETCOMPANYSERVICELISTBYCOMPANYID ="company/getCompanyServiceListByCompanyId";
    public final static String GETCOMPNAYSERVICEINFOBYID ="company/getCompanyServiceInfoById";
    /**
     * The value is the credential-image path while the name mentions exhibition, and the next
     * constant is the reverse, so choose by the path string rather than by the name.
     */
    public final static String GETgetBranchExhibitionImg ="company/getBranchCredentialImg";
    public final static String getBranchCredentialImg2="company/getBranchExhibitionImg";
    /**app综合查询**/
    public final static String GETSEARCHALL = "company/searchAll";
    
    /*****************积分系统***********/
    /**获取我的积分**/
    public final static String GETREMAINCREDIT = "usercenter/credit/getCredit";
    /**获取积分明细**/
    public final static String GETCREDITLOG = "usercenter/credit/getCreditLog";
    /**获取任务列表**/
    public final static String GETTASKLIST = "usercenter/credit/getTaskList";
    /**获取积分兑换**/
    public final static String GETEXCHANGEGIF = "usercenter/credit/exchangeItem";
    /**获取积分兑换params**/
    public final static String GETEXCHANGEITEMINFOPARAMS = "usercenter/credit/getExchangeItemInfo";

    public final static String GETMEMBERAD = "usercenter/activity/getPromotion";	//会员广告
	public final static String GETHOTROLLINFO = "usercenter/activity/getHotRollInfo";	//滚动热点商品 零售 热点标签
    public final static String GETEXCHANGGOODS = "usercenter/activity/getItemList";//获取商品信息
    /**
     * Per-item path beside the list path in GETEXCHANGGOODS, both under the usercenter/activity
     * prefix.
     */
    public final static String GETITEMDETAIL = "usercenter/activity/getItemDetail";//获取商品详细信息
    /** 获取验证码图片*/
    public static final String GETCODEIMAGE = "security/securityCodeImage";
    public static final String GETLOGINOUT = "usercenter/user/loginout";
	public static final String GETRESETPASSWORD = "usercenter/user/resetPassword";
    public static final String GETRESETPASSWORDBYSENDEMAIL = "usercenter/user/resetPasswordBySendEmail";
    public static final String GETCHANGEPASSWORD ="usercenter/user/changePassword";
	public final static String GETREGISTER= "usercenter/user/register";
	/**获取用户信息*/
	public static final String GETUSERINFORMATION = "usercenter/user/getUserInfo";
	/**
	 * Unlike most entries, this path already contains .ikidyn? and two fixed query parameters
	 * joined by &, so adding SUFFIX to it again would duplicate the suffix.
	 */
	public static final String GETVERSION = "toolplatform/checkAppVersion.ikidyn?appVersionParams.osType=IOS&appVersionParams1.nowVersion=1";
	public static final String GETTHIRDLOGIN = "usercenter/user/thirdLogin";
	public final static String GETUSERCODE= "usercenter/user/login";
 	/**修改会员信息*/
	public final static String GETMODIFYNICKNAME="usercenter/user/updateUserInfo";
	/**
	 * Same usercenter/user/modifyDeliveryInfo string as GETMODIFYDELIVERYINFO below.
	 */
	public final static String GETMODIFYDELIVERINFO="usercenter/user/modifyDeliveryInfo";
	public final static String GETUPDATEEMAIL = "usercenter/user/updateEmail";
	public final static String GETBINDTHIRD = "usercenter/user/bindThird";
	public final static String ISSIGNIN = "usercenter/credit/isSignin";
	public final static String GETLUCKDRAWCREDIT = "usercenter/credit/getLuckDrawCredit";
	public final static String GETLUCKDRAW = "usercenter/credit/luckDraw";//领取奖励积分
	public final static String GETDELIVERYINFO = "usercenter/user/getDeliveryInfo";
	public final static String GETMODIFYDELIVERYINFO = "usercenter/user/modifyDeliveryInfo";
	/**
	 * The device image paths use lower-case names, unlike most constants here; add, list and
	 * delete all sit under usercenter/device.
	 */
	public final static String addDeviceImg="usercenter/device/addDeviceImg";
	public final static String getDeviceImgList = "usercenter/device/getDeviceImgList";
	public final static String deleteDeviceImg = "usercenter/device/deleteDeviceImg";
	
	/**发票管理**/
	public final static String addInvoiceImg="usercenter/device/addInvoiceImg";
	public final static String getInvoiceImgList="usercenter/device/getInvoiceImgList";
	public final static String deleteInvoiceImg="usercenter/device/deleteInvoiceImg";
	/**设备信息管理**/
	public final static String getusercenterDeviceInfoByDeviceId="usercenter/device/getDeviceListByUserId";
	/**
	 * The constant above, despite its by-device-id name, holds the getDeviceListByUserId path;
	 * this one holds the by-device-id path.
	 */
	public final static String getDeviceInfoByDeviceId="usercenter/device/getDeviceInfoByDeviceId";
	public final static String deleteDevice="usercenter/device/deleteDevice";
	public final static String GETADDDEVICE="usercenter/device/addDevice";
	public final static String updateDevice="usercenter/device/updateDevice";
	
	/**
	 * File request path under web/upload, a different prefix from the service/upload/uploadFile
	 * path in GETUPLOAD.
	 */
	public final static String REQUESTFILE = "web/upload/requestFile";
	/**
	 * Mutable process-wide int starting at -1; nothing in this class reads or resets it, so
	 * whatever value is assigned stays until some code assigns another.
	 */
	public static int isbao=-1;//质保
	/**
	 * Also starts at -1 and is shared the same way as isbao.
	 */
	public static int isAdd=-1;
	/**
	 * Starts at 0, unlike the two -1 flags above it.
	 */
	public static int isbill=0;
	/**
	 * Defaults to 1 until reassigned, and every reader in the process sees the last write.
	 */
	public static int brandId=1;//品牌 id
	/**
	 * Defaults to 1 like brandId; both are plain statics, so the last write wins for every screen
	 * that reads them.
	 */
	public static int type_id=1;//产品类型 id
	/**
	 * Plain HashMap held statically, so bitmaps put here stay reachable and keep their memory in
	 * use until removed or the map is cleared.
	 */
	public static Map<Integer,Bitmap> listfapiaobitmap=new HashMap<Integer, Bitmap>();//获取到的 发票 bitmap 
	/**
	 * ArrayList of image id strings that allows duplicates, so adding the same id twice keeps two
	 * entries.
	 */
	public static List<String> deletefapiaolist=new ArrayList<String>();//删除获取到的发票的imageid 
	/**
	 * Device counterpart of listfapiaobitmap with the same retention rule.
	 */
	public static Map<Integer,Bitmap> listshebeibitmap=new HashMap<Integer, Bitmap>();//获取到的 设备bitmap 
	/**
	 * Device counterpart of deletefapiaolist.
	 */
	public static List<String> deleteshebeilist=new ArrayList<String>();//获取到的设备的imageid 
	/**
	 * Separate from listshebeibitmap; putting a second bitmap under an existing integer key
	 * replaces the first.
	 */
	public static Map<Integer,Bitmap> shangchuanshebeilist=new HashMap<Integer, Bitmap>();//上传的 设备bitmap 
	/**
	 * Invoice counterpart of the map above, with the same replacement and retention rules.
	 */
	public static Map<Integer,Bitmap> shangchuanfapiaolist=new HashMap<Integer, Bitmap>();//上传的 发票bitmap 
}
