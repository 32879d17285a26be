/*
 * Builds the parameter strings that the app sends to its web-service calls: paging, filter and
 * sort settings for queries, plus the JSON payload for setData. Each query method fills a fresh
 * ParamsForCondition with a page index, a page size, a condition list of name/value pairs, an
 * optional sort list whose pair values are sort directions, and an empty select field, then
 * returns its toString(). Many methods stamp the logged-in user's base ID or user ID from
 * User.getUser() into the conditions. Methods taking an EntityList read caller-prepared pairs at
 * fixed positions and usually drop pairs whose value is empty. Calls share no per-call state, so
 * they can run in any order.
 */
package NetInterface;

import Entity.ParamsForWebSoap;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import md.Application.Cart.Entity.ClassSelectResultEntity;
import md.Application.common.entity.ComScreen;
import md.Application.goods.entity.GoodsColor;
import md.Application.goods.entity.GoodsSize;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.StringUtils;
import utils.User;

/**
 * Holds only static builders, so callers use it without an instance. Positional EntityList layouts
 * differ from method to method, and parameter order differs too: some methods take (pageSize,
 * pageIndex) and others (pageIndex, pageSize).
 */
public class MakeConditions {
	public static Context mContext;

	/**
	 * 生成用于验证登录的参数对象
	 * 
	 * @param phone
	 *            手机号码
	 * @param mPwd
	 *            密码
	 * @return 返回一个参数参数对象的字符串
	 */
	public static String toLogin(String phone, String mPwd, Context context) {
		// Asks for a single row: page 1 with page size 1. The phone number is sent twice, as
		// UserName and as UserCode, and the four condition pairs go in the order UserName,
		// Password, UserCode, BaseID.
		ParamsForCondition tLoginCondition = new ParamsForCondition();
		tLoginCondition.setPageIndex(1);
		tLoginCondition.setPageSize(1);
		List<ParamsForWebSoap> mListConditionField = new ArrayList<ParamsForWebSoap>();
		ParamsForWebSoap tParamUserName = new ParamsForWebSoap();
		tParamUserName.setName("UserName");
		tParamUserName.setValue(phone);
		mListConditionField.add(tParamUserName);
		ParamsForWebSoap tParamPassword = new ParamsForWebSoap();
		tParamPassword.setName("Password");
		tParamPassword.setValue(mPwd);
		mListConditionField.add(tParamPassword);
		ParamsForWebSoap tParamUsercode = new ParamsForWebSoap();
		tParamUsercode.setName("UserCode");
		tParamUsercode.setValue(phone);
		mListConditionField.add(tParamUsercode);
		// BaseID comes from the user stored locally for this phone. It falls back to the empty
		// string when no user is found or the stored base ID is null or empty, so the BaseID pair
		// is always present and never holds null.
		User mUser = User.getUser(phone, context);
		String baseID = "";
		if (mUser != null) {
			baseID = mUser.getBaseID();
			if (TextUtils.isEmpty(baseID)) {
				baseID = "";
			}
		}
		ParamsForWebSoap paramBaseID = new ParamsForWebSoap();
		paramBaseID.setName("BaseID");
		paramBaseID.setValue(baseID);
		mListConditionField.add(paramBaseID);
		tLoginCondition.setOrder(null);
		tLoginCondition.setConditionField(mListConditionField);
		tLoginCondition.setSelectField("");
		return tLoginCondition.toString();
	}

	// 验证企业注册码
	public static String getEnterprise(String enterpriseId) {
		// Sends one EnterpriseID condition with page 1 and page size 1, and no sort order.
		ParamsForCondition tLoginCondition = new ParamsForCondition();
		tLoginCondition.setPageIndex(1);
		tLoginCondition.setPageSize(1);

		List<ParamsForWebSoap> mListConditionField = new ArrayList<ParamsForWebSoap>();
		ParamsForWebSoap tParamEnterpriseID = new ParamsForWebSoap();
		tParamEnterpriseID.setName("EnterpriseID");
		tParamEnterpriseID.setValue(enterpriseId);
		mListConditionField.add(tParamEnterpriseID);
		tLoginCondition.setOrder(null);
		tLoginCondition.setConditionField(mListConditionField);
		tLoginCondition.setSelectField("");
		return tLoginCondition.toString();
	}

	/**
	 * Asks for one row, filtered by four pairs in the order SheetName, SheetDate, ComputerID,
	 * SheetCodingMode. Every argument is passed through as given, so a null argument reaches the
	 * pair unchanged.
	 */
	public static String getSheetID(String mTempType, String mSheetDate,
			String mComputerID, String mSheetCodingMode) {
		ParamsForCondition mParamsForCondition = new ParamsForCondition();
		mParamsForCondition.setPageIndex(1);
		mParamsForCondition.setPageSize(1);
		List<ParamsForWebSoap> mListConditionField = new ArrayList<ParamsForWebSoap>();

		ParamsForWebSoap mParamSheetName = new ParamsForWebSoap();
		mParamSheetName.setName("SheetName");
		mParamSheetName.setValue(mTempType);
		mListConditionField.add(mParamSheetName);

		ParamsForWebSoap mParamSheetDate = new ParamsForWebSoap();
		mParamSheetDate.setName("SheetDate");
		mParamSheetDate.setValue(mSheetDate);
		mListConditionField.add(mParamSheetDate);

		ParamsForWebSoap tParamComputerID = new ParamsForWebSoap();
		tParamComputerID.setName("ComputerID");
		tParamComputerID.setValue(mComputerID);
		mListConditionField.add(tParamComputerID);

		ParamsForWebSoap tParamSheetCodingMode = new ParamsForWebSoap();
		tParamSheetCodingMode.setName("SheetCodingMode");
		tParamSheetCodingMode.setValue(mSheetCodingMode);
		mListConditionField.add(tParamSheetCodingMode);

		mParamsForCondition.setOrder(null);
		mParamsForCondition.setConditionField(mListConditionField);
		mParamsForCondition.setSelectField("");
		return mParamsForCondition.toString();
	}

	/**
	 * Returns pages of 20 rows, filtered by ShopID and UserID. The sign-in list is sorted newest
	 * first by SignInTime DESC. The start and end arguments are not placed in the request.
	 */
	public static String getSignInList(int page, String mShopID,
			String mUserID, String start, String end) {
		ParamsForCondition mParamsForCondition = new ParamsForCondition();
		mParamsForCondition.setPageIndex(page);
		mParamsForCondition.setPageSize(20);
		List<ParamsForWebSoap> mListConditionField = new ArrayList<ParamsForWebSoap>();
		ParamsForWebSoap mParamForShopID = new ParamsForWebSoap();
		mParamForShopID.setName("ShopID");
		mParamForShopID.setValue(mShopID);
		mListConditionField.add(mParamForShopID);
		ParamsForWebSoap mParamForUserID = new ParamsForWebSoap();
		mParamForUserID.setName("UserID");
		mParamForUserID.setValue(mUserID);
		mListConditionField.add(mParamForUserID);
		mParamsForCondition.setConditionField(mListConditionField);

		// 排序
		List<ParamsForWebSoap> tOrderByList = new ArrayList<ParamsForWebSoap>();
		ParamsForWebSoap mParamSignInTime = new ParamsForWebSoap();
		mParamSignInTime.setName("SignInTime");
		mParamSignInTime.setValue("DESC");
		tOrderByList.add(mParamSignInTime);
		mParamsForCondition.setOrder(tOrderByList);

		mParamsForCondition.setSelectField("");
		return mParamsForCondition.toString();
	}

	/**
	 * Returns up to 100 rows on page 1 with no sort order. The caller's base ID is sent under the
	 * condition name ShopID, the same filter the paged overload uses.
	 */
	public static String getSignInList(String mBaseID, String mUserID) {
		ParamsForCondition mParamsForCondition = new ParamsForCondition();
		mParamsForCondition.setPageIndex(1);
		mParamsForCondition.setPageSize(100);
		List<ParamsForWebSoap> mListConditionField = new ArrayList<ParamsForWebSoap>();

		ParamsForWebSoap mParamForShopID = new ParamsForWebSoap();
		mParamForShopID.setName("ShopID");
		mParamForShopID.setValue(mBaseID);
		mListConditionField.add(mParamForShopID);

		ParamsForWebSoap mParamForUserID = new ParamsForWebSoap();
		mParamForUserID.setName("UserID");
		mParamForUserID.setValue(mUserID);
		mListConditionField.add(mParamForUserID);

		mParamsForCondition.setConditionField(mListConditionField);
		mParamsForCondition.setOrder(null);
		mParamsForCondition.setSelectField("");
		return mParamsForCondition.toString();
	}

