/*
 * Wraps WeChat's shake-around HTTP endpoints for devices, pages, device-page relations and
 * lotteries, plus one call to the application's own server, and turns the JSON replies into
 * entities, lists, codes or booleans. Each public method first creates the shared equipment
 * manager if needed and reads a fresh token URL. Most then post the caller's JSON to a fixed
 * endpoint through getDataFromWeChat and check errcode before reading the data payload. A non-zero
 * errcode yields a per-method sentinel such as null, false, -1, 1 or an empty string, while any
 * thrown error comes back as a plain Exception with the original message. Some searches also write
 * totals into static fields of UI classes, so those screens depend on counts set as a side effect
 * of these calls.
 */
package md.Application.WeChatCard.WeChatCard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import md.Application.Print.utils.JsonStringToObject;
import md.Application.WeChatCard.WeChatApi.WeChatEquipmentManager;
import md.Application.WeChatCard.WeChatFactory.WeiXinCardFactory;
import md.Application.WeChatCard.util.ContentValue;
import md.Application.WeChatCard.util.DataUtil;
import md.Application.WeChatCard.util.JsonToString;
import md.Application.WeChatCard.util.XmlDom;
import md.Application.iBeacon.application.IBeaconMainV2Activity;
import md.Application.iBeacon.entity.AddActiveResult;
import md.Application.iBeacon.entity.AddDevResult;
import md.Application.iBeacon.entity.EquipmentEntity;
import md.Application.iBeacon.entity.TicketMsgEntity;
import md.Application.iBeacon.entity.WeChatPageEntity;
import md.Application.iBeacon.fragment.AddActiveFragment;
import md.Application.iBeacon.fragment.PageListFragment;
import md.Application.iBeacon.util.DataExChangeUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.Json2String;

/**
 * Besides the two helpers it creates on first use, an instance holds no state, so one instance can
 * be reused across calls; each call looks up the token URL again.
 */
public class WeiXinEquipment {
    /**
     * Starts null and is created by whichever public method runs first, then reused; every public
     * method checks for null before using it.
     */
    private WeChatEquipmentManager api;
    /**
     * Starts null and is created only through initJsonStringToObject, which the list-parsing
     * methods call just before they use it.
     */
    private JsonStringToObject jsonToObject;

    /*
     * 查询已添加的设备
     */
    public List<EquipmentEntity> getDevices(String data) throws Exception {
	// Stays null when errcode is non-zero, so a null return means WeChat refused the request,
	// while other failures are thrown.
	List<EquipmentEntity> devs = null;
	try {
	    if (api == null) {
		api = WeiXinCardFactory.CreateEquipmentManager();
	    }
	    String tokenUrl = ContentValue.getAccessTokenUrl();
	    HashMap<String, String> datas = JsonToString.getMapDatas(api
		    .getDataFromWeChat(data, tokenUrl,
			    "https://api.weixin.qq.com/shakearound/device/search?access_token="));
	    int ErrorCode = DataUtil.getiValueFromMap(datas, "errcode");
	    if (ErrorCode == 0) {
		String str_datas = datas.get("data");
		JSONObject jsonobject = new JSONObject(str_datas);
		// The total is written to the activity's static field before the device list is parsed, so
		// it is already updated even if parsing the devices throws afterwards.
		IBeaconMainV2Activity.weChatDevNum = jsonobject
			.getInt("total_count");
		String str_devices = jsonobject.getString("devices");

		this.initJsonStringToObject();
		devs = jsonToObject.getListBeanFromJson(EquipmentEntity.class,
			null, str_devices);
	    }
	} catch (Exception e) {
	    // Any failure, including JSON errors from org.json, reaches callers as a plain Exception
	    // that carries only the original message.
	    throw new Exception(e.getMessage());
	}
	return devs;
    }

    /*
     * 添加设备 返回申请审核状态，请求失败返回-1。
     */
    public int addDevices(String data) throws Exception {
	// -1 marks a refused request; a successful reply replaces it with WeChat's audit_status.
	int Audit_status = -1;
	try {
	    if (api == null) {
		api = WeiXinCardFactory.CreateEquipmentManager();
	    }
	    String tokenUrl = ContentValue.getAccessTokenUrl();
	    HashMap<String, String> datas = JsonToString.getMapDatas(api
		    .getDataFromWeChat(data, tokenUrl,
			    "https://api.weixin.qq.com/shakearound/device/applyid?access_token="));
	    int ErrorCode = DataUtil.getiValueFromMap(datas, "errcode");
	    if (ErrorCode == 0) {
		String str_datas = datas.get("data");
		JSONObject jsonobject = new JSONObject(str_datas);
		Audit_status = jsonobject.getInt("audit_status");
	    }
	} catch (Exception e) {
	    throw new Exception(e.getMessage());
	}
	return Audit_status;
    }

