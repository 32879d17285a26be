/*
 * Carries one goods record as a flat, serializable set of values: item identity, size and colour,
 * quantities, prices, discount and promotion data, pictures, timestamps and twenty-six
 * single-letter slots. Every value except ItemsCount is held as a String, so any numeric or date
 * meaning has to be parsed and checked by whoever reads it. Setters store the argument as given,
 * with no validation, and getters return the stored reference. An unset field therefore reads back
 * as null, or as 0 for ItemsCount. The only rule inside the class is that the two-argument
 * ItemsCount setter turns 0 into 1.
 */
package utils;

import java.io.Serializable;

/**
 * Static fields are not part of an object's serialized state, so serialVersionUID and its
 * accessors never travel with a serialized Goods.
 */
@SuppressWarnings("serial")
public class Goods  implements Serializable{


	/**
	 * One value is shared by the whole class. Both setter pairs below write this single static, so
	 * a change made through either one is seen by both getters and by every instance.
	 */
	private static long serialVersionUID=1;


	/**
	 * @return the uniqueCode
	 */
	public String getUniqueCode() {
		return UniqueCode;
	}
	/**
	 * @param uqc the UniqueCode to set
	 */
	public void setUniqueCode(String uqc) {
		UniqueCode = uqc;
	}
	/**
	 * @return the countColor
	 */
	public String getCountColor() {
		return CountColor;
	}
	/**
	 * @param CountColor the CountColor to set
	 */
	public void setCountColor(String CountColor) {
		this.CountColor = CountColor;
	}
    /**
	 * @return the serialversionuid
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
	/**
	 * @param serialVersionUID the serialversionuid to set
	 */
	public static void setSerialVersionUID(long serialVersionUID) {
		Goods.serialVersionUID = serialVersionUID;
	}
	/**
	 * Java allows field declarations anywhere in the class body, so the fields declared further
	 * down are in scope for all of these accessors.
	 */
	private String SizeID;
    /**
     * SizeID, SizeName, ColorID, ColorName and SizeFieldName are independent strings. Nothing ties
     * an ID to its name, so a caller that changes one must set the other to keep them matching.
     */
    public String getSizeID() {
		return SizeID;
	}
	public void setSizeID(String sizeID) {
		SizeID = sizeID;
	}
	public String getSizeName() {
		return SizeName;
	}
	public void setSizeName(String sizeName) {
		SizeName = sizeName;
	}
	public String getColorID() {
		return ColorID;
	}
	public void setColorID(String colorID) {
		ColorID = colorID;
	}
	public String getColorName() {
		return ColorName;
	}
	public void setColorName(String colorName) {
		ColorName = colorName;
	}
	public String getSizeFieldName() {
		return SizeFieldName;
	}
	public void setSizeFieldName(String sizeFieldName) {
		SizeFieldName = sizeFieldName;
	}

	/**
	 * These field names start with a capital letter. A mapper that reads field names by
	 * reflection, such as Gson with default naming, uses these exact spellings as keys, for
	 * example "SizeName".
	 */
	private String SizeName;
	private String ColorID;
	private String ColorName;
	private String SizeFieldName;
	private String CountColor;
	private String UniqueCode;

    /**
	 * @return the groupID
	 */
	public String getGroupID() {
		return groupID;
	}
	/**
	 * @param groupID the groupID to set
	 */
	public void setGroupID(String groupID) {
		this.groupID = groupID;
	}
	/**
	 * Unlike most of its neighbours, groupID starts in lower case, so a name-based mapper would
	 * use the key "groupID", not "GroupID".
	 */
	private String groupID;

	/**
	 * @return the balQua
	 */
	public String getBalQua() {
		// BalQua, PQua, MQua and sPQua hold quantities as text. A value such as "12" or "12.5" has
		// to be parsed before any arithmetic, and each may be null if never set.
		return BalQua;
	}
	/**
	 * @param balQua the balQua to set
	 */
	public void setBalQua(String balQua) {
		BalQua = balQua;
	}
	/**
	 * @return the pQua
	 */
	public String getPQua() {
		return PQua;
	}
	/**
	 * @param pQua the pQua to set
	 */
	public void setPQua(String pQua) {
		PQua = pQua;
	}
	/**
	 * @return the mQua
	 */
	public String getMQua() {
		return MQua;
	}
	/**
	 * @param mQua the mQua to set
	 */
	public void setMQua(String mQua) {
		MQua = mQua;
	}