	/**
	 * The flag decides what the single name/value pair becomes. With 0 the request has no filter
	 * and no sort. With 1 the pair is a filter condition. Any other value, including negatives,
	 * turns the pair into a sort key whose value is the direction. For example, flag 2 with
	 * ("SheetDate", "DESC") sorts by SheetDate descending with no filter.
	 */
	public static String getItemListByOrder(int pageSize, int pageIndex,
			String fieldName, String fieldValue, int flag) {
		ParamsForCondition mParamsForCondition = new ParamsForCondition();
		mParamsForCondition.setPageIndex(pageIndex);
		mParamsForCondition.setPageSize(pageSize);
		if (flag == 0) {
			mParamsForCondition.setConditionField(null);
			mParamsForCondition.setOrder(null);
		} else if (flag == 1) {
			List<ParamsForWebSoap> mListConditionField = new ArrayList<ParamsForWebSoap>();
			ParamsForWebSoap mParamDanhao = new ParamsForWebSoap();
			mParamDanhao.setName(fieldName);
			mParamDanhao.setValue(fieldValue);
			mListConditionField.add(mParamDanhao);

			mParamsForCondition.setConditionField(mListConditionField);
			mParamsForCondition.setOrder(null);
		} else {
			List<ParamsForWebSoap> fieldList = new ArrayList<ParamsForWebSoap>();
			ParamsForWebSoap field = new ParamsForWebSoap();
			field.setName(fieldName);
			field.setValue(fieldValue);
			fieldList.add(field);
			mParamsForCondition.setConditionField(null);
			mParamsForCondition.setOrder(fieldList);
		}

		mParamsForCondition.setSelectField("");
		return mParamsForCondition.toString();
	}

	/**
	 * Passes both lists through unchanged, except that an empty list is replaced by null. An empty
	 * list and a null list therefore produce the same request.
	 */
	public static String setSingleParamForGet(int pageSize, int pageIndex,
			List<ParamsForWebSoap> paramList, List<ParamsForWebSoap> orderList) {
		ParamsForCondition mParamsForCondition = new ParamsForCondition();
		mParamsForCondition.setPageIndex(pageIndex);
		mParamsForCondition.setPageSize(pageSize);
		if (null == paramList || paramList.size() == 0) {
			paramList = null;
			mParamsForCondition.setConditionField(paramList);
		} else {
			mParamsForCondition.setConditionField(paramList);
		}

		if (null == orderList || orderList.size() == 0) {
			orderList = null;
			mParamsForCondition.setOrder(orderList);
		} else {
			mParamsForCondition.setOrder(orderList);
		}

		mParamsForCondition.setSelectField("");
		return mParamsForCondition.toString();
	}

	/**
	 * EntityList must hold at least three pairs or get() throws. Index 0 and index 2 are filters,
	 * index 1 is the sort pair, and an optional index 3 is a VipID filter.
	 */
	public static String getItemListByConditionAndOrder(int pageSize,
			int pageIndex, List<ParamsForWebSoap> EntityList) {

		// User.getUser() must return a logged-in user. If it returns null, user.getBaseID() below
		// throws a NullPointerException.
		User user = User.getUser();
		ParamsForCondition mParamsForCondition = new ParamsForCondition();
		List<ParamsForWebSoap> mListConditionField = new ArrayList<ParamsForWebSoap>();
		mParamsForCondition.setPageIndex(pageIndex);
		mParamsForCondition.setPageSize(pageSize);
		ParamsForWebSoap mParamDanhao = EntityList.get(0);
		ParamsForWebSoap fieldParam = EntityList.get(1);
		ParamsForWebSoap mParamBarCode = EntityList.get(2);

		ParamsForWebSoap VipID = null;
		// A fourth entry is only read when present. Its pair is skipped when its value is the
		// empty string, but a null value does not equal "", so that pair is still added.
		if (EntityList.size() > 3) {
			VipID = EntityList.get(3);
			if (!"".equals(VipID.getValue())) {
				mListConditionField.add(VipID);
			}
		}
		// The ShopID filter always comes from the current user's base ID and follows the optional
		// VipID. The conditions go in the order VipID, ShopID, index 0, index 2.
		ParamsForWebSoap mParamShopID = new ParamsForWebSoap();
		mParamShopID.setName("ShopID");
		mParamShopID.setValue(user.getBaseID());
		mListConditionField.add(mParamShopID);

		// The values at index 0 and index 2 must not be null, because equals is called on them. An
		// empty value means no filter on that field.
		if(!mParamDanhao.getValue().equals("")){
			mListConditionField.add(mParamDanhao);
		}

		if(!mParamBarCode.getValue().equals("")){
			mListConditionField.add(mParamBarCode);
		}

		mParamsForCondition.setConditionField(mListConditionField);

		// An empty value at index 1 means no sort. Otherwise that single pair is the sort key, its
		// name the column and its value the direction.
		if (fieldParam.getValue().equals("")) {
			mParamsForCondition.setOrder(null);
		} else {
			// 排序添加
			List<ParamsForWebSoap> fieldList = new ArrayList<ParamsForWebSoap>();
			fieldList.add(fieldParam);
			mParamsForCondition.setOrder(fieldList);
		}
		mParamsForCondition.setSelectField("");
		return mParamsForCondition.toString();
	}

	/**
	 * Collects the non-empty search, goods-type and class pairs from the selection entity, in that
	 * order, and appends the current user's ShopID last. When the entity is null, only ShopID
	 * filters the request and there is no sort.
	 */
	public static String getGoodsListParam(int pageSize, int pageIndex,
			ClassSelectResultEntity tClassSelectResultEntity) {
		User user = User.getUser();
		ParamsForCondition mParamsForCondition = new ParamsForCondition();
		List<ParamsForWebSoap> mListConditionField = new ArrayList<ParamsForWebSoap>();
		mParamsForCondition.setPageIndex(pageIndex);
		mParamsForCondition.setPageSize(pageSize);
		if (tClassSelectResultEntity != null) {
			ParamsForWebSoap mParam = tClassSelectResultEntity
					.getGoodTypeParam();
			ParamsForWebSoap fieldParam = tClassSelectResultEntity
					.getOrderByParam();
			ParamsForWebSoap typeParam = tClassSelectResultEntity
					.getClassParam();
			ParamsForWebSoap searchParam = tClassSelectResultEntity
					.getInputSearchParam();
			// Each pair from the entity may itself be null. It is added only when it is non-null
			// and its value is not the empty string.
			if (searchParam != null && !"".equals(searchParam.getValue())) {
				mListConditionField.add(searchParam);
			}
			if (null != mParam && !"".equals(mParam.getValue())) {
				mListConditionField.add(mParam);
			}
			if (null != typeParam && !"".equals(typeParam.getValue())) {
				mListConditionField.add(typeParam);
			}

			// The same list object is set again after ShopID is appended below, so the request
			// carries the full list either way.
			mParamsForCondition.setConditionField(mListConditionField);

			// A null order pair or an empty order value means no sort. An order pair whose value
			// is null would throw here, because equals is called on it.
			if (fieldParam == null || fieldParam.getValue().equals("")) {
				mParamsForCondition.setOrder(null);
			} else {
				// 排序添加
				List<ParamsForWebSoap> fieldList = new ArrayList<ParamsForWebSoap>();
				fieldList.add(fieldParam);
				mParamsForCondition.setOrder(fieldList);
			}
		} else {
			// This branch only runs for a null entity. The condition list is still set after this
			// if-else, holding only ShopID.
			mParamsForCondition.setOrder(null);
		}

		// ShopID is appended after the optional filters in both paths. This keeps the shop
		// restriction on every goods-list request, whether or not a selection entity is given.
		ParamsForWebSoap mParamShopID = new ParamsForWebSoap();
		mParamShopID.setName("ShopID");
		mParamShopID.setValue(user.getBaseID());
		mListConditionField.add(mParamShopID);

		mParamsForCondition.setConditionField(mListConditionField);
		mParamsForCondition.setSelectField("");
		return mParamsForCondition.toString();
	}

	/**
	 * Filters by BarCode and the current user's ShopID. setOrder is never called, so the sort is
	 * whatever ParamsForCondition holds by default.
	 */
	public static String getGoodsByID(int pageSize, int pageIndex,
			String barCode) {
		User user = User.getUser();
		ParamsForCondition mParamsForCondition = new ParamsForCondition();
		List<ParamsForWebSoap> mListConditionField = new ArrayList<ParamsForWebSoap>();
		mParamsForCondition.setPageIndex(pageIndex);
		mParamsForCondition.setPageSize(pageSize);
		ParamsForWebSoap mParamBarCode = new ParamsForWebSoap();
		mParamBarCode.setName("BarCode");
		mParamBarCode.setValue(barCode);
		mListConditionField.add(mParamBarCode);

		ParamsForWebSoap mParamShopID = new ParamsForWebSoap();
		mParamShopID.setName("ShopID");
		mParamShopID.setValue(user.getBaseID());
		mListConditionField.add(mParamShopID);

		mParamsForCondition.setConditionField(mListConditionField);
		mParamsForCondition.setSelectField("");
		return mParamsForCondition.toString();
	}

