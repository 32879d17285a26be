/*
 * Holds one stock line (item, size, colour, pack and loose quantities, price, amount, plus the
 * user and branch that own it) and saves it to the local StockItems and StockSheetItems tables
 * through DataOperation. Entries are built from a Goods record, from a database cursor, or empty.
 * The quantity setters keep Qua equal to PQua × Ref + MQua and pass it to setQua, which recomputes
 * Amo from Qua × Price. The write methods first turn a missing SizeID or ColorID into fixed key
 * values, then use ChangeToContentValue to build the column map.
 */
package utils;

import Bussiness.FormatMoney;

import DataHelper.DataOperation;

import LanraVia.DataStLayer;

import Entity.ParamsForInsert;
import Entity.ParamsForQuery;
import Entity.ParamsForUpdate;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.io.Serializable;

/**
 * Serializable, so an entry can be passed whole between components. The overridden accessors tie
 * the fields below to the MdInputItem contract.
 */
public class StockItems extends MdInputItem implements Serializable{

    /**
     * All values are held as strings and map one-to-one to table column names of the same
     * spelling. ShopID and ShopName are never set by the constructors and are not written by
     * ChangeToContentValue.
     */
    private String ID;
    private String SheetID;
    private String ItemsID;
    private String ItemsName;
    private String BarCode;
    private String ShopID;
    private String ShopName;
    private String TShopID;
    private String TShopName;
    private String Unit;
    private String SmallRef;
    private String SmallPUnit;
    private String Ref;
    private String PUnit;
    /**
     * PQua counts whole packs of Ref units each and MQua counts loose units. Qua is their combined
     * unit total, derived by setPQua and setMQua, so it should not be set directly.
     */
    private String PQua;
    private String MQua;
    private String Qua;
    private String Price;
    private String Purl;
    /**
     * Derived as Qua × Price by setAmo. It is written to the database but never read back from a
     * cursor.
     */
    private String Amo;
	private String Remark;
	//使用人员信息
	private String UserID;
	private String UserName;

	/**
	 * Shares the Purl field with getPurl and setPurl, so both accessor pairs read and write the
	 * same value.
	 */
	@Override
	public String getPicUrl() {
    	return Purl;
    }

	@Override
	public void setPicUrl(String picUrl) {
    	this.Purl = picUrl;
    }

	@Override
	public String getItemsID() {
    	return ItemsID;
    }

	@Override
	public void setItemsID(String itemsID) {
    	ItemsID = itemsID;
    }

	@Override
	public String getItemsName() {
    	return ItemsName;
    }

	@Override
	public void setItemsName(String itemsName) {
    	ItemsName = itemsName;
    }

	@Override
	public String getBarCode() {
    	return BarCode;
    }

	@Override
	public void setBarCode(String barCode) {
    	BarCode = barCode;
    }

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	/**
	 * Together with UserID, this is part of the five-column key used on the StockItems table. The
	 * Goods constructor fills it from the same user base as TShopID.
	 */
	private String BaseID;
	private String BaseName;

	public String getBaseID() {
		return BaseID;
	}

	public void setBaseID(String baseID) {
		BaseID = baseID;
	}

	public String getBaseName() {
		return BaseName;
	}

	public void setBaseName(String baseName) {
		BaseName = baseName;
	}

	private String CountColor;

	@Override
	public String getCountColor() {
    	return CountColor;
    }

	@Override
	public void setCountColor(String countColor) {
    	CountColor = countColor;
    }

    /**
     * Copied from Goods and stored, but never used as a lookup key.
     */
    private String groupID;

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    /**
     * SizeID and ColorID are part of every row key. The write methods replace a null SizeID with
     * an empty string and a missing ColorID with "0".
     */
    private String SizeID;
    private String SizeName;
    private String SizeFieldName;

	public String getSizeID() {
		return SizeID;
	}

	public void setSizeID(String value) {
		this.SizeID = value;
	}

	public String getSizeName() {
		return SizeName;
	}

	public void setSizeName(String value) {
		this.SizeName = value;
	}

	public String getSizeFieldName() {
    	return SizeFieldName;
    }

	public void setSizeFieldName(String sizeFieldName) {
    	this.SizeFieldName = sizeFieldName;
    }

