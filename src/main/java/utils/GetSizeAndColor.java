/*
 * Fetches per-color and per-size stock for one goods item, and the size catalog, from the web
 * service on background threads. Results go back as caller-chosen message codes sent to the
 * Handler given at construction, so they arrive asynchronously on that Handler's thread.
 * getInventory sends the item ID and the user's base ID as shop, parses color and size rows from
 * the same reply into the colors and good_sizes_list fields, and wraps them in an MSGEntity.
 * getSize caches the size map in the sizes field, while the static getWebSizes runs on the
 * caller's thread.
 */
package utils;

import Entity.ParamsForWebSoap;

import NetInterface.MakeConditions;
import NetInterface.NetLayer;
import NetInterface.getWebDataMethods;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import md.Application.Entity.GoodColors;
import md.Application.Entity.GoodSize;
import md.Application.Entity.MSGEntity;

public class GetSizeAndColor {
	
	private Context context;
	private Handler handler;
	private User appUser;
	
	/**
	 * 得到 库存的map值 \ 颜色
	 */
	private List<List<GoodSize>> good_sizes_list;
	private ArrayList<GoodColors> colors;
	/**
	 * Size数据，其中有 Map与String的封装
	 */
	private HashMap<String, Map<String, GoodSize>> sizes;
	private final Object inventoryLock = new Object();

	/**
	 * appUser is looked up once here and supplies the ShopID for every inventory request.
	 */
	public GetSizeAndColor(Context context, Handler handler){
		super();
		this.context = context;
		this.handler = handler;
		appUser = User.getUser(context);
	}
	