	/**
	 * EntityList must hold at least six pairs: 0 VipUnitID, 1 sort, 2 Tel, 3 Name, 4 VipCode, 5 a
	 * second sort pair. A list of five entries throws at get(5), before the null check further
	 * down.
	 */
	public static String getVipListByConditionAndOrder(int pageSize,
			int pageIndex, List<ParamsForWebSoap> EntityList, boolean isShop) {
		User user = User.getUser();
		List<ParamsForWebSoap> mListConditionField = new ArrayList<ParamsForWebSoap>();
		ParamsForCondition mParamsForCondition = new ParamsForCondition();
		mParamsForCondition.setPageIndex(pageIndex);
		mParamsForCondition.setPageSize(pageSize);
		ParamsForWebSoap fieldParam = EntityList.get(1);
		ParamsForWebSoap mParamVipUnitID = EntityList.get(0);
		ParamsForWebSoap mParamTel = EntityList.get(2);
		ParamsForWebSoap mParamName = EntityList.get(3);
		ParamsForWebSoap mParamVipCode = EntityList.get(4);
		ParamsForWebSoap mParamEditType = EntityList.get(5);

		// The ShopID pair is always built from the current user, which needs a logged-in user, but
		// it is added only when isShop is true.
		ParamsForWebSoap mParamShopID = new ParamsForWebSoap();
		mParamShopID.setName("ShopID");
		mParamShopID.setValue(user.getBaseID());
		if (isShop) {
			mListConditionField.add(mParamShopID);
		}
		// VipUnitID is added even when its value is empty. Tel, Name and VipCode are added only
		// when non-empty, and each of these three values must not be null.
		mListConditionField.add(mParamVipUnitID);
		if (!mParamTel.getValue().equals("")) {
			mListConditionField.add(mParamTel);
		}
		if (!mParamName.getValue().equals("")) {
			mListConditionField.add(mParamName);
		}
		if (!mParamVipCode.getValue().equals("")) {
			mListConditionField.add(mParamVipCode);
		}
		// The index 5 pair is used only as a second sort key after index 1. If index 1 is empty,
		// there is no sort at all, even when index 5 has a value.
		if (fieldParam.getValue().equals("")) {
			mParamsForCondition.setOrder(null);
		} else {
			// 排序添加
			List<ParamsForWebSoap> fieldList = new ArrayList<ParamsForWebSoap>();
			fieldList.add(fieldParam);
			if (null != mParamEditType && !mParamEditType.getValue().equals("")) {
				fieldList.add(mParamEditType);
			}
			mParamsForCondition.setOrder(fieldList);
		}

		mParamsForCondition.setConditionField(mListConditionField);
		mParamsForCondition.setSelectField("");
		return mParamsForCondition.toString();
	}

	/**
	 * Always filters by the current user's ShopID and UserID. EntityList must hold at least five
	 * pairs: 0 VipUnitID, 1 sort, 2 start, 3 end, 4 an extra user filter.
	 */
	public static String getSaleListByConditionAndOrder(int pageSize,
			int pageIndex, List<ParamsForWebSoap> EntityList) {

		User user = User.getUser();
		List<ParamsForWebSoap> mListConditionField = new ArrayList<ParamsForWebSoap>();
		ParamsForWebSoap mParamShopID = new ParamsForWebSoap();
		mParamShopID.setName("ShopID");
		mParamShopID.setValue(user.getBaseID());
		mListConditionField.add(mParamShopID);

		ParamsForWebSoap mParamUserID = new ParamsForWebSoap();
		mParamUserID.setName("UserID");
		mParamUserID.setValue(user.getUserID());
		mListConditionField.add(mParamUserID);

		ParamsForCondition mParamsForCondition = new ParamsForCondition();
		mParamsForCondition.setPageIndex(pageIndex);
		mParamsForCondition.setPageSize(pageSize);
		ParamsForWebSoap mParamVipUnitID = EntityList.get(0);
		ParamsForWebSoap fieldParam = EntityList.get(1);
		ParamsForWebSoap start = EntityList.get(2);
		ParamsForWebSoap end = EntityList.get(3);

		ParamsForWebSoap userParam = EntityList.get(4);

		// Start and end are added in both branches. The only difference is whether VipUnitID comes
		// before them. For example, VipUnitID "" gives ShopID, UserID, start, end. A non-empty
		// VipUnitID gives ShopID, UserID, VipUnitID, start, end.
		if (mParamVipUnitID.getValue().equals("")) {
			mListConditionField.add(start);
			mListConditionField.add(end);
		} else {
			mListConditionField.add(mParamVipUnitID);
			mListConditionField.add(start);
			mListConditionField.add(end);
		}

		if (fieldParam.getValue().equals("")) {
			mParamsForCondition.setOrder(null);
		} else {
			// 排序添加
			List<ParamsForWebSoap> fieldList = new ArrayList<ParamsForWebSoap>();
			fieldList.add(fieldParam);
			mParamsForCondition.setOrder(fieldList);
		}

		// The index 4 pair is appended last, after the date range, and only when its value is not
		// empty.
		if (!userParam.getValue().equals("")) {
			mListConditionField.add(userParam);
		}

		mParamsForCondition.setConditionField(mListConditionField);
		mParamsForCondition.setSelectField("");
		return mParamsForCondition.toString();
	}

	/**
	 * Filters by the current user's ShopID. EntityList needs three pairs: 0 an optional filter, 1
	 * the sort pair, 2 an optional supplier filter. Each is skipped when its value is empty.
	 */
	public static String getGoodStoretByConditionAndOrder(int pageSize,
			int pageIndex, List<ParamsForWebSoap> EntityList) {

		User user = User.getUser();
		List<ParamsForWebSoap> mListConditionField = new ArrayList<ParamsForWebSoap>();
		ParamsForWebSoap mParamShopID = new ParamsForWebSoap();
		mParamShopID.setName("ShopID");
		mParamShopID.setValue(user.getBaseID());
		mListConditionField.add(mParamShopID);

		ParamsForCondition mParamsForCondition = new ParamsForCondition();
		mParamsForCondition.setPageIndex(pageIndex);
		mParamsForCondition.setPageSize(pageSize);
		ParamsForWebSoap mParam = EntityList.get(0);
		ParamsForWebSoap fieldParam = EntityList.get(1);
		ParamsForWebSoap supplierParam = EntityList.get(2);

		if (!mParam.getValue().equals("")) {
			mListConditionField.add(mParam);
		}

		if (fieldParam.getValue().equals("")) {
			mParamsForCondition.setOrder(null);
		} else {
			// 排序添加
			List<ParamsForWebSoap> fieldList = new ArrayList<ParamsForWebSoap>();
			fieldList.add(fieldParam);
			mParamsForCondition.setOrder(fieldList);
		}

		if (!supplierParam.getValue().equals("")) {
			mListConditionField.add(supplierParam);
		}

		mParamsForCondition.setConditionField(mListConditionField);
		mParamsForCondition.setSelectField("");
		return mParamsForCondition.toString();
	}

	/**
	 * The UserID condition comes from the logged-in user. The userID argument is sent under the
	 * name BaseLimit instead. Up to 500 shops are returned on a single page.
	 */
	public static String getShopList(String userID) {
		User user = User.getUser();
		ParamsForCondition mParamsForCondition = new ParamsForCondition();
		mParamsForCondition.setPageIndex(1);
		mParamsForCondition.setPageSize(500);
		List<ParamsForWebSoap> mListConditionField = new ArrayList<ParamsForWebSoap>();
		ParamsForWebSoap mParamForUserID = new ParamsForWebSoap();
		mParamForUserID.setName("UserID");
		mParamForUserID.setValue(user.getUserID());
		mListConditionField.add(mParamForUserID);
		ParamsForWebSoap mParamForBaseLimit = new ParamsForWebSoap();
		mParamForBaseLimit.setName("BaseLimit");
		mParamForBaseLimit.setValue(userID);
		mListConditionField.add(mParamForBaseLimit);
		mParamsForCondition.setOrder(null);
		mParamsForCondition.setConditionField(mListConditionField);

		mParamsForCondition.setSelectField("");
		return mParamsForCondition.toString();
	}