	private String ColorID;
    private String ColorName;

	@Override
	public String getColorID() {
		return ColorID;
	}

	@Override
	public void setColorID(String colorID) {
		ColorID = colorID;
	}

	@Override
	public String getColorName() {
		return ColorName;
	}

	@Override
	public void setColorName(String colorName) {
		ColorName = colorName;
	}

	/** 由商品资料转换为库存条目数据*/
    public StockItems(Goods goods,Context context)
    {
        // Reads the current user from the Context. The shop and the user and branch columns below
        // come from that user, not from the goods record.
        User user=User.getUser(context);
        setID("");
        setSheetID("0");
        setItemsID(goods.getItemsID());
        setItemsName(goods.getItemsName());
        setBarCode(goods.getBarCode());
        setTShopID(user.getBaseID());
        setTShopName(user.getBaseName());
        // Ref must be set before setPQua, because setPQua multiplies the pack count by Ref when it
        // derives Qua.
        setRef(goods.getRef());
        setPUnit(goods.getPUnit());
        setRemark(goods.getRemark());
        // Qua is still null at this point, so setPrice stores the price but skips the amount. The
        // amount is first computed when a quantity setter calls setQua.
        setPrice(goods.getPrice1(), context);
        setSmallPUnit(goods.getSmallPUnit());
        setSmallRef(goods.getSmallRef());
        setUnit(goods.getUnit());
        // setPQua runs while MQua is still null, so it treats MQua as "0". setMQua then recomputes
        // Qua from both values. Example: PQua 2, Ref 12, MQua 3 gives Qua 2×12+3 = 27 before
        // formatting.
        setPQua(goods.getPQua(), context);
        setMQua(goods.getMQua(), context);
        // Runs after the quantity setters and recomputes the amount from Qua and Price.
        setAmo(context);
        setPurl(goods.getPic1Url());

        setGroupID(goods.getGroupID());
        setSizeID(goods.getSizeID());
        setSizeName(goods.getSizeName());
        setSizeFieldName(goods.getSizeFieldName());
        setColorID(goods.getColorID());
        setColorName(goods.getColorName());
        setCountColor(goods.getCountColor());

		// Each call reads the user from the Context again. These four fields make this entry's key
		// match rows owned by that user and branch.
		setUserID(User.getUser(context).getUserID());
		setUserName(User.getUser(context).getUserName());
		setBaseID(User.getUser(context).getBaseID());
		setBaseName(User.getUser(context).getBaseName());
    }
    
    /**从数据库游标读出一行数据，转换成对应实体数据*/
    public StockItems(Cursor cursor,Context context)
    {
        // The cursor must be on a row that contains every named column; getColumnIndex returns -1
        // for a missing one. Qua and Amo are not read here but rebuilt by the quantity and price
        // setters.
        setID(cursor.getString(cursor.getColumnIndex("ID")));
        setSheetID(cursor.getString(cursor.getColumnIndex("SheetID")));
        setItemsID(cursor.getString(cursor.getColumnIndex("ItemsID")));
        setItemsName(cursor.getString(cursor.getColumnIndex("ItemsName")));
        setBarCode(cursor.getString(cursor.getColumnIndex("BarCode")));
        setTShopID(cursor.getString(cursor.getColumnIndex("TShopID")));
        setTShopName(cursor.getString(cursor.getColumnIndex("TShopName")));
        // Ref is loaded before PQua and MQua, so the derived Qua uses this row's pack size rather
        // than null.
        setRef(cursor.getString(cursor.getColumnIndex("Ref")));
        setSmallRef(cursor.getString(cursor.getColumnIndex("SmallRef")));
        setSmallPUnit(cursor.getString(cursor.getColumnIndex("SmallPUnit")));
        setPUnit(cursor.getString(cursor.getColumnIndex("PUnit")));
        setUnit(cursor.getString(cursor.getColumnIndex("Unit")));
        setPQua(cursor.getString(cursor.getColumnIndex("PQua")), context);
        setMQua(cursor.getString(cursor.getColumnIndex("MQua")), context);
        setRemark(cursor.getString(cursor.getColumnIndex("Remark")));
	    // Loaded after both quantities, so Qua is already set and setPrice recomputes Amo
	    // immediately.
	    setPrice(cursor.getString(cursor.getColumnIndex("Price")), context);
        setPurl(cursor.getString(cursor.getColumnIndex("Purl")));

        setGroupID(cursor.getString(cursor.getColumnIndex("groupID")));
        setSizeID(cursor.getString(cursor.getColumnIndex("SizeID")));
        setSizeName(cursor.getString(cursor.getColumnIndex("SizeName")));
        setSizeFieldName(cursor.getString(cursor.getColumnIndex("SizeFieldName")));
        setColorID(cursor.getString(cursor.getColumnIndex("ColorID")));
        setColorName(cursor.getString(cursor.getColumnIndex("ColorName")));
        setCountColor(cursor.getString(cursor.getColumnIndex("CountColor")));

		setUserID(cursor.getString(cursor.getColumnIndex("UserID")));
		setUserName(cursor.getString(cursor.getColumnIndex("UserName")));
		setBaseID(cursor.getString(cursor.getColumnIndex("BaseID")));
		setBaseName(cursor.getString(cursor.getColumnIndex("BaseName")));
        
    }
    