    /*
     * 添加设备 返回申请ID、审核状态和审核备注，请求失败返回null。
     */
    public AddDevResult addDevice(String data) throws Exception {
	// Uses the same applyid endpoint as addDevices but also keeps apply_id and audit_comment;
	// returns null on a non-zero errcode.
	AddDevResult addDevResult = null;
	try {
	    if (api == null) {
		api = WeiXinCardFactory.CreateEquipmentManager();
	    }
	    String tokenUrl = ContentValue.getAccessTokenUrl();
	    HashMap<String, String> datas = JsonToString.getMapDatas(api
		    .getDataFromWeChat(data, tokenUrl,
			    "https://api.weixin.qq.com/shakearound/device/applyid?access_token="));
	    int ErrorCode = DataUtil.getiValueFromMap(datas, "errcode");
	    if (ErrorCode == 0) {
		addDevResult = new AddDevResult();

		String str_datas = datas.get("data");
		JSONObject jsonobject = new JSONObject(str_datas);
		int apply_id = jsonobject.getInt("apply_id");
		int audit_status = jsonobject.getInt("audit_status");
		// org.json's getString throws if audit_comment is absent, so a reply without it makes the
		// whole call fail instead of returning a partly filled result.
		String audit_comment = jsonobject.getString("audit_comment");

		addDevResult.setApply_id(apply_id);
		addDevResult.setAudit_status(audit_status);
		addDevResult.setAudit_comment(audit_comment);
	    }
	} catch (Exception e) {
	    throw new Exception(e.getMessage());
	}
	return addDevResult;
    }

    /**
     * Creates the JSON-to-bean converter once per instance; getDevices, getPages and getPagesByIDs
     * call this right before getListBeanFromJson.
     */
    private void initJsonStringToObject() {
	if (this.jsonToObject == null) {
	    this.jsonToObject = new JsonStringToObject();
	}
    }

    /*
     * 方法返回： 微信页面列表，同时记录页面总数，请求失败返回null
     */
    public List<WeChatPageEntity> getPages(String data) throws Exception {
	List<WeChatPageEntity> pages = null;
	try {
	    if (api == null) {
		api = WeiXinCardFactory.CreateEquipmentManager();
	    }
	    String tokenUrl = ContentValue.getAccessTokenUrl();
	    HashMap<String, String> datas = JsonToString.getMapDatas(api
		    .getDataFromWeChat(data, tokenUrl,
			    "https://api.weixin.qq.com/shakearound/page/search?access_token="));
	    int ErrorCode = DataUtil.getiValueFromMap(datas, "errcode");
	    if (ErrorCode == 0) {
		String str_datas = datas.get("data");
		JSONObject jsonobject = new JSONObject(str_datas);

		String str_pages = jsonobject.getString("pages");
		// PageListFragment and AddActiveFragment both receive the same total_count as a static
		// count; getPagesByIDs uses the same search endpoint but leaves these fields untouched.
		PageListFragment.dataSize = jsonobject.getInt("total_count");

		AddActiveFragment.dataSize = jsonobject.getInt("total_count");

		this.initJsonStringToObject();
		pages = this.jsonToObject.getListBeanFromJson(
			WeChatPageEntity.class, null, str_pages);
	    }
	} catch (Exception e) {
	    throw new Exception(e.getMessage());
	}
	return pages;
    }

    /*
     * 方法返回： 返回true，绑定成功 返回false,绑定失败。 参数说明： data 设备与页面关联请求的json字符串
     */
    public boolean bindPages(String data) throws Exception {
	// The result reflects only errcode; the reply's data section is not read.
	boolean bind_result = false;
	try {
	    if (api == null) {
		api = WeiXinCardFactory.CreateEquipmentManager();
	    }
	    String tokenUrl = ContentValue.getAccessTokenUrl();
	    HashMap<String, String> datas = JsonToString.getMapDatas(api
		    .getDataFromWeChat(data, tokenUrl,
			    "https://api.weixin.qq.com/shakearound/device/bindpage?access_token="));
	    int ErrorCode = DataUtil.getiValueFromMap(datas, "errcode");
	    if (ErrorCode == 0) {
		bind_result = true;
	    }
	} catch (Exception e) {
	    throw new Exception(e.getMessage());
	}
	return bind_result;
    }