	/**
	 * Filters by both IDs of the current user, in the order UserID then ShopID, on a single page
	 * of up to 500 rows with no sort.
	 */
	public static String getShopItem() {
		User user = User.getUser();
		ParamsForCondition mParamsForCondition = new ParamsForCondition();
		mParamsForCondition.setPageIndex(1);
		mParamsForCondition.setPageSize(500);
		List<ParamsForWebSoap> mListConditionField = new ArrayList<ParamsForWebSoap>();
		ParamsForWebSoap mParamForUserID = new ParamsForWebSoap();
		mParamForUserID.setName("UserID");
		mParamForUserID.setValue(user.getUserID());
		mListConditionField.add(mParamForUserID);
		ParamsForWebSoap mParamForShopID = new ParamsForWebSoap();
		mParamForShopID.setName("ShopID");
		mParamForShopID.setValue(user.getBaseID());
		mListConditionField.add(mParamForShopID);
		mParamsForCondition.setOrder(null);
		mParamsForCondition.setConditionField(mListConditionField);

		mParamsForCondition.setSelectField("");
		return mParamsForCondition.toString();
	}

	// 获取会员等级
	public static String getVipClass() {
		// Returns the first 20 membership levels, highest Discount first. The request has no
		// filter.
		ParamsForCondition mParamsForCondition = new ParamsForCondition();
		mParamsForCondition.setPageIndex(1);
		mParamsForCondition.setPageSize(20);
		List<ParamsForWebSoap> fieldList = new ArrayList<ParamsForWebSoap>();
		ParamsForWebSoap field = new ParamsForWebSoap();
		field.setName("Discount");
		field.setValue("DESC");
		fieldList.add(field);
		mParamsForCondition.setOrder(fieldList);

		mParamsForCondition.setConditionField(null);
		mParamsForCondition.setSelectField("");
		return mParamsForCondition.toString();
	}

	/**
	 * Returns up to 500 rows for one VipID on page 1 with no sort.
	 */
	public static String getVipList(String vipID) {
		ParamsForCondition mParamsForCondition = new ParamsForCondition();
		mParamsForCondition.setPageIndex(1);
		mParamsForCondition.setPageSize(500);
		List<ParamsForWebSoap> mListConditionField = new ArrayList<ParamsForWebSoap>();
		ParamsForWebSoap mParamForVipID = new ParamsForWebSoap();
		mParamForVipID.setName("VipID");
		mParamForVipID.setValue(vipID);
		mListConditionField.add(mParamForVipID);
		mParamsForCondition.setOrder(null);
		mParamsForCondition.setConditionField(mListConditionField);

		mParamsForCondition.setSelectField("");
		return mParamsForCondition.toString();
	}

	/**
	 * Takes pageIndex before pageSize. The request has no filter and lists newest SheetDate first.
	 */
	public static String getNoticeList(int pageIndex, int pageSize) {
		ParamsForCondition mParamsForCondition = new ParamsForCondition();
		mParamsForCondition.setPageIndex(pageIndex);
		mParamsForCondition.setPageSize(pageSize);
		List<ParamsForWebSoap> fieldList = new ArrayList<ParamsForWebSoap>();
		ParamsForWebSoap field = new ParamsForWebSoap();
		field.setName("SheetDate");
		field.setValue("DESC");
		fieldList.add(field);
		mParamsForCondition.setOrder(fieldList);

		mParamsForCondition.setConditionField(null);
		mParamsForCondition.setSelectField("");
		return mParamsForCondition.toString();
	}

	/**
	 * Filters by the current user's UserID, newest SheetDate first, in one page of up to 200 rows.
	 */
	public static String getUnreadNoticeList() {
		User user = User.getUser();
		ParamsForCondition mParamsForCondition = new ParamsForCondition();
		mParamsForCondition.setPageIndex(1);
		mParamsForCondition.setPageSize(200);
		List<ParamsForWebSoap> fieldList = new ArrayList<ParamsForWebSoap>();
		ParamsForWebSoap field = new ParamsForWebSoap();
		field.setName("SheetDate");
		field.setValue("DESC");
		fieldList.add(field);

		List<ParamsForWebSoap> mListConditionField = new ArrayList<ParamsForWebSoap>();
		ParamsForWebSoap param = new ParamsForWebSoap();
		param.setName("UserID");
		param.setValue(user.getUserID());
		mListConditionField.add(param);

		mParamsForCondition.setOrder(fieldList);
		mParamsForCondition.setConditionField(mListConditionField);
		mParamsForCondition.setSelectField("");
		return mParamsForCondition.toString();
	}

	/**
	 * Lists sheets by SheetID descending with no filter. The lowercase direction string is passed
	 * through as written.
	 */
	public static String getPosExSheet(int pageIndex, int pageSize) {
		ParamsForCondition mParamsForCondition = new ParamsForCondition();
		mParamsForCondition.setPageIndex(pageIndex);
		mParamsForCondition.setPageSize(pageSize);
		List<ParamsForWebSoap> fieldList = new ArrayList<ParamsForWebSoap>();
		ParamsForWebSoap field = new ParamsForWebSoap();
		field.setName("SheetID");
		field.setValue("desc");
		fieldList.add(field);
		mParamsForCondition.setOrder(fieldList);

		mParamsForCondition.setConditionField(null);
		mParamsForCondition.setSelectField("");
		return mParamsForCondition.toString();
	}

	/**
	 * A type of 0 filters the current base ID under ShopID. Any other type, including negatives,
	 * uses TShopID. The current UserID is always added, and the sort is SheetID descending.
	 */
	public static String getSheetByShopUser(int pageIndex, int pageSize, int type) {
		User user = User.getUser();
		ParamsForCondition mParamsForCondition = new ParamsForCondition();
		mParamsForCondition.setPageIndex(pageIndex);
		mParamsForCondition.setPageSize(pageSize);
		List<ParamsForWebSoap> fieldList = new ArrayList<ParamsForWebSoap>();
		ParamsForWebSoap field = new ParamsForWebSoap();
		field.setName("SheetID");
		field.setValue("desc");
		fieldList.add(field);

		List<ParamsForWebSoap> tListConditionField = new ArrayList<ParamsForWebSoap>();
		ParamsForWebSoap mParamsForShopID = new ParamsForWebSoap();
		if (type == 0) {
			mParamsForShopID.setName("ShopID");
		} else {
			mParamsForShopID.setName("TShopID");
		}
		mParamsForShopID.setValue(user.getBaseID());
		tListConditionField.add(mParamsForShopID);

		ParamsForWebSoap mParamForUserID = new ParamsForWebSoap();
		mParamForUserID.setName("UserID");
		mParamForUserID.setValue(user.getUserID());
		tListConditionField.add(mParamForUserID);

		mParamsForCondition.setOrder(fieldList);
		mParamsForCondition.setConditionField(tListConditionField);
		mParamsForCondition.setSelectField("");
		return mParamsForCondition.toString();
	}

	/**
	 * Filters a member's sheets by VipID, newest SheetID first.
	 */
	public static String getSheetByVip(int pageIndex, int pageSize, String vipID) {
		ParamsForCondition mParamsForCondition = new ParamsForCondition();
		mParamsForCondition.setPageIndex(pageIndex);
		mParamsForCondition.setPageSize(pageSize);
		List<ParamsForWebSoap> fieldList = new ArrayList<ParamsForWebSoap>();
		ParamsForWebSoap field = new ParamsForWebSoap();
		field.setName("SheetID");
		field.setValue("desc");
		fieldList.add(field);

		List<ParamsForWebSoap> tListConditionField = new ArrayList<ParamsForWebSoap>();
		ParamsForWebSoap mParamsForVipID = new ParamsForWebSoap();
		mParamsForVipID.setName("VipID");
		mParamsForVipID.setValue(vipID);
		tListConditionField.add(mParamsForVipID);

		mParamsForCondition.setOrder(fieldList);
		mParamsForCondition.setConditionField(tListConditionField);
		mParamsForCondition.setSelectField("");
		return mParamsForCondition.toString();
	}

	/**
	 * Filters a member's score records by VipID, sorted by ID descending.
	 */
	public static String getScoreByVip(int pageIndex, int pageSize, String vipID) {
		ParamsForCondition mParamsForCondition = new ParamsForCondition();
		mParamsForCondition.setPageIndex(pageIndex);
		mParamsForCondition.setPageSize(pageSize);
		List<ParamsForWebSoap> fieldList = new ArrayList<ParamsForWebSoap>();
		ParamsForWebSoap field = new ParamsForWebSoap();
		field.setName("ID");
		field.setValue("desc");
		fieldList.add(field);

		List<ParamsForWebSoap> tListConditionField = new ArrayList<ParamsForWebSoap>();
		ParamsForWebSoap mParamsForVipID = new ParamsForWebSoap();
		mParamsForVipID.setName("VipID");
		mParamsForVipID.setValue(vipID);
		tListConditionField.add(mParamsForVipID);

		mParamsForCondition.setOrder(fieldList);
		mParamsForCondition.setConditionField(tListConditionField);
		mParamsForCondition.setSelectField("");
		return mParamsForCondition.toString();
	}