		/**
		 * @return the sPQua
		 */
		public String getsPQua() {
			// The accessor names keep the lower-case s of sPQua (getsPQua, setsPQua) instead of
			// capitalising it the way the other accessors do.
			return sPQua;
		}
		/**
		 * @param sPQua the sPQua to set
		 */
		public void setsPQua(String sPQua) {
			this.sPQua = sPQua;
		}

		/**
		 * @param count the ItemsCount to set
		 */
		public void setItemsCount(int count) {
			// Stores count exactly as given, including 0 or a negative value. The two-argument
			// overload below behaves differently: it replaces 0 with 1.
			this.ItemsCount = count;
		}
		/**
		 * @return the serialversionuid
		 */
		public static long getSerialversionuid() {
			return serialVersionUID;
		}
		/**
		 * @param serialversionuid the serialversionuid to set
		 */
		public static void setSerialversionuid(long serialversionuid) {
			Goods.serialVersionUID = serialversionuid;
		}
	    /**
	     * Discount, DiscountAmo, IsPro, ProType, ProCaseID and ProName are plain strings. IsPro
	     * holds text rather than a boolean, so any yes/no test on it must compare strings exactly.
	     */
	    public String getDiscount() {
				return Discount;
			}
			public void setDiscount(String discount) {
				Discount = discount;
			}
			public String getDiscountAmo() {
				return DiscountAmo;
			}
			public void setDiscountAmo(String discountAmo) {
				DiscountAmo = discountAmo;
			}
			public String getIsPro() {
				return IsPro;
			}
			public void setIsPro(String isPro) {
				IsPro = isPro;
			}
			public String getProType() {
				return ProType;
			}
			public void setProType(String proType) {
				ProType = proType;
			}
			public String getProCaseID() {
				return ProCaseID;
			}
			public void setProCaseID(String proCaseID) {
				ProCaseID = proCaseID;
			}
			public String getProName() {
				return ProName;
			}
			public void setProName(String proName) {
				ProName = proName;
			}
			/**
			 * Returns 0 for a new object, because no constructor or initializer sets ItemsCount.
			 */
			public int getItemsCount() {
		    	return ItemsCount;
		    }
		    /**
		     * Only a count of exactly 0 is replaced, and it becomes 1; negatives and all other
		     * values are stored unchanged. For example, setItemsCount(0, 5) stores 1 and
		     * setItemsCount(3, 5) stores 3.
		     */
		    public void setItemsCount(int itemsCount,int isChange) {
		    	if(itemsCount==0)
		    		itemsCount=1;
		    	ItemsCount = itemsCount;
		    }
		    /**
		     * ItemsID, ItemsName, BarCode and ItemsClassID are stored as given. No check here
		     * keeps any of them unique or non-empty.
		     */
		    public String getItemsID() {
				return ItemsID;
			}
			public void setItemsID(String itemsID) {
				ItemsID = itemsID;
			}
			public String getItemsName() {
				return ItemsName;
			}
			public void setItemsName(String itemsName) {
				ItemsName = itemsName;
			}
			public String getBarCode() {
				return BarCode;
			}
			public void setBarCode(String barCode) {
				BarCode = barCode;
			}
			public String getItemsClassID() {
				return ItemsClassID;
			}
			public void setItemsClassID(String itemsClassID) {
				ItemsClassID = itemsClassID;
			}
			public String getClassName() {
				return ClassName;
			}
			public void setClassName(String className) {
				ClassName = className;
			}
			/**
			 * Unit, Ref, PUnit, SmallRef and SmallPUnit are stored independently, so any
			 * conversion between the small and the main unit is left to the caller, working from
			 * these strings.
			 */
			public String getUnit() {
				return Unit;
			}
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
			public String getRef() {
				return Ref;
			}
			public void setRef(String ref) {
				Ref = ref;
			}
			public String getPUnit() {
				return PUnit;
			}
			public void setPUnit(String pUnit) {
				PUnit = pUnit;
			}
			/**
			 * Price, SaleSPrice, Price1 to Price4 and MinSalePrice are all strings. Nothing here
			 * keeps a price at or above MinSalePrice, or even numeric.
			 */
			public String getPrice() {
				return Price;
			}
			public void setPrice(String price) {
				Price = price;
			}
			public String getSaleSPrice() {
				return SaleSPrice;
			}
			public void setSaleSPrice(String saleSPrice) {
				SaleSPrice = saleSPrice;
			}
			public String getPrice1() {
				return Price1;
			}
			public void setPrice1(String price1) {
				Price1 = price1;
			}
			public String getPrice2() {
				return Price2;
			}
			public void setPrice2(String price2) {
				Price2 = price2;
			}
			public String getPrice3() {
				return Price3;
			}
			public void setPrice3(String price3) {
				Price3 = price3;
			}
			public String getPrice4() {
				return Price4;
			}
			public void setPrice4(String price4) {
				Price4 = price4;
			}
			public String getMinSalePrice() {
				return MinSalePrice;
			}
			public void setMinSalePrice(String minSalePrice) {
				MinSalePrice = minSalePrice;
			}
			public String getBrandName() {
				return BrandName;
			}
			public void setBrandName(String brandName) {
				BrandName = brandName;
			}
			public String getRemark() {
				return Remark;
			}
			public void setRemark(String remark) {
				Remark = remark;
			}
			/**
			 * Both picture fields are stored as given, with no format check.
			 */
			public String getPic1Url() {
				return Pic1Url;
			}
			public void setPic1Url(String pic1Url) {
				Pic1Url = pic1Url;
			}
			public String getPic2Url() {
				return Pic2Url;
			}
			public void setPic2Url(String pic2Url) {
				Pic2Url = pic2Url;
			}
			/**
			 * IsBarPrice is text, not a boolean, so a test on it is a string comparison.
			 */
			public String getIsBarPrice() {
				return IsBarPrice;
			}
			public void setIsBarPrice(String isBarPrice) {
				IsBarPrice = isBarPrice;
			}
			/**
			 * OpTime, LastUpdateTime and the first and last in/out dates are unparsed strings.
			 * Ordering or comparing them depends on the format the caller supplies; compared as
			 * text, "9" sorts after "10".
			 */
			public String getOpTime() {
				return OpTime;
			}
			public void setOpTime(String opTime) {
				OpTime = opTime;
			}
			public String getLastUpdateTime() {
				return LastUpdateTime;
			}
			public void setLastUpdateTime(String lastUpdateTime) {
				LastUpdateTime = lastUpdateTime;
			}
			public String getFirstInDate() {
				return FirstInDate;
			}
			public void setFirstInDate(String firstInDate) {
				FirstInDate = firstInDate;
			}
			public String getLastInDate() {
				return LastInDate;
			}
			public void setLastInDate(String lastInDate) {
				LastInDate = lastInDate;
			}
			public String getFirstOutDate() {
				return FirstOutDate;
			}
			public void setFirstOutDate(String firstOutDate) {
				FirstOutDate = firstOutDate;
			}
			public String getLastOutDate() {
				return LastOutDate;
			}
			public void setLastOutDate(String lastOutDate) {
				LastOutDate = lastOutDate;
			}
			/**
			 * A through Z are twenty-six String slots with the same plain get/set behaviour as the
			 * named fields.
			 */
			public String getA() {
				return A;
			}
			public void setA(String a) {
				A = a;
			}
			public String getB() {
				return B;
			}
			public void setB(String b) {
				B = b;
			}
			public String getC() {
				return C;
			}
			public void setC(String c) {
				C = c;
			}
			public String getD() {
				return D;
			}
			public void setD(String d) {
				D = d;
			}
			public String getE() {
				return E;
			}
			public void setE(String e) {
				E = e;
			}
			public String getF() {
				return F;
			}
			public void setF(String f) {
				F = f;
			}
			public String getG() {
				return G;
			}
			public void setG(String g) {
				G = g;
			}
			public String getH() {
				return H;
			}
			public void setH(String h) {
				H = h;
			}
			public String getI() {
				return I;
			}
			public void setI(String i) {
				I = i;
			}
			public String getJ() {
				return J;
			}
			public void setJ(String j) {
				J = j;
			}
			public String getK() {
				return K;
			}
			public void setK(String k) {
				K = k;
			}
			public String getL() {
				return L;
			}
			public void setL(String l) {
				L = l;
			}
			public String getM() {
				return M;
			}
			public void setM(String m) {
				M = m;
			}
			public String getN() {
				return N;
			}
			public void setN(String n) {
				N = n;
			}
			public String getO() {
				return O;
			}
			public void setO(String o) {
				O = o;
			}
			public String getP() {
				return P;
			}
			public void setP(String p) {
				P = p;
			}
			public String getQ() {
				return Q;
			}
			public void setQ(String q) {
				Q = q;
			}
			public String getR() {
				return R;
			}
			public void setR(String r) {
				R = r;
			}
			public String getS() {
				return S;
			}
			public void setS(String s) {
				S = s;
			}
			public String getT() {
				return T;
			}
			public void setT(String t) {
				T = t;
			}
			public String getU() {
				return U;
			}
			public void setU(String u) {
				U = u;
			}
			public String getV() {
				return V;
			}
			public void setV(String v) {
				V = v;
			}
			public String getW() {
				return W;
			}
			public void setW(String w) {
				W = w;
			}
			public String getX() {
				return X;
			}
			public void setX(String x) {
				X = x;
			}
			public String getY() {
				return Y;
			}
			public void setY(String y) {
				Y = y;
			}
			public String getZ() {
				return Z;
			}
			public void setZ(String z) {
				Z = z;
			}
		/**
		 * Until a setter runs, every reference field below starts as null and ItemsCount starts as
		 * 0.
		 */
		private String Discount;
		private String DiscountAmo;
		private String IsPro;
		private String ProType;
		private String ProCaseID;
		private String ProName;
		/**
		 * ItemsCount is the only primitive field, so it can never be null. Both setters and
		 * getItemsCount read and write it.
		 */
		private int ItemsCount;
		private String ItemsID;
	    private String ItemsName;
	    private String BarCode;
	    private String ItemsClassID;
	    private String ClassName;
	    private String Unit;
	    private String SmallRef;
	    private String SmallPUnit;
	    private String  Ref;
	    private String  PUnit;
	    private String Price;
	    private String SaleSPrice;
	    private String Price1;
	    private String Price2;
	    private String Price3;
	    private String Price4;
	    private String  MinSalePrice;
	    private String BrandName;
	    private String Remark;
	    private String Pic1Url;
	    private String Pic2Url;
	    private String IsBarPrice;
	    private String  OpTime;
	    private String LastUpdateTime;
	    private String FirstInDate;
	    private String LastInDate;
	    private String FirstOutDate;
	    private String LastOutDate; 
	    private String A;
	    private String B;
	    private String C;
	    private String D;
	    private String E;
	    private String F;
	    private String G;
	    private String H; 
	    private String I;	   	   
	    private String J;
	    private String K;
	    private String L;
	    private String M;
	    private String N;
	    private String O;
	    private String P;
	    private String Q;
	    private String R;
	    private String S;
	    private String T;
	    private String U;
	    /**
	     * BalQua is declared among the letter slots but is the field behind getBalQua and
	     * setBalQua.
	     */
	    private String BalQua;
	    private String V;
	    private String W;
	    private String X;
	    private String Y;
	    private String Z;
	    /**
	     * These fields back the quantity accessors declared near the top of the class.
	     */
	    private String PQua;
	    private String MQua;
	    private String sPQua;
	   
	    

}