    /*
     * 方法返回： 微信的PageID，失败返回空字符串 参数说明： data 页面信息的json字符串
     */
    public String addPage(String data) throws Exception {
	// An empty string, not null, marks a refused request.
	String pageID = "";
	try {
	    if (api == null) {
		api = WeiXinCardFactory.CreateEquipmentManager();
	    }
	    String tokenUrl = ContentValue.getAccessTokenUrl();
	    String weChat_result = api.getDataFromWeChat(data, tokenUrl,
		    "https://api.weixin.qq.com/shakearound/page/add?access_token=");
	    // This method parses the raw reply itself instead of using getMapDatas, reading errcode
	    // and then the nested data object.
	    JSONObject jsonobject = new JSONObject(weChat_result);
	    int errcode = jsonobject.getInt("errcode");
	    if (errcode == 0) {
		jsonobject = jsonobject.getJSONObject("data");
		pageID = jsonobject.getString("page_id");
	    }
	} catch (Exception e) {
	    throw new Exception(e.getMessage());
	}
	return pageID;
    }

    /*
     * 方法返回： 在微信的图片URL链接 参数说明： imgPath图片路径
     */
    public String uploadIcon(String imgPath) throws Exception {
	String PageIconUrl = "";
	try {
	    if (api == null) {
		api = WeiXinCardFactory.CreateEquipmentManager();
	    }
	    String tokenUrl = ContentValue.getAccessTokenUrl();
	    // The reply is not checked for errcode; if it lacks a data object, getJSONObject throws
	    // and the method rethrows instead of returning the empty string.
	    JSONObject jsonobject = api.uploadIconFile(imgPath, tokenUrl);
	    jsonobject = jsonobject.getJSONObject("data");
	    PageIconUrl = jsonobject.getString("pic_url");
	} catch (Exception e) {
	    throw new Exception(e.getMessage());
	}
	return PageIconUrl;
    }

    /*
     * 方法返回： 微信返回的错误码 参数说明： page_id微信的页面ID，json格式
     */
    public int deletePage(String data) throws Exception {
	// This default is not reached on a normal return, because the errcode read below always
	// replaces it.
	int errorCode = -1;
	try {
	    if (api == null) {
		api = WeiXinCardFactory.CreateEquipmentManager();
	    }
	    String tokenUrl = ContentValue.getAccessTokenUrl();
	    HashMap<String, String> datas = JsonToString.getMapDatas(api
		    .getDataFromWeChat(data, tokenUrl,
			    "https://api.weixin.qq.com/shakearound/page/delete?access_token="));
	    // The code is returned as-is, so callers interpret WeChat's codes themselves, for example
	    // 0 for a completed delete.
	    errorCode = DataUtil.getiValueFromMap(datas, "errcode");
	} catch (Exception e) {
	    throw new Exception(e.getMessage());
	}
	return errorCode;
    }

    /*
     * 方法返回： 成功返回true,失败返回false 参数说明： data 待修改页面信息的json字符串
     */
    public boolean updatePage(String data) throws Exception {
	// True only when the update reply carries errcode 0; the reply body is not read.
	boolean ActionResult = false;
	try {
	    if (api == null) {
		api = WeiXinCardFactory.CreateEquipmentManager();
	    }
	    String tokenUrl = ContentValue.getAccessTokenUrl();
	    HashMap<String, String> datas = JsonToString.getMapDatas(api
		    .getDataFromWeChat(data, tokenUrl,
			    "https://api.weixin.qq.com/shakearound/page/update?access_token="));
	    int ErrorCode = DataUtil.getiValueFromMap(datas, "errcode");
	    if (ErrorCode == 0) {
		ActionResult = true;
	    }
	} catch (Exception e) {
	    throw new Exception(e.getMessage());
	}
	return ActionResult;
    }