	/**
	 * 生成为自定义订单设置的实体类型（单据，名字字段，记账字段）
	 * pageIndex:	页码
	 * pageSize:	每页多少条
	 * shopID：		门店id
	 * userID：		用户id
	 * 
	 */
	public static String getInvSheet(int pageIndex, int pageSize, String shopID, String userID) {
		// Unlike the methods that read User.getUser(), both shop and user IDs come from the caller
		// here. The sort is SheetDate descending.
		ParamsForCondition mParamsForCondition = new ParamsForCondition();
		mParamsForCondition.setPageIndex(pageIndex);
		mParamsForCondition.setPageSize(pageSize);
		List<ParamsForWebSoap> fieldList = new ArrayList<ParamsForWebSoap>();
		ParamsForWebSoap field = new ParamsForWebSoap();
		field.setName("SheetDate");
		field.setValue("desc");
		fieldList.add(field);

		List<ParamsForWebSoap> tListConditionField = new ArrayList<ParamsForWebSoap>();
		ParamsForWebSoap mParamsForShopID = new ParamsForWebSoap();
		mParamsForShopID.setName("ShopID");
		mParamsForShopID.setValue(shopID);
		tListConditionField.add(mParamsForShopID);
		
		ParamsForWebSoap mParamsForUserID = new ParamsForWebSoap();
		mParamsForUserID.setName("UserID");
		mParamsForUserID.setValue(userID);
		tListConditionField.add(mParamsForUserID);

		mParamsForCondition.setOrder(fieldList);
		mParamsForCondition.setConditionField(tListConditionField);
		mParamsForCondition.setSelectField("");
		return mParamsForCondition.toString();
	}

	/**
	 * 生成为自定义订单设置的实体类型（自定义的订单）
	 * pageIndex:	页码
	 * pageSize:	每页多少条
	 * sheetID：	sheetID
	 * 
	 */
	public static String getInvItems(int pageIndex, int pageSize, String sheetID) {

		// Returns the lines of one sheet by SheetID in ascending ID order, so items come back in
		// their stored sequence.
		ParamsForCondition mParamsForCondition = new ParamsForCondition();
		mParamsForCondition.setPageIndex(pageIndex);
		mParamsForCondition.setPageSize(pageSize);
		List<ParamsForWebSoap> fieldList = new ArrayList<ParamsForWebSoap>();
		ParamsForWebSoap field = new ParamsForWebSoap();
		field.setName("ID");
		field.setValue("ASC");
		fieldList.add(field);

		List<ParamsForWebSoap> tListConditionField = new ArrayList<ParamsForWebSoap>();
		ParamsForWebSoap mParamsForSheetID = new ParamsForWebSoap();
		mParamsForSheetID.setName("SheetID");
		mParamsForSheetID.setValue(sheetID);
		tListConditionField.add(mParamsForSheetID);

		mParamsForCondition.setOrder(fieldList);
		mParamsForCondition.setConditionField(tListConditionField);
		mParamsForCondition.setSelectField("");
		return mParamsForCondition.toString();
	}

	/**
	 * Filters by VipUnitID plus the caller-given ShopID and returns at most 10 rows on page 1,
	 * with no sort.
	 */
	public static String getVipList(String VipUnitID, String shopID) {
		ParamsForCondition mParamsForCondition = new ParamsForCondition();
		mParamsForCondition.setPageIndex(1);
		mParamsForCondition.setPageSize(10);
		List<ParamsForWebSoap> mListConditionField = new ArrayList<ParamsForWebSoap>();
		ParamsForWebSoap mParamVipUnitID = new ParamsForWebSoap();
		mParamVipUnitID.setName("VipUnitID");
		mParamVipUnitID.setValue(VipUnitID);
		mListConditionField.add(mParamVipUnitID);
		ParamsForWebSoap mParamShopID = new ParamsForWebSoap();
		mParamShopID.setName("ShopID");
		mParamShopID.setValue(shopID);
		mListConditionField.add(mParamShopID);
		mParamsForCondition.setOrder(null);
		mParamsForCondition.setConditionField(mListConditionField);
		mParamsForCondition.setSelectField("");
		return mParamsForCondition.toString();
	}
	
	//根据ID获取vip列表
	public static String getSingleVipByID(String VipID){
		// Builds the VipID condition first, then a single page of up to 20 rows with no sort.
		List<ParamsForWebSoap> mListConditionField=new ArrayList<ParamsForWebSoap>();
		ParamsForWebSoap mParamVipID = new ParamsForWebSoap();
		mParamVipID.setName("VipID");
		mParamVipID.setValue(VipID);
		mListConditionField.add(mParamVipID);
		

		ParamsForCondition tParamsForCondition=new ParamsForCondition();
		tParamsForCondition.setPageIndex(1);
		tParamsForCondition.setPageSize(20);
		tParamsForCondition.setOrder(null);  
		tParamsForCondition.setConditionField(mListConditionField);            
		tParamsForCondition.setSelectField("");
		return tParamsForCondition.toString();
	}

	
	/**
	 * The condition is injected as raw JSON instead of as ParamsForWebSoap pairs. The request is
	 * rendered with a null condition list, then the text "ConditionField:[]" in the result is
	 * replaced.
	 */
	public static String getVipSearchParams(JSONObject targetJsonObject, ParamsForWebSoap orderBy, int pageIndex, int pageSize) {
		ParamsForCondition mParamsForCondition = new ParamsForCondition();
		
		// When orderBy is null, setOrder is not called, so the sort stays at the
		// ParamsForCondition default.
		if (orderBy != null) {
			List<ParamsForWebSoap> fieldList = new ArrayList<ParamsForWebSoap>();
			fieldList.add(orderBy);
			mParamsForCondition.setOrder(fieldList);
		}
		
		mParamsForCondition.setPageIndex(pageIndex);
		mParamsForCondition.setPageSize(pageSize);
		
		String initStr = "";
		mParamsForCondition.setConditionField(null);
		mParamsForCondition.setSelectField("");
		initStr = mParamsForCondition.toString();
		
		String finalString = initStr;

		// String.replace swaps every occurrence of the exact text. If toString() does not render
		// that exact text, the string is returned without the JSON condition. A null
		// targetJsonObject also returns the rendered string unchanged.
		if (targetJsonObject != null) {
			finalString = initStr.replace("ConditionField:[]", "ConditionField:[" + targetJsonObject.toString() + "]");
		}
				
		return finalString;
	}
	
	/**
	 * A null or empty search string leaves the condition list empty. That empty list, not null, is
	 * what gets set, unlike setSingleParamForGet, which turns empty lists into null.
	 */
	public static String getUserSearchParams(String requestString, int pageIndex, int pageSize) {
		ParamsForCondition mParamsForCondition = new ParamsForCondition();

		List<ParamsForWebSoap> paramList = new ArrayList<ParamsForWebSoap>();
		if (!TextUtils.isEmpty(requestString)) {
			ParamsForWebSoap tmpParamsForWebSoap = new ParamsForWebSoap();
	        tmpParamsForWebSoap.setName("SearchCode");
	        tmpParamsForWebSoap.setValue(requestString);
	        paramList.add(tmpParamsForWebSoap);
		}

		mParamsForCondition.setPageIndex(pageIndex);
		mParamsForCondition.setPageSize(pageSize);

		mParamsForCondition.setConditionField(paramList);
		mParamsForCondition.setOrder(null);
		mParamsForCondition.setSelectField("");

		return mParamsForCondition.toString();
	}
	
	/**
	 * Filters by VipUnitID on a single page of up to 20 rows with no sort.
	 */
	public static String getSingleVipByUnitID(String VipUnitID){
		List<ParamsForWebSoap> mListConditionField=new ArrayList<ParamsForWebSoap>();
		ParamsForWebSoap mParamVipUnitID = new ParamsForWebSoap();
		mParamVipUnitID.setName("VipUnitID");
		mParamVipUnitID.setValue(VipUnitID);
		mListConditionField.add(mParamVipUnitID);
		

		ParamsForCondition tParamsForCondition=new ParamsForCondition();
		tParamsForCondition.setPageIndex(1);
		tParamsForCondition.setPageSize(20);
		tParamsForCondition.setOrder(null);  
		tParamsForCondition.setConditionField(mListConditionField);            
		tParamsForCondition.setSelectField("");
		
		return tParamsForCondition.toString();
	}
	