	/**
	 * 获取库存和颜色
	 * @param goodID 商品ID
	 * @param size_length 尺码长度
	 * @param hasValue	得到结果
	 * @param hasNotValue 结果为空
	 * @param error 	调用异常
	 * @param regionSelectedColorID 预选的 ColorID.
	 */
	public synchronized void getInventory(final String goodID, final int size_length, final int hasValue,
			final int hasNotValue, final int error, final String regionSelectedColorID) {
		
		// synchronized covers only starting the thread. The work runs afterwards under
		// inventoryLock, so two calls in flight take turns with the colors and good_sizes_list
		// fields. Each run sends exactly one message: error, hasValue or hasNotValue.
		new Thread(new Runnable() {
			@Override
			public void run() {
				
				synchronized (inventoryLock) {
				boolean hasSize = false;
				boolean hasColor = false;
				boolean hasSelectedColor = false;
				boolean hasError = false;
				int selctColorPosition = 0;

				try {
					// One request carries both conditions; the color rows and the size rows are
					// later parsed from the same reply string.
					List<ParamsForWebSoap> requestParams = getWebDataMethods.addToList(
							EnumForWebKey.WebKeys.GoodsID_InventoryDetailByGoodsID_Select.toString(),
							MakeConditions.setForSetData(setInventoryParams(goodID), null),
							Enterprise.getEnterprise().getEnterpriseID());

					String results = NetLayer.get_Service_ReturnStr(requestParams,
							"selectData");

					// A null list from the parser counts as an error, while an empty list only
					// means no colors.
					List<Object> colors_objects = Json2String.getGeneralItem(results,
							GoodColors.class.getName(), false,
							"table1", GetSizeAndColor.this.context);

					// 1.不为 null,且 size大于 0
					if (colors_objects != null && colors_objects.size() > 0) {
						int color_size = colors_objects.size();
						colors = new ArrayList<GoodColors>();
						hasColor = true;
						
						for (int index = 0; index < colors_objects.size(); index++) {
							
							GoodColors color = new GoodColors();
							
							color = (GoodColors) colors_objects.get(index);

							String balQua = color.getBalQua();
							Integer bal = 0;
							
							String colorName = color.getColorName();
							String colorID = color.getColorID();
							//只有一个颜色，且颜色ID为0， 不做多颜色处理
							if ((("0".equals(colorID)) || ("(无颜色)".equals(colorName))) && color_size == 1) {
								// Skipping leaves colors empty and hasColor false: a reply whose
								// only row has ColorID "0" yields no colors, whereas the same row
								// among two or more colors is kept.
								hasColor = false;
								continue;
							}
							
							// Stock is parsed as a double and truncated toward zero, so "12.7"
							// becomes 12 and null or empty becomes 0; text that is not a number
							// throws, and the whole call reports error.
							if (balQua != null && !"".equals(balQua)) {
								bal = Double.valueOf(Double.parseDouble(balQua)).intValue();
							}
							color.setBalQua(bal.toString());
							//与预选的 ColorID 相同，且 当前库存 大于 0
							if (colorID.equals(regionSelectedColorID) && bal > 0) {
								color.setChecked(true);
								hasSelectedColor = true;
								selctColorPosition = index;
							}
							
							colors.add(color);
						}
						
					} else if (colors_objects != null && colors_objects.size() == 0) {
						hasColor = false;
					} else {
						hasError = true;
					}

					// 2. size_length 不为 0 时获取尺码库存
					if (size_length != 0) {
						good_sizes_list = Json2String.getInventorByGoodsID(results,
								size_length);
						//有尺码列表，且至少1个
						if (good_sizes_list != null && good_sizes_list.size() > 0) {
							hasSize = true;
						} else {
							if (good_sizes_list != null
									&& good_sizes_list.size() == 0) {
								hasSize = false;
							} else {
								hasError = true;
							}
						}
					} else {
						//没有尺码列表
						hasSize = false;
					}

					// 3.结果
					// 结果出现错误
					if (hasError) {
						handler.sendEmptyMessage(error);
					} else {
						// 发送结果
						if (hasSize || hasColor) {
							MSGEntity msg = getMsgEntity(hasColor, hasSize,
									hasSelectedColor, hasError, selctColorPosition);
							// The message obj is the MSGEntity, or null if building it threw.
							Message info = handler.obtainMessage(hasValue,
									msg);

							info.sendToTarget();
						}
						// 全部为没有尺码/颜色
						if (!hasSize && !hasColor) {
							handler.sendEmptyMessage(hasNotValue);
						}
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(error);
					e.printStackTrace();
				}
				}

			}
			/**
			 * 查询当前商品ID的库存参数
			 * @return 返回 参数列表
			 */
			private List<ParamsForWebSoap> setInventoryParams(String itemsID) {
				List<ParamsForWebSoap> listParams = new ArrayList<ParamsForWebSoap>();

				ParamsForWebSoap params = new ParamsForWebSoap();
				params.setName("ItemsID");
				params.setValue(itemsID);
				listParams.add(params);

				params = new ParamsForWebSoap();
				params.setName("ShopID");
				params.setValue(appUser.getBaseID());
				listParams.add(params);

				return listParams;
			}
			
			/**
			 * 处理数据,加入到 MSGEntity
			 * @param hasColor 是否有颜色
			 * @param hasSize 是否有尺码
			 * @param hasSelectedColor 是否有预选颜色
			 * @param hasError 是否出错
			 * @param position 预选颜色的位置
			 * @return 封装后的 MSGEntity，异常时为 null
			 */
			private MSGEntity getMsgEntity(boolean hasColor, boolean hasSize, boolean hasSelectedColor, boolean hasError, int position) {
				MSGEntity msg = null;
				try {
					msg = new MSGEntity();
					msg.setColors(colors);
					msg.setError(hasError);
					msg.setGood_sizes_list(good_sizes_list);
					msg.setHasColor(hasColor);
					msg.setHasSize(hasSize);
					msg.setSelctColorPosition(position);
					
				} catch (Exception e) {
					msg = null;
					e.printStackTrace();
				}
				return msg;
			}
			
		}).start();
	}
	
	/**
	 * 从网络上获取size
	 * @param hasValue 有size
	 * @param hasNotValue 没有 size
	 */
	public void getSize(final int hasValue,final int hasNotValue) {
		new Thread(new Runnable() {

			@Override
			public void run() {

				try {
					if (sizes == null || sizes.size() < 1) {
						sizes = SizesUtil.getWebSizes();
					}
					if (sizes != null && sizes.size() > 0) {
						Message info = handler.obtainMessage(hasValue,
								sizes);
						info.sendToTarget();
					} else {
						// A null or empty map sends hasNotValue.
						if (sizes == null || sizes.size() < 1) {
								handler.sendEmptyMessage(hasNotValue);
						}
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(hasNotValue);
					e.printStackTrace();
				}

			}
		}).start();
		
	}
	
	/**
	 * 从网络获取
	 * @return 如有js异常之类,抛出异常处理
	 * @throws Exception
	 */
	public static HashMap<String, Map<String, String>> getWebSizes() throws Exception{
		HashMap<String, Map<String, String>> sizes = null;
		List<ParamsForWebSoap> requestParams = getWebDataMethods.addToList(EnumForWebKey.WebKeys.Size_List_Select.toString(),
				MakeConditions.setForSetData(null, null), Enterprise.getEnterprise().getEnterpriseID());

		String results = NetLayer.get_Service_ReturnStr(requestParams,
				"selectData");
		sizes = Json2String.getSizesByGroupID(results);
		return sizes;
	}
}