    /*
     * 方法返回： 成功返回true,失败返回false 参数说明:data 包含设备信息的json字符串
     */
    public boolean EditeWeChatDev(String data) throws Exception {
	// Same pattern as updatePage, but against the device update endpoint.
	boolean updateResult = false;
	try {
	    if (api == null) {
		api = WeiXinCardFactory.CreateEquipmentManager();
	    }
	    String tokenUrl = ContentValue.getAccessTokenUrl();
	    HashMap<String, String> datas = JsonToString.getMapDatas(api
		    .getDataFromWeChat(data, tokenUrl,
			    "https://api.weixin.qq.com/shakearound/device/update?access_token="));
	    int ErrorCode = DataUtil.getiValueFromMap(datas, "errcode");
	    if (ErrorCode == 0) {
		updateResult = true;
	    }
	} catch (Exception e) {
	    throw new Exception(e.getMessage());
	}
	return updateResult;
    }

    /*
     * 方法返回： 设备绑定的页面ID数组，请求失败返回null 参数说明:data 设备ID声明的json字符串
     */
    public ArrayList<String> getDevBindedPagesID(String data) throws Exception {
	// Null on a refused request; otherwise DataExChangeUtil turns the relations JSON array text
	// into page ID strings.
	ArrayList<String> pagesID = null;
	try {
	    if (api == null) {
		api = WeiXinCardFactory.CreateEquipmentManager();
	    }
	    String tokenUrl = ContentValue.getAccessTokenUrl();
	    HashMap<String, String> datas = JsonToString.getMapDatas(api
		    .getDataFromWeChat(data, tokenUrl,
			    "https://api.weixin.qq.com/shakearound/relation/search?access_token="));
	    int ErrorCode = DataUtil.getiValueFromMap(datas, "errcode");
	    if (ErrorCode == 0) {
		String str_datas = datas.get("data");
		JSONObject jsonobject = new JSONObject(str_datas);
		String str_pageID_JsonArray = jsonobject
			.getString("relations");
		pagesID = DataExChangeUtil
			.getDevBindedPagesID(str_pageID_JsonArray);
	    }
	} catch (Exception e) {
	    throw new Exception(e.getMessage());
	}
	return pagesID;
    }

    /*
     * 方法返回： 按页面ID查询的微信页面列表，请求失败返回null 参数说明： data 查询条件的json字符串
     */
    public List<WeChatPageEntity> getPagesByIDs(String data) throws Exception {
	// Same search endpoint as getPages, but no static page totals are written, so filtered lookups
	// do not change the fragments' counts.
	List<WeChatPageEntity> pages = null;
	try {
	    if (api == null) {
		api = WeiXinCardFactory.CreateEquipmentManager();
	    }
	    String tokenUrl = ContentValue.getAccessTokenUrl();
	    HashMap<String, String> datas = JsonToString.getMapDatas(api
		    .getDataFromWeChat(data, tokenUrl,
			    "https://api.weixin.qq.com/shakearound/page/search?access_token="));
	    int ErrorCode = DataUtil.getiValueFromMap(datas, "errcode");
	    if (ErrorCode == 0) {
		String str_datas = datas.get("data");
		JSONObject jsonobject = new JSONObject(str_datas);
		String str_pages = jsonobject.getString("pages");

		this.initJsonStringToObject();
		pages = this.jsonToObject.getListBeanFromJson(
			WeChatPageEntity.class, null, str_pages);
	    }
	} catch (Exception e) {
	    throw new Exception(e.getMessage());
	}
	return pages;
    }
    
    
    /*
     * 方法返回： 申请的审核状态，请求失败返回1。
     * 参数说明：data是申请ID，json格式
     */
    public int CheckDevStatus(String data) throws Exception{
	// A non-zero errcode leaves this default of 1, which the caller cannot tell apart from an
	// audit_status of 1 sent by WeChat.
	int status = 1;
	try {
	    if (api == null) {
		api = WeiXinCardFactory.CreateEquipmentManager();
	    }
	    String tokenUrl = ContentValue.getAccessTokenUrl();
	    HashMap<String, String> datas = JsonToString.getMapDatas(api
		    .getDataFromWeChat(data, tokenUrl,
			    "https://api.weixin.qq.com/shakearound/device/applystatus?access_token="));
	    int ErrorCode = DataUtil.getiValueFromMap(datas, "errcode");
	    if (ErrorCode == 0) {
		String str_datas = DataUtil.getStrValueFromMap(datas,"data");
		JSONObject jsonobject = new JSONObject(str_datas);
		status = jsonobject.getInt("audit_status");
	    }
	} catch (Exception e) {
	    throw new Exception(e.getMessage());
	}
	return status;
    }
    