	/**
	 * 获取POS出货单的自定义订单（具体商品和价格）
	 * sheetID：pos单据ID
	 */
	public static String getPosExItems(String sheetID) {
		//ParamsForCondition实体类（主要是包含排序、显示几条数据等信息）
		ParamsForCondition mParamsForCondition=new ParamsForCondition();
		// Fetches up to 800 lines of one sheet on page 1, in ascending ID order. A sheet with more
		// lines is not fully covered by this single page.
		List<ParamsForWebSoap> mListConditionField=new ArrayList<ParamsForWebSoap>();
		//ParamsForWebSoap是对放在请求参数中属性键值的封装
		ParamsForWebSoap mParamDanhao = new ParamsForWebSoap();
		mParamDanhao.setName("SheetID");
		mParamDanhao.setValue(sheetID);
		mListConditionField.add(mParamDanhao);
		
		List<ParamsForWebSoap> mOrderByList=new ArrayList<ParamsForWebSoap>();
		ParamsForWebSoap param = new ParamsForWebSoap();
		param.setName("ID");
		param.setValue("asc");
		mOrderByList.add(param);
		
		mParamsForCondition.setPageIndex(1);
		mParamsForCondition.setPageSize(800);
		mParamsForCondition.setConditionField(mListConditionField);            
		mParamsForCondition.setOrder(mOrderByList);
		mParamsForCondition.setSelectField("");
				
		return mParamsForCondition.toString();
	}
	/**
	 * 获取自定义订单（具体商品和价格）
	 * maxSize:	每页多少条
	 * pageIndex:	页码
	 * sheetID：单据ID
	 */
	public static String getInvExItems(int maxSize,int pageIndex,String sheetID) {
		//ParamsForCondition实体类（主要是包含排序、显示几条数据等信息）
		ParamsForCondition mParamsForCondition=new ParamsForCondition();
		//ParamsForWebSoap是对放在请求参数中属性键值的封装
		List<ParamsForWebSoap> mListConditionField=new ArrayList<ParamsForWebSoap>();
		// Builds the same request as the POS variant, but the caller chooses the paging. Note the
		// parameter order: page size first, then page index.
		ParamsForWebSoap mParamDanhao = new ParamsForWebSoap();
		mParamDanhao.setName("SheetID");
		mParamDanhao.setValue(sheetID);
		mListConditionField.add(mParamDanhao);
		
		List<ParamsForWebSoap> mOrderByList=new ArrayList<ParamsForWebSoap>();
		ParamsForWebSoap param = new ParamsForWebSoap();
		param.setName("ID");
		param.setValue("asc");
		mOrderByList.add(param);
		
		mParamsForCondition.setPageIndex(pageIndex);
		mParamsForCondition.setPageSize(maxSize);
		mParamsForCondition.setConditionField(mListConditionField);            
		mParamsForCondition.setOrder(mOrderByList);
		mParamsForCondition.setSelectField("");
				
		return mParamsForCondition.toString();
	}
	//根据单据ID和当前门店（TShopID）查询
	public static String getDataBySheetID(String SheetID){
		// Combines the given SheetID with the current user's base ID under TShopID, on a single
		// page of up to 50 rows with no sort.
		ParamsForCondition mParamsForCondition=new ParamsForCondition();
		User user = User.getUser();
		List<ParamsForWebSoap> mListConditionField=new ArrayList<ParamsForWebSoap>();
		ParamsForWebSoap mParamSheetID = new ParamsForWebSoap();
		mParamSheetID.setName("SheetID");
		mParamSheetID.setValue(SheetID);
		mListConditionField.add(mParamSheetID);
		
		ParamsForWebSoap mParamShopID = new ParamsForWebSoap();
		mParamShopID.setName("TShopID");
		mParamShopID.setValue(user.getBaseID());
		mListConditionField.add(mParamShopID);
		
		mParamsForCondition.setPageIndex(1);
		mParamsForCondition.setPageSize(50);
		mParamsForCondition.setConditionField(mListConditionField);            
		mParamsForCondition.setOrder(null);
		mParamsForCondition.setSelectField("");
		return mParamsForCondition.toString();
	}
	
	/**
	 * This overload filters only by the current TShopID and lists the most recent OpTime first.
	 * The two overloads are told apart by their argument types.
	 */
	public static String getDataBySheetID(int pageIndex, int pageSize) {
		User user = User.getUser();
		ParamsForCondition mParamsForCondition=new ParamsForCondition();
		List<ParamsForWebSoap> mListConditionField=new ArrayList<ParamsForWebSoap>();
		
		ParamsForWebSoap mParamShopID = new ParamsForWebSoap();
		mParamShopID.setName("TShopID");
		mParamShopID.setValue(user.getBaseID());
		mListConditionField.add(mParamShopID);
		
		List<ParamsForWebSoap> mOrderByList=new ArrayList<ParamsForWebSoap>();
		ParamsForWebSoap param = new ParamsForWebSoap();
		param.setName("OpTime");
		param.setValue("desc");
		mOrderByList.add(param);
		
		mParamsForCondition.setPageIndex(pageIndex);
		mParamsForCondition.setPageSize(pageSize);
		mParamsForCondition.setConditionField(mListConditionField);            
		mParamsForCondition.setOrder(mOrderByList);
		mParamsForCondition.setSelectField("");
		return mParamsForCondition.toString();
	}
	
	
    /**
     * 生成用于setData接口的字符串头部
     * @param subParamsList 以链表的形式存放的封装成对象的对应的字符串k-v值
     * @param EntityParamList 以链表的形式存放的封装成对象的k-v值（具体见ParamsForWebSoap类）
     * @return 返回一个符合要求的strJsonData参数
     */
    public static String setForSetData (List<ParamsForWebSoap> subParamsList, List<List<ParamsForWebSoap>> EntityParamList){ 
    	// Delegates all JSON building to ParamsForSetData: the sub-parameter pairs and the nested
    	// entity lists are handed to setStrJsonData, then rendered with toString().
    	ParamsForSetData mParam=new ParamsForSetData();
    	mParam.setStrJsonData(subParamsList,EntityParamList);
    	return mParam.toString();
    }
	
	/**
	 * Attaches an item array under itemKey to an existing JSON object string and returns the
	 * merged JSON text.
	 */
	public static String addItem(String incompleteData, List<List<ParamsForWebSoap>> itemList, String itemKey)  throws Exception{
		  try {
			  // The item rows are rendered to a JSON array string by
			  // ParamsForSetData.setItemsListJson, using the same key.
			  ParamsForSetData mParam=new ParamsForSetData();
		    String tmpString = mParam.setItemsListJson(itemList, itemKey);
		    // Every single quote in both strings becomes a double quote before parsing. A value
		    // that itself contains a single quote is changed too, which can make parsing fail.
		    incompleteData = incompleteData.replace("'", "\"");
		    tmpString = tmpString.replace("'", "\"");
		      
		    // org.json throws if either string is not valid JSON after the swap. A null
		    // incompleteData already fails at the replace call above.
		    JSONObject incompleteJsonObject = new JSONObject(incompleteData);
		    JSONArray tmpJsonArray = new JSONArray(tmpString);
		      
		    // put replaces any value already stored under itemKey, so calling this twice with the
		    // same key keeps only the second item list.
		    incompleteJsonObject.put(itemKey, tmpJsonArray);
		    return incompleteJsonObject.toString();
		  }
		  catch (Exception e) {
		   // Any failure reaches the caller as a plain Exception that carries only the original
		   // message.
		   throw new Exception(e.getMessage());
		  }
	}

	/**
	 * Filters by one caller-given pair and always sorts by UserID descending.
	 */
	public static String getRecommendInfo(int pageIndex, int pageSize,
			String fieldName, String fieldValue) {
		ParamsForCondition mParamsForCondition = new ParamsForCondition();
		List<ParamsForWebSoap> fieldList = new ArrayList<ParamsForWebSoap>();
		ParamsForWebSoap field = new ParamsForWebSoap();
		field.setName(fieldName);
		field.setValue(fieldValue);
		fieldList.add(field);

		List<ParamsForWebSoap> tOrderByList = new ArrayList<ParamsForWebSoap>();
		ParamsForWebSoap mParamsForUserID = new ParamsForWebSoap();
		mParamsForUserID.setName("UserID");
		mParamsForUserID.setValue("desc");
		tOrderByList.add(mParamsForUserID);
		mParamsForCondition.setPageIndex(pageIndex);
		mParamsForCondition.setPageSize(pageSize);
		mParamsForCondition.setConditionField(fieldList);
		mParamsForCondition.setOrder(tOrderByList);
		mParamsForCondition.setSelectField("");
		return mParamsForCondition.toString();
	}