    /**
     * Leaves every field null. Callers must set Ref, the quantities and the price themselves
     * before any amount is derived.
     */
    public StockItems()
    {
    	
    }

    /**
     * The flag is ignored; this builds the same empty entry as the no-argument constructor.
     */
    public StockItems(boolean flag)
    {

    }

    /** 把StockItems转为ContentValues传递参数*/
    public ContentValues ChangeToContentValue(boolean isFreezeItem)
    {
        // Column names must match the table schema exactly. Qua and Amo are written as already
        // formatted strings, and the checked flag is not persisted.
        ContentValues values=new ContentValues();

        values.put("ItemsID", getItemsID());
        values.put("ItemsName", getItemsName());
        values.put("BarCode", getBarCode());
        values.put("Unit", getUnit());
        values.put("SmallRef", getSmallRef());
        values.put("SmallPUnit", getSmallPUnit());
        values.put("Ref", getRef());
        values.put("Remark", getRemark());
        values.put("ID", getID());
        values.put("Qua", getQua());
        values.put("Amo", getAmo());
        values.put("MQua", getMQua());
        values.put("PQua", getPQua());
        values.put("SheetID", getSheetID());
        values.put("PUnit", getPUnit());
        values.put("TShopID", getTShopID());
        values.put("TShopName", getTShopName());
	    values.put("Price", getPrice());
        values.put("Purl", getPurl());

        values.put("groupID", getGroupID());
        values.put("SizeID", getSizeID());
        values.put("SizeName", getSizeName());
        values.put("SizeFieldName", getSizeFieldName());
        values.put("ColorID", getColorID());
        values.put("ColorName", getColorName());
        values.put("CountColor", getCountColor());

        //需要时附带使用人员和分店信息
		if(isFreezeItem){
			values.put("UserID", getUserID());
			values.put("UserName", getUserName());
			values.put("BaseID", getBaseID());
			values.put("BaseName", getBaseName());
		}
        
        return values;
        
    }
	/** 数据库操作：已有相同条目则累加数量，否则插入*/
	public boolean dataBaseOperation(Context context)
	{
		// Stays false when the database call reports failure or when any exception is caught
		// below, so callers only see a boolean.
		boolean isUpdate=false;
		try {
			// Normalising the key fields here makes the query and the later update bind the same
			// non-null values as rows written by dataBaseInsert.
			if (getSizeID()==null||"".equals(getSizeID())) {
				setSizeID("");
			}
			if (getColorID()==null||"".equals(getColorID())) {
				setColorID("0");
				setColorName("(\u65e0\u989c\u8272)");
			}

				// Finds the row with the same item, size, colour, user and branch. A match means
				// this entry's quantities are added to that row instead of creating a second one.
				ParamsForQuery pParamsForQuery = new ParamsForQuery();
				pParamsForQuery.setTableName("StockItems");
				pParamsForQuery.setSelection("ItemsID = ? AND SizeID = ? AND ColorID = ? AND UserID = ? AND BaseID = ?");
				pParamsForQuery.setSelectionArgs(new String[]{getItemsID(), getSizeID(),getColorID()
				, getUserID(), getBaseID()});
				StockItems  stockItems=(StockItems) DataOperation.dataQuerySingle( pParamsForQuery,
							context, "utils.StockItems");
					if (stockItems!=null) {
                        ParamsForUpdate pParamsForUpdate = new ParamsForUpdate();
                        pParamsForUpdate.setUpdateTable("StockItems");
                        ContentValues values = new ContentValues();
                        // Adds the stored and incoming counts as integers through
                        // EntityDataUtil.changeStrToInt. Example: stored PQua 1 and MQua 2 plus
                        // incoming PQua 3 and MQua 0 give PQua 4 and MQua 2.
                        int pQua = EntityDataUtil.changeStrToInt(stockItems.getPQua())
								+ EntityDataUtil.changeStrToInt(getPQua());
                        int mQua = EntityDataUtil.changeStrToInt(stockItems.getMQua())
								+ EntityDataUtil.changeStrToInt(getMQua());
						// Setting the sums on the loaded row recomputes its Qua and Amo with the
						// stored row's Ref and Price, not this entry's.
						stockItems.setPQua(String.valueOf(pQua), context);
						stockItems.setMQua(String.valueOf(mQua), context);

                        // Only the four quantity and amount columns change; names, price and the
                        // other stored columns are kept.
                        values.put("PQua", stockItems.getPQua());
                        values.put("MQua", stockItems.getMQua());
						values.put("Qua", stockItems.getQua());
						values.put("Amo", stockItems.getAmo());

                        pParamsForUpdate.setUpdateValues(values);
                        pParamsForUpdate.setWhereClause("ItemsID = ? AND SizeID = ? AND ColorID = ? AND UserID = ? AND BaseID = ?");
                        pParamsForUpdate.setWhereArgs(new String[]{
                                stockItems.getItemsID(),stockItems.getSizeID(), stockItems.getColorID(),
                                stockItems.getUserID(), stockItems.getBaseID() });
						// Matches on the loaded row's own key values, which equal this entry's key
						// after the normalisation above.
						isUpdate=DataOperation.dataUpdate(pParamsForUpdate, context);

					} else {
                        ParamsForInsert pParamsForInsert = new ParamsForInsert();
                        pParamsForInsert.setInsertTable("StockItems");
						pParamsForInsert.setInsertValues(ChangeToContentValue(true));
                        pParamsForInsert.setNullColumnHack(null);
						isUpdate = DataOperation.dataInsert(pParamsForInsert, context);
                    }

		} catch (Exception e) {
			// Errors are printed and swallowed, and the method returns the flag as it stood when
			// the error occurred.
			e.printStackTrace();
		}
		return isUpdate;
		
	}
    /**从[相应人员和分店的冻结库存]中获取是否有数据，若有则更新，若没有则插入*/
	public boolean dataBaseSaveOrUpdate(Context context, StockItems stockItems)
	{
		// Unlike the other write methods, this one wraps any failure in a RuntimeException, so
		// callers must handle the exception rather than a false result.
		try {
			boolean isUpdate = false;
			ParamsForQuery pParamsForQuery = new ParamsForQuery();
			pParamsForQuery.setTableName("StockItems");
			// Looks up by item, user and branch only, ignoring size and colour, so any row for
			// that item and owner counts as a match.
			pParamsForQuery.setSelection("ItemsID = ? AND UserID = ? AND BaseID = ?");
			pParamsForQuery.setSelectionArgs(new String[]{this.getItemsID(),this.getUserID(), this.getBaseID() });
			StockItems oldFreezeItem = (StockItems) DataOperation.dataQuerySingle(
				pParamsForQuery,context, "utils.StockItems");
			if(oldFreezeItem != null){
				//有进行update
				ParamsForUpdate pParamsForUpdate = new ParamsForUpdate();
				pParamsForUpdate.setUpdateTable("StockItems");
				// The values come from the stockItems argument, while the lookup used this entry.
				// Every row with the matched item, user and branch receives those values, whatever
				// its size and colour.
				pParamsForUpdate.setUpdateValues(stockItems.ChangeToContentValue(true));
				pParamsForUpdate.setWhereClause("ItemsID = ? AND UserID = ? AND BaseID = ?");
				pParamsForUpdate.setWhereArgs(new String[]{oldFreezeItem.getItemsID(),
						oldFreezeItem.getUserID(), oldFreezeItem.getBaseID()});
				isUpdate = DataOperation.dataUpdate(pParamsForUpdate, context);
			}else{
				//没有则进行insert
				ParamsForInsert pParamsForInsert = new ParamsForInsert();
				pParamsForInsert.setInsertTable("StockItems");
				// With no match, this entry itself is inserted, not the argument, including the
				// user and branch columns.
				pParamsForInsert.setInsertValues(this.ChangeToContentValue(true));
				pParamsForInsert.setNullColumnHack(null);
				isUpdate = DataOperation.dataInsert(pParamsForInsert, context);
			}
			return isUpdate;
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage(),e);
		}
	}

    /**创建StockSheetItems表后按ItemsID查询，若存在则更新PQua和MQua，若没有则插入*/
    public boolean dataBaseSaveOrUpdate2(Context context,int pQua,int mQua) {
        // The pQua and mQua arguments are written as given on update; Qua and Amo are not
        // recomputed in that branch.
        try {
            //先创建表结构
            String create_sql = "CREATE TABLE IF NOT EXISTS StockSheetItems ( [_id]  [varchar] (80) PRIMARY KEY  ,  [EntID]  [varchar] (80) ,  [ID]  [INTEGER] (80) ," +
                    "\t[SheetID] [nvarchar] (200) , " +
                    "\t[ItemsID] [nvarchar] (80) , " +
                    "\t[ItemsName] [nvarchar](80) , " +
                    "\t[BarCode] [nvarchar] (80) , " +
                    "\t[ShopID] [nvarchar] (80) , " +
                    "\t[ShopName] [nvarchar] (80) , " +
                    "\t[TShopID] [nvarchar] (80) , " +
                    "\t[TShopName] [nvarchar] (80) , " +
                    "\t[Unit] [nvarchar] (80) , " +
                    "\t[SmallRef] [money] (80) , " +
                    "\t[SmallPUnit] [nvarchar] (80) , " +
                    "\t[Ref] [money] (80) , " +
                    "\t[PUnit] [nvarchar] (80) , " +
                    "\t[PQua] [money] (80) , " +
                    "\t[MQua] [money] (80) , " +
                    "\t[Qua] [money] (80) , " +
                    "\t[Price] [money] (80) , " +
                    "\t[Purl] [nvarchar] (80) , " +
                    "\t[Amo] [money] (80) , " +
                    "\t[groupID] [nvarchar] (80) , " +
                    "\t[SizeID] [nvarchar] (80) , " +
                    "\t[SizeName] [nvarchar] (80) , " +
                    "\t[SizeFieldName] [nvarchar] (80) , " +
                    "\t[ColorID] [nvarchar] (80) , " +
                    "\t[ColorName] [nvarchar] (80) , " +
                    "\t[CountColor] [nvarchar] (80) , " +
                    "\t[Remark] [text] (800)  ) ";
            // Runs on every call. IF NOT EXISTS makes it a no-op once the table exists, and SQLite
            // accepts the bracketed type names without enforcing their lengths.
            DataStLayer.getInstance(context).execSQL(create_sql);
            //后获取数据库中数据
            boolean isUpdate = false;
            ParamsForQuery pParamsForQuery = new ParamsForQuery();
            pParamsForQuery.setTableName("StockSheetItems");
            // Matches on ItemsID alone, so different sizes, colours or sheets of one item resolve
            // to the same row.
            pParamsForQuery.setSelection("ItemsID = ?");
            pParamsForQuery.setSelectionArgs(new String[]{this.getItemsID()});
            StockItems oldFreezeItem = (StockItems) DataOperation.dataQuerySingle(
                    pParamsForQuery, context, "utils.StockItems");
            if (oldFreezeItem != null) {
                //有进行update
                ParamsForUpdate pParamsForUpdate = new ParamsForUpdate();
                pParamsForUpdate.setUpdateTable("StockSheetItems");
                ContentValues values = new ContentValues();
                // The integers are stored as their decimal text, for example 5 becomes "5".
                values.put("PQua", pQua + "");
                values.put("MQua", mQua + "");
                pParamsForUpdate.setUpdateValues(values);
                pParamsForUpdate.setWhereClause("ItemsID = ?");
                pParamsForUpdate.setWhereArgs(new String[]{oldFreezeItem.getItemsID()});
                isUpdate = DataOperation.dataUpdate(pParamsForUpdate, context);
            } else {
                //没有则进行insert
                ParamsForInsert pParamsForInsert = new ParamsForInsert();
                pParamsForInsert.setInsertTable("StockSheetItems");
                // false leaves out UserID, UserName, BaseID and BaseName, which the
                // StockSheetItems schema above does not define.
                pParamsForInsert.setInsertValues(this.ChangeToContentValue(false));
                pParamsForInsert.setNullColumnHack(null);
                isUpdate = DataOperation.dataInsert(pParamsForInsert, context);
            }
            return isUpdate;
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

	/**按当前条目更新StockItems表*/
	public boolean dataBaseUpdate(Context context)
	{
		boolean isUpdate=false;
		try {
			
			// Only null is replaced here; an empty SizeID is already the normalised value used by
			// the other methods.
			if (getSizeID()==null) {
				setSizeID("");
			}
			if (getColorID()==null||"".equals(getColorID())) {
				setColorID("0");
				setColorName("(\u65e0\u989c\u8272)");
			}
            ParamsForUpdate pParamsForUpdate = new ParamsForUpdate();
            pParamsForUpdate.setUpdateTable("StockItems");
            pParamsForUpdate.setUpdateValues(ChangeToContentValue(true));
            // Locates the row by this entry's full five-column key, so the update cannot change
            // any key column of the matched row.
            pParamsForUpdate.setWhereClause("ItemsID = ? AND SizeID = ? AND ColorID = ? AND UserID = ? AND BaseID = ?");
		    pParamsForUpdate.setWhereArgs(new String[]{
                    this.getItemsID(),this.getSizeID(), this.getColorID(), this.getUserID(), this.getBaseID() });
			isUpdate=DataOperation.dataUpdate(pParamsForUpdate, context);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isUpdate;
		
	}

    /**插入StockItems表*/
    public boolean dataBaseInsert(Context context)
    {
        boolean isInsert=false;
        try {

            // Inserts unconditionally, without checking for an existing row; dataBaseOperation is
            // the variant that merges quantities into a matching row.
            if (getSizeID()==null||"".equals(getSizeID())) {
                setSizeID("");
            }
            if (getColorID()==null||"".equals(getColorID())) {
                setColorID("0");
                setColorName("(\u65e0\u989c\u8272)");
            }

           ParamsForInsert pParamsForInsert = new ParamsForInsert();
            pParamsForInsert.setInsertTable("StockItems");
            pParamsForInsert.setInsertValues(ChangeToContentValue(true));
            pParamsForInsert.setNullColumnHack(null);

            isInsert = DataOperation.dataInsert(pParamsForInsert, context);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isInsert;

    }


	/**按旧条目定位并更新StockItems表*/
	public boolean dataBaseUpdate(Context context,StockItems oldStockItems )
	{
		boolean isUpdate=false;
		try {
			
			// Both this entry and oldStockItems are normalised in place, so the caller's old
			// object is changed as a side effect.
			if (getSizeID()==null) {
				setSizeID("");
			}

            if (oldStockItems.getSizeID()==null) {
                oldStockItems.setSizeID("");
            }

            if (getColorID()==null||"".equals(getColorID())) {
                setColorID("0");
                setColorName("(\u65e0\u989c\u8272)");
            }

            if (oldStockItems.getColorID()==null||"".equals(oldStockItems.getColorID())) {
                oldStockItems.setColorID("0");
                oldStockItems.setColorName("(\u65e0\u989c\u8272)");
            }

            ParamsForUpdate pParamsForUpdate = new ParamsForUpdate();
            pParamsForUpdate.setUpdateTable("StockItems");
            pParamsForUpdate.setUpdateValues(ChangeToContentValue(true));
            pParamsForUpdate.setWhereClause("ItemsID = ? AND SizeID = ? AND ColorID = ? AND UserID = ? AND BaseID = ?");
		    // The item, size and colour come from the old entry while the user and branch come
		    // from this one. This lets an edit move a row to a new item, size or colour under the
		    // same owner.
		    pParamsForUpdate.setWhereArgs(new String[]{
		    		oldStockItems.getItemsID(),oldStockItems.getSizeID(), oldStockItems.getColorID(),
                    this.getUserID(), this.getBaseID() });

			isUpdate=DataOperation.dataUpdate(pParamsForUpdate, context);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isUpdate;
		
	}

    /**按当前条目更新StockSheetItems表*/
    public boolean updateSheetItems(Context context)
    {
        boolean isUpdate=false;
        try {

            if (getSizeID()==null) {
                setSizeID("");
            }
            if (getColorID()==null||"".equals(getColorID())) {
                setColorID("0");
                setColorName("(\u65e0\u989c\u8272)");
            }
            ParamsForUpdate pParamsForUpdate = new ParamsForUpdate();
            pParamsForUpdate.setUpdateTable("StockSheetItems");
            pParamsForUpdate.setUpdateValues(ChangeToContentValue(false));
            // Sheet rows are keyed by item, sheet, size and colour, with no user or branch, which
            // matches the columns that ChangeToContentValue(false) writes.
            pParamsForUpdate.setWhereClause("ItemsID = ? AND SheetID = ? AND SizeID = ? AND ColorID = ?");
            pParamsForUpdate.setWhereArgs(new String[]{
                    this.getItemsID(),this.getSheetID(),this.getSizeID(), this.getColorID() });
            isUpdate=DataOperation.dataUpdate(pParamsForUpdate, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isUpdate;

    }

    /**按旧条目定位并更新StockSheetItems表*/
    public boolean updateSheetItems(Context context,StockItems oldStockItems )
    {
        boolean isUpdate=false;
        try {

            if (getSizeID()==null) {
                setSizeID("");
            }

            if (oldStockItems.getSizeID()==null) {
                oldStockItems.setSizeID("");
            }

            if (getColorID()==null||"".equals(getColorID())) {
                setColorID("0");
                setColorName("(\u65e0\u989c\u8272)");
            }

            if (oldStockItems.getColorID()==null||"".equals(oldStockItems.getColorID())) {
                oldStockItems.setColorID("0");
                oldStockItems.setColorName("(\u65e0\u989c\u8272)");
            }

            ParamsForUpdate pParamsForUpdate = new ParamsForUpdate();
            pParamsForUpdate.setUpdateTable("StockSheetItems");
            pParamsForUpdate.setUpdateValues(ChangeToContentValue(false));
            pParamsForUpdate.setWhereClause("ItemsID = ? AND SheetID = ? AND SizeID = ? AND ColorID = ?");
            // The old entry's SheetID is part of the key, so both entries must belong to the same
            // sheet for the intended row to match.
            pParamsForUpdate.setWhereArgs(new String[]{
                    oldStockItems.getItemsID(),oldStockItems.getSheetID(),oldStockItems.getSizeID(), oldStockItems.getColorID() });
            isUpdate=DataOperation.dataUpdate(pParamsForUpdate, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isUpdate;

    }

    /**
     * In-memory selection state only; no constructor or column map reads or writes it.
     */
    private boolean checked;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

     /*getter and setter*/
    public String getPurl() {
		return Purl;
	}

	public void setPurl(String purl) {
		Purl = purl;
	}

	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getSheetID() {
		return SheetID;
	}
	public void setSheetID(String sheetID) {
		SheetID = sheetID;
	}

	public String getShopID() {
		return ShopID;
	}
	public void setShopID(String shopID) {
		ShopID = shopID;
	}
	public String getShopName() {
		return ShopName;
	}
	public void setShopName(String shopName) {
		ShopName = shopName;
	}
	public String getTShopID() {
		return TShopID;
	}
	public void setTShopID(String tShopID) {
		TShopID = tShopID;
	}
	public String getTShopName() {
		return TShopName;
	}
	public void setTShopName(String tShopName) {
		TShopName = tShopName;
	}

	@Override
	public String getUnit() {
		return Unit;
	}

	@Override
	public void setUnit(String unit) {
		Unit = unit;
	}

	public String getSmallRef() {
		return SmallRef;
	}

	public void setSmallRef(String smallRef) {
		SmallRef = smallRef;
	}

	public String getSmallPUnit() {
		return SmallPUnit;
	}

	public void setSmallPUnit(String smallPUnit) {
		SmallPUnit = smallPUnit;
	}

	@Override
	public String getRef() {
		return Ref;
	}

	@Override
	public void setRef(String ref) {
		Ref = ref;
	}

	@Override
	public String getPUnit() {
		return PUnit;
	}

	@Override
	public void setPUnit(String punit) {
		PUnit = punit;
	}

	@Override
	public String getPQua() {
		return PQua;
	}

	@Override
	public void setPQua(String pQua, Context context) {
        // A null or empty value is stored as "0", so Qua can always be derived.
        if(pQua != null && !pQua.equals("")){
            PQua = pQua;
        }else{
            PQua = "0";
        }

        String mQua;
        // The stored MQua is also treated as 0 when it is null, empty or the text "null", as it
        // can be when this runs before setMQua.
        if(getMQua() == null || getMQua().equals("") || getMQua().equals("null")){
            mQua = "0";
        }else{
            mQua = getMQua();
        }
        //先把正装和散装的数量格式化
        double pQua_double = Double.parseDouble(FormatMoney.formateQuaBySysValue(Double.parseDouble(getPQua()), context));
        pQua_double = pQua_double * FormatMoney.Double(getRef());
        double mQua_double = Double.parseDouble(FormatMoney.formateQuaBySysValue(Double.parseDouble(mQua), context));
        double qua_double = pQua_double + mQua_double;
        //再次格式化 总数量
        setQua(FormatMoney.formateQuaBySysValue(qua_double, context), context);
	}

	@Override
	public String getMQua() {
		return MQua;
	}

	@Override
	public void setMQua(String mQua, Context context) {
        // Mirror of setPQua. Whichever of the two runs last sets the final Qua, and both rely on
        // Ref already being set.
        if(mQua != null && !mQua.equals("")){
            MQua = mQua;
        }else{
            MQua = "0";
        }
        String pQua;
        if(getPQua() == null || getPQua().equals("") || getPQua().equals("null")){
            pQua = "0";
        }else{
            pQua = getPQua();
        }
        //先把正装和散装的数量格式化
        double pQua_double = Double.parseDouble(FormatMoney.formateQuaBySysValue(Double.parseDouble(pQua), context));
        pQua_double = pQua_double * FormatMoney.Double(getRef());
        double mQua_double = Double.parseDouble(FormatMoney.formateQuaBySysValue(Double.parseDouble(getMQua()), context));
        double qua_double = pQua_double + mQua_double;
        //再次格式化 总数量
        setQua(FormatMoney.formateQuaBySysValue(qua_double, context), context);
	}

	@Override
	public String getQua() {
		return Qua;
	}

	public void setQua(String qua, Context context) {
		// Recomputes Amo only when Price is already set. Together with setPrice, this means
		// whichever of the two is assigned second produces the first amount.
		Qua = qua;
		if(this.getPrice() != null)
			this.setAmo(context);
	}

	@Override
	public String getPrice() {
		return Price;
	}

	public void setPrice(String price, Context context) {
		// Skips the amount while Qua is still null, as happens when price is set before any
		// quantity.
		Price = price;
		if(this.getQua() != null)
			this.setAmo(context);
		
	}

	@Override
	public String getAmo() {
		return Amo;
	}

	public void setAmo(Context context) {
        try {
            // Example: Qua 27 and Price 1.5 give 40.5, then formatted by formateAmoBySysValue.
            double qua_double = Double.parseDouble(FormatMoney.formateQuaBySysValue(getQua(), context));
            double price_double = EntityDataUtil.changeStrToDouble(getPrice());
            double amo_double = qua_double * price_double;
            Amo = FormatMoney.formateAmoBySysValue(amo_double, context);
        } catch (Exception e) {
            // If formatting or parsing fails, the error is printed and Amo keeps its previous
            // value, which is null if no amount was ever computed.
            e.printStackTrace();
        }
	}
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}


}