    /*
     * 从服务器上获取数据项
     */
    public List<TicketMsgEntity> getTickets(String Post_Data)
	    throws Exception {
	// Stays null when the server returns an empty array, so callers get null rather than an empty
	// list.
	List<TicketMsgEntity> ticketslist = null;
	try {
	    if (api == null) {
		api = WeiXinCardFactory.CreateEquipmentManager();
	    }
	    // Unlike the other calls, this one goes to a separate web service rather than the WeChat
	    // endpoints, and sends no access token.
	    // The own server's red-envelope page, beside its token page (?EnpCode=<enterprise> kept).
	    String webPageUrl = ContentValue.getAccessTokenUrl().replaceFirst("frmGetAccessToken\\.aspx", "Lottery/frmHbpreorder.aspx");
	    // Post_Data is sent unchanged to the derived page URL; String.replaceFirst leaves the URL
	    // as it is if the token page name is not found.
	    String weChatResult = api.getTickets(webPageUrl, Post_Data);
	    // The reply must be a JSON array; any other shape makes the constructor throw, and the
	    // error is rethrown below.
	    JSONArray jsonarray = new JSONArray(weChatResult);
	    if (jsonarray.length() > 0) {
		ticketslist = new ArrayList<TicketMsgEntity>();
		XmlDom xmlDom = new XmlDom();
		for (int i = 0; i < jsonarray.length(); i++) {
		    JSONObject object = jsonarray.getJSONObject(i);
		    // Each element holds escaped XML under XMLValue, which is unescaped and mapped onto
		    // one TicketMsgEntity, keeping the array's order.
		    Object obj = xmlDom.getBeanFromXml(
			    TicketMsgEntity.class, null,
			    Json2String.unescape(object
				    .getString("XMLValue")));
		    ticketslist.add((TicketMsgEntity) obj);
		}
	    }
	} catch (Exception e) {
	    throw new Exception(e.getMessage());
	}
	return ticketslist;
    }
    
    /*
     * 创建一个活动
     */
    public AddActiveResult AddActive(String activeJson,String logoUrl)throws Exception{
	// The result is created on both errcode branches, so a normal return is never null.
	AddActiveResult result = null;
	int ErrCode = -1;
	JSONObject jsonobject;
	try {
	    if (api == null) {
		api = WeiXinCardFactory.CreateEquipmentManager();
	    }
	    String tokenUrl = ContentValue.getAccessTokenUrl();
	    // The reply is read as a flat object: errcode, errmsg, lottery_id and page_id sit at the
	    // top level, not under a data key as in the other replies.
	    String weChatResult = api.getRedEnvelopeActive(activeJson, tokenUrl,1,logoUrl);
	    jsonobject = new JSONObject(weChatResult);
	    ErrCode = jsonobject.getInt("errcode");
	    result = new AddActiveResult();
	    if (ErrCode == 0) {
		result.setErrcode(ErrCode);
		result.setErrmsg(jsonobject.getString("errmsg"));
		result.setLottery_id(jsonobject.getString("lottery_id"));
		result.setPage_id(jsonobject.getString("page_id"));
	    }else{
		// On failure only errcode and errmsg are filled, so lottery_id and page_id stay unset and
		// callers should check errcode first.
		result.setErrcode(ErrCode);
		result.setErrmsg(jsonobject.getString("errmsg"));
	    }
	    
	} catch (Exception e) {
	    throw new Exception(e.getMessage());
	}
	return result;
    }
    
    /*
     * 向活动内添加数据
     */
    public boolean AddTicketIntoActive(String data) throws Exception {
	// True only when the prize-bucket request returns errcode 0; false on any other code.
	boolean updateResult = false;
	try {
	    if (api == null) {
		api = WeiXinCardFactory.CreateEquipmentManager();
	    }
	    String tokenUrl = ContentValue.getAccessTokenUrl();
	    HashMap<String, String> datas = JsonToString.getMapDatas(api
		    .getDataFromWeChat(data, tokenUrl,
			    "https://api.weixin.qq.com/shakearound/lottery/setprizebucket?access_token="));
	    // As in the other methods, the errcode is read from the map that getMapDatas builds from
	    // the raw reply.
	    int ErrorCode = DataUtil.getiValueFromMap(datas, "errcode");
	    if (ErrorCode == 0) {
		updateResult = true;
	    }
	} catch (Exception e) {
	    throw new Exception(e.getMessage());
	}
	return updateResult;
    }

}