	/**
	 * Optional screening filters come first: GroupID, then ColorIDs, then SizeFieldNames.
	 * EntityList must then hold three pairs, 0, 1 and 2, all used as filters when non-empty.
	 * Unlike the search method below, index 1 is a filter here and not a sort.
	 */
	public static String getGoodsInventorByConditionAndOrder(int pageSize, int pageIndex, List<ParamsForWebSoap> EntityList, ComScreen comScreen) {
		List<ParamsForWebSoap> tListConditionField = new ArrayList<ParamsForWebSoap>();

		// With a null comScreen, none of the group, color or size filters are added.
		if (comScreen != null) {
			//所属分类
			ParamsForWebSoap tmpClassForField = new ParamsForWebSoap();
			// GroupID is sent only when the screen has a non-empty group ID.
			String classID = comScreen.getGroupID();
			if (!TextUtils.isEmpty(classID)) {
				tmpClassForField.setName("GroupID");
				tmpClassForField.setValue(classID);
				tListConditionField.add(tmpClassForField);
			}

			//颜色选择
			List<GoodsColor> tmpColorList = comScreen.getColorList();

			// ColorIDs is always added when comScreen is set, even when no colors are chosen. A
			// null or empty color list still yields a pair built from an empty ID list.
			List<String> colorIDList = new ArrayList<String>();
			if (tmpColorList != null) {
				for (GoodsColor tmpGoodsColor : tmpColorList) {
					colorIDList.add(tmpGoodsColor.getColorID());
				}
			}
			// The color IDs are passed to StringUtils.conversionStringArray with a comma separator
			// to form the single ColorIDs value.
			String colorString = StringUtils.conversionStringArray(colorIDList, ",");

			ParamsForWebSoap tmpColorForField = new ParamsForWebSoap();
			tmpColorForField.setName("ColorIDs");
			tmpColorForField.setValue(colorString);
			tListConditionField.add(tmpColorForField);

			//尺码选择
			List<GoodsSize> tmpSizeList = comScreen.getSizeList();

			List<String> sizeNameList = new ArrayList<String>();
			if (tmpSizeList != null) {
				for (GoodsSize tmpSize : tmpSizeList) {
					sizeNameList.add(tmpSize.getSizeFieldName());
				}
			}
			String sizeString = StringUtils.conversionStringArray(sizeNameList, ",");

			// Sizes are matched by their size field names, not by IDs. The size pair is added on
			// the same terms as the color pair.
			ParamsForWebSoap tmpSizeForField = new ParamsForWebSoap();
			tmpSizeForField.setName("SizeFieldNames");
			tmpSizeForField.setValue(sizeString);
			tListConditionField.add(tmpSizeForField);
		}

		// 下面为查询条件
		ParamsForCondition mParamsForCondition = new ParamsForCondition();
		mParamsForCondition.setPageIndex(pageIndex);
		mParamsForCondition.setPageSize(pageSize);

		ParamsForWebSoap mParamDanhao = EntityList.get(0);
		// The sort pair is created here and is not read from EntityList. Every inventory request
		// therefore sorts by BaseID DESC.
		ParamsForWebSoap fieldParam = new ParamsForWebSoap();
		ParamsForWebSoap mParamBarCode = EntityList.get(1);
		ParamsForWebSoap mParamType = EntityList.get(2);

		if (!mParamDanhao.getValue().equals("")) {
			tListConditionField.add(mParamDanhao);
		}
		if (!mParamBarCode.getValue().equals("")) {
			tListConditionField.add(mParamBarCode);
		}
		if (!mParamType.getValue().equals("")) {
			tListConditionField.add(mParamType);
		}

		List<ParamsForWebSoap> fieldList = new ArrayList<ParamsForWebSoap>();
		fieldParam.setName("BaseID");
		fieldParam.setValue("DESC");
		fieldList.add(fieldParam);

		mParamsForCondition.setOrder(fieldList);
		// The condition list is set only when it has entries. With no screen and all three values
		// empty, the default condition of ParamsForCondition applies.
		if (tListConditionField.size() > 0) {
			mParamsForCondition.setConditionField(tListConditionField);
		}
		mParamsForCondition.setSelectField("");
		return mParamsForCondition.toString();
	}

	/**
	 * The current UserID is read through the Context-taking User.getUser(context), so that it must
	 * return a user. EntityList uses 0 as a filter, 1 as the sort pair and 2 as a barcode filter.
	 */
	public static String getGoodsSearchByConditionAndOrder(int pageSize,
			int pageIndex, List<ParamsForWebSoap> EntityList,
			ComScreen comScreen, Context context) {
		List<ParamsForWebSoap> tListConditionField = new ArrayList<ParamsForWebSoap>();

		// UserID is always the first condition, so the size check before setConditionField below
		// always passes for this method.
		ParamsForWebSoap userParam = new ParamsForWebSoap();
		userParam.setName("UserID");
		String userID = User.getUser(context).getUserID();
		userParam.setValue(userID);
		tListConditionField.add(userParam);

		// The group, color and size handling matches the inventory method above: GroupID only when
		// non-empty, and ColorIDs and SizeFieldNames whenever comScreen is non-null.
		if (comScreen != null) {
			ParamsForWebSoap tmpClassForField = new ParamsForWebSoap();
			String classID = comScreen.getGroupID();
			if (!TextUtils.isEmpty(classID)) {
				tmpClassForField.setName("GroupID");
				tmpClassForField.setValue(classID);
				tListConditionField.add(tmpClassForField);
			}

			List<GoodsColor> tmpColorList = comScreen.getColorList();

			List<String> colorIDList = new ArrayList<String>();
			if (tmpColorList != null) {
				for (GoodsColor tmpGoodsColor : tmpColorList) {
					colorIDList.add(tmpGoodsColor.getColorID());
				}
			}
			String colorString = StringUtils.conversionStringArray(colorIDList, ",");

			ParamsForWebSoap tmpColorForField = new ParamsForWebSoap();
			tmpColorForField.setName("ColorIDs");
			tmpColorForField.setValue(colorString);
			tListConditionField.add(tmpColorForField);

			List<GoodsSize> tmpSizeList = comScreen.getSizeList();

			List<String> sizeNameList = new ArrayList<String>();
			if (tmpSizeList != null) {
				for (GoodsSize tmpSize : tmpSizeList) {
					sizeNameList.add(tmpSize.getSizeFieldName());
				}
			}
			String sizeString = StringUtils.conversionStringArray(sizeNameList,
					",");

			ParamsForWebSoap tmpSizeForField = new ParamsForWebSoap();
			tmpSizeForField.setName("SizeFieldNames");
			tmpSizeForField.setValue(sizeString);
			tListConditionField.add(tmpSizeForField);
		}

		ParamsForCondition mParamsForCondition = new ParamsForCondition();
		mParamsForCondition.setPageIndex(pageIndex);
		mParamsForCondition.setPageSize(pageSize);

		ParamsForWebSoap mParamDanhao = EntityList.get(0);
		ParamsForWebSoap fieldParam = EntityList.get(1);
		ParamsForWebSoap mParamBarCode = EntityList.get(2);

		if (!mParamDanhao.getValue().equals("")) {
			tListConditionField.add(mParamDanhao);
		}
		// The sort is decided before the barcode filter is appended. This ordering does not change
		// the result, because the condition list is only set at the end.
		if (fieldParam.getValue().equals("")) {
			mParamsForCondition.setOrder(null);
		} else {
			List<ParamsForWebSoap> fieldList = new ArrayList<ParamsForWebSoap>();
			fieldList.add(fieldParam);
			mParamsForCondition.setOrder(fieldList);
		}
		if (!mParamBarCode.getValue().equals("")) {
			tListConditionField.add(mParamBarCode);
		}
		if (tListConditionField.size() > 0) {
			mParamsForCondition.setConditionField(tListConditionField);
		}
		mParamsForCondition.setSelectField("");
		return mParamsForCondition.toString();
	}

	/**
	 * Same layout as the three-argument version, but ShopID comes from the shopID argument instead
	 * of the logged-in user. The context argument is not read.
	 */
	public static String getGoodStoretByConditionAndOrder(int pageSize,
			int pageIndex, List<ParamsForWebSoap> EntityList, Context context, String shopID) {

		List<ParamsForWebSoap> mListConditionField = new ArrayList<ParamsForWebSoap>();
		ParamsForWebSoap mParamShopID = new ParamsForWebSoap();
		mParamShopID.setName("ShopID");
		mParamShopID.setValue(shopID);
		mListConditionField.add(mParamShopID);

		ParamsForCondition mParamsForCondition = new ParamsForCondition();
		mParamsForCondition.setPageIndex(pageIndex);
		mParamsForCondition.setPageSize(pageSize);
		ParamsForWebSoap mParam = EntityList.get(0);
		ParamsForWebSoap fieldParam = EntityList.get(1);
		ParamsForWebSoap supplierParam = EntityList.get(2);

		if (!mParam.getValue().equals("")) {
			mListConditionField.add(mParam);
		}

		if (fieldParam.getValue().equals("")) {
			mParamsForCondition.setOrder(null);
		} else {
			List<ParamsForWebSoap> fieldList = new ArrayList<ParamsForWebSoap>();
			fieldList.add(fieldParam);
			mParamsForCondition.setOrder(fieldList);
		}

		if (!supplierParam.getValue().equals("")) {
			mListConditionField.add(supplierParam);
		}

		mParamsForCondition.setConditionField(mListConditionField);
		mParamsForCondition.setSelectField("");
		return mParamsForCondition.toString();
	}

	/**
	 * EntityList needs two pairs: 0 an optional filter, 1 the sort pair. With an empty filter
	 * value, setConditionField is skipped and the default condition applies.
	 */
	public static String getCardItems(int pageSize, int pageIndex, List<ParamsForWebSoap> EntityList) {
		List<ParamsForWebSoap> mListConditionField = new ArrayList<ParamsForWebSoap>();
		ParamsForCondition mParamsForCondition = new ParamsForCondition();
		mParamsForCondition.setPageIndex(pageIndex);
		mParamsForCondition.setPageSize(pageSize);
		
		ParamsForWebSoap mParam = EntityList.get(0);
		ParamsForWebSoap fieldParam = EntityList.get(1);
		
		if (!mParam.getValue().equals("")){
			mListConditionField.add(mParam);
		}

		if (mListConditionField.size() > 0)
			mParamsForCondition.setConditionField(mListConditionField);
		
		if(fieldParam.getValue().equals("")){
			mParamsForCondition.setOrder(null);  
		}else{
			List<ParamsForWebSoap> fieldList=new ArrayList<ParamsForWebSoap>();
			fieldList.add(fieldParam);
			mParamsForCondition.setOrder(fieldList);
		}
		mParamsForCondition.setSelectField("");
		return mParamsForCondition.toString();
	}

	/**
	 * EntityList needs three pairs: 0 UUID filter, 1 device filter, 2 sort. Each filter is added
	 * only when its value is not empty.
	 */
	public static String getIbeacons(int pageSize, int pageIndex, List<ParamsForWebSoap> EntityList) {
		List<ParamsForWebSoap> mListConditionField=new ArrayList<ParamsForWebSoap>();
		ParamsForCondition mParamsForCondition = new ParamsForCondition();
		mParamsForCondition.setPageIndex(pageIndex);
		mParamsForCondition.setPageSize(pageSize);
		
		ParamsForWebSoap mParamUUID = EntityList.get(0);
		ParamsForWebSoap mDeviceID = EntityList.get(1);
		ParamsForWebSoap fieldParam = EntityList.get(2);
		if (!mParamUUID.getValue().equals("")){
			mListConditionField.add(mParamUUID);
		}  
		if (!mDeviceID.getValue().equals("")){
			mListConditionField.add(mDeviceID);
		}  
		// The condition list is set only when at least one filter survived. For example, UUID ""
		// and device "" leave it unset.
		if (mListConditionField.size() > 0)
			mParamsForCondition.setConditionField(mListConditionField);  
		if(fieldParam.getValue().equals("")){
			mParamsForCondition.setOrder(null);  
		}else{
			List<ParamsForWebSoap> fieldList=new ArrayList<ParamsForWebSoap>();
			fieldList.add(fieldParam);
			mParamsForCondition.setOrder(fieldList);
		}  
		mParamsForCondition.setSelectField("");
		
		return mParamsForCondition.toString();
	}
	
	/**
	 * Builds the same request as getIbeacons from the same three-entry layout. It is kept as a
	 * separate entry point for a different service call.
	 */
	public static String getIbeaconActiveNum(int pageSize, int pageIndex, List<ParamsForWebSoap> EntityList) {
		List<ParamsForWebSoap> mListConditionField=new ArrayList<ParamsForWebSoap>();
		ParamsForCondition mParamsForCondition = new ParamsForCondition();
		mParamsForCondition.setPageIndex(pageIndex);
		mParamsForCondition.setPageSize(pageSize);
		ParamsForWebSoap mParamUUID = EntityList.get(0);
		ParamsForWebSoap mDeviceID = EntityList.get(1);
		ParamsForWebSoap fieldParam = EntityList.get(2);
		if (!mParamUUID.getValue().equals("")){
			mListConditionField.add(mParamUUID);
		}  
		if (!mDeviceID.getValue().equals("")){
			mListConditionField.add(mDeviceID);
		}  
		if (mListConditionField.size() > 0)
			mParamsForCondition.setConditionField(mListConditionField);  
		if(fieldParam.getValue().equals("")){
			mParamsForCondition.setOrder(null);  
		}else{
			List<ParamsForWebSoap> fieldList=new ArrayList<ParamsForWebSoap>();
			fieldList.add(fieldParam);
			mParamsForCondition.setOrder(fieldList);
		}  
		mParamsForCondition.setSelectField("");
		return mParamsForCondition.toString();
	}
	
	/**
	 * Uses only index 0 as an optional filter and never sets a sort. Parameters come in
	 * (pageIndex, pageSize) order.
	 */
	public static String getOrderSheetMsg(int pageIndex, int pageSize, List<ParamsForWebSoap> EntityList) {
		List<ParamsForWebSoap> mListConditionField=new ArrayList<ParamsForWebSoap>();
		ParamsForCondition mParamsForCondition = new ParamsForCondition();
		mParamsForCondition.setPageIndex(pageIndex);
		mParamsForCondition.setPageSize(pageSize);
		ParamsForWebSoap mParamUUID = EntityList.get(0);
		
		if(!mParamUUID.getValue().equals("")){
			mListConditionField.add(mParamUUID);
		}  
		
		if (mListConditionField.size() > 0)
			mParamsForCondition.setConditionField(mListConditionField);  
		
		mParamsForCondition.setSelectField("");
		return mParamsForCondition.toString();
	}
	
	/**
	 * Same single-filter request as getOrderSheetMsg, with the same (pageIndex, pageSize)
	 * parameter order.
	 */
	public static String getOrderItems(int pageIndex, int pageSize, List<ParamsForWebSoap> EntityList) {
	  List<ParamsForWebSoap> mListConditionField=new ArrayList<ParamsForWebSoap>();
	  ParamsForCondition mParamsForCondition = new ParamsForCondition();
	  mParamsForCondition.setPageIndex(pageIndex);
	  mParamsForCondition.setPageSize(pageSize);
	  ParamsForWebSoap mParamUUID = EntityList.get(0);
	  
	  if(!mParamUUID.getValue().equals("")){
	   mListConditionField.add(mParamUUID);
	  }  
	  
	  if (mListConditionField.size() > 0)
	   mParamsForCondition.setConditionField(mListConditionField);  
	  
	  mParamsForCondition.setSelectField("");
	  return mParamsForCondition.toString();
	 }

	/**
	 * Same single-filter request as the order methods, but its parameters come in (pageSize,
	 * pageIndex) order, so callers must not swap them.
	 */
	public static String getVipMsgByVipID(int pageSize, int pageIndex,
			List<ParamsForWebSoap> EntityList) {
		List<ParamsForWebSoap> mListConditionField=new ArrayList<ParamsForWebSoap>();
			ParamsForCondition mParamsForCondition = new ParamsForCondition();
			mParamsForCondition.setPageIndex(pageIndex);
			mParamsForCondition.setPageSize(pageSize);
			ParamsForWebSoap mParamUUID = EntityList.get(0);
			
			if(!mParamUUID.getValue().equals("")){
				mListConditionField.add(mParamUUID);
			}  
			
			if (mListConditionField.size() > 0)
				mParamsForCondition.setConditionField(mListConditionField);  
			
			mParamsForCondition.setSelectField("");
			return mParamsForCondition.toString();
	}

	/**
	 * Filters by the current user's UserID on a single page of up to 500 rows, with no sort.
	 */
	public static String getExSheetList(){
	User user=User.getUser();
	ParamsForCondition mParamsForCondition = new ParamsForCondition();
	mParamsForCondition.setPageIndex(1);
	mParamsForCondition.setPageSize(500);
	List<ParamsForWebSoap> mListConditionField=new ArrayList<ParamsForWebSoap>();
	ParamsForWebSoap mParamForUserID=new ParamsForWebSoap();
	mParamForUserID.setName("UserID"); 
	mParamForUserID.setValue(user.getUserID());
	mListConditionField.add(mParamForUserID);
	mParamsForCondition.setOrder(null);
	mParamsForCondition.setConditionField(mListConditionField);
	        
	mParamsForCondition.setSelectField("");
	return mParamsForCondition.toString(); 
	}
	/**
	 * Sets only paging and the empty select field. Neither condition nor sort is set, so both keep
	 * their ParamsForCondition defaults.
	 */
	public static String getGoodsIDList(int pageSize, int pageIndex){
		List<ParamsForWebSoap> mListConditionField=new ArrayList<ParamsForWebSoap>();
		ParamsForCondition mParamsForCondition = new ParamsForCondition();
		mParamsForCondition.setPageIndex(pageIndex);
		mParamsForCondition.setPageSize(pageSize);
		mParamsForCondition.setSelectField("");
		return mParamsForCondition.toString();
	}
}
