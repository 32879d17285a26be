/*
 * Builds and migrates the SQLite schema from XML table descriptions stored as
 * assets/tableName/<Table>.xml. getTableCreat joins the text of each description into one CREATE
 * statement. onCreate runs that for every asset file. onUpgrade first runs version-specific steps
 * for InvSheet and InvSheetItems, then compareTable creates tables the database lacks and adds
 * missing columns through compareContent, getTableColumnInXML and addColumn. getInstance hands out
 * one shared instance.
 */
package DataHelper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DataBaseHelper extends DataLayer {
	private static Object INSTANCE_LOCK = new Object();
	private static DataBaseHelper mInstance = null;
	private Context context = null;

	public DataBaseHelper(Context context, String name, int version) {
		super(context, name, null, version);
		
        this.context = context;
	}
	
	/**
	 * Only the first call constructs the helper, so the name and version passed on later calls are
	 * ignored. The lock stops two threads from each creating one.
	 */
	public static DataBaseHelper getInstance(Context context, String name, int version) {
	    try {
    		synchronized (INSTANCE_LOCK) {
    			if (mInstance == null)
    			    mInstance = new DataBaseHelper(context, name, version);
    			
    		}
    	} catch (Exception e) {
    		
    		throw e;
    	}
		return mInstance;
	}

    @Override
	public void onCreate(SQLiteDatabase db) {
		// An error is only logged, and creatTable stops at the first file that fails, so tables
		// from later files are missing until compareTable runs on an upgrade.
		super.onCreate(db);
			try {				
				creatTable(db);
			} catch (Throwable e) {
				e.printStackTrace();
			}
	}
    
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
    	super.onUpgrade(db, oldVersion, newVersion);
    	// Both drops share one transaction. If either throws, for example because a table is
    	// absent, the transaction rolls back and neither table is dropped. compareTable below then
    	// recreates dropped tables that have an asset file.
    	if(oldVersion<21){
    		try {
    			db.beginTransaction();
    			db.execSQL("DROP TABLE  InvSheet");
    			db.execSQL("DROP TABLE  InvSheetItems");
    			db.setTransactionSuccessful();
    		} catch (Exception e) {
    			e.printStackTrace();
    		}finally{
    			db.endTransaction();
    		}
    	}
    	else if(oldVersion<27){
    		try {
    			db.beginTransaction();
    			db.execSQL(
    					"CREATE TABLE IF NOT EXISTS InvSheetTemp (\t[_id] [varchar] (50) primary key," +
    					"  [EntID]  [varchar] (50) ," +
    					"  [EnterpriseID]	[nvarchar](40) , " +
    					"	[UserID] [nvarchar] (50) , " +
    					"	[UserName] [nvarchar] (50) , " +
    					"	[OpTime] [datetime] (50) , " +
    					"	[OpUserName] [nvarchar] (50) , " +
    					"	[SheetDate] [SmallDateTime] (50) , " +
    					"	[SheetID] [nvarchar] (200) , " +
    					"	[ShopID] [nvarchar] (50) , " +
    					"	[ShopName] [nvarchar] (50) , " +
    					"	[EmpolyeeName] [nvarchar] (50) , " +
    					"	[EmpolyeeID] [nvarchar] (50) , " +
    					"	[AccState] [nvarchar] (50) , " +
    					"	[Qua] [nvarchar] (50) , " +
    					"	[BSN] [nvarchar] (200) , " +
    					"	[Remark] [nvarchar] (50)  ) "
    					);
    			db.execSQL(
    					"CREATE TABLE IF NOT EXISTS InvSheetItemsTemp (\t[_id] [nvarchar] (80) primary key," +
    					"  [EntID]  [varchar] (80) ," +
    					"  [ID]	[nvarchar](80) , " +
    					"	[SheetID] [nvarchar] (200)  , " +
    					"	[ItemsID] [nvarchar] (80)  , " +
    					"	[ItemsName] [nvarchar] (80) , " +
    					"	[BarCode] [nvarchar] (80) , " +
    					"	[Unit] [nvarchar] (80) , " +
    					"	[SmallRef] [money] (80) , " +
    					"	[SmallPUnit] [nvarchar] (80) , " +
    					"	[Ref] [money] (80) , " +
    					"	[PUnit] [nvarchar] (80) , " +
    					"	[PQua] [money] (80) , " +
    					"	[Qua] [money] (80) , " +
    					"	[MQua] [money] (80) , " +
    					"	[Remark] [nvarchar] (800) ) "
    					);
    			// SELECT * copies columns by position, so the old tables must have exactly the
    			// temp tables' columns in the same order, or the insert throws and every step
    			// since beginTransaction is rolled back. SQLite accepts the bracketed names and
    			// sized types such as [money] (80) as written.
    			db.execSQL("INSERT INTO InvSheetTemp SELECT * FROM InvSheet");
    			db.execSQL("INSERT INTO InvSheetItemsTemp SELECT * FROM InvSheetItems");
    			db.execSQL("DROP TABLE  InvSheet");
    			db.execSQL("DROP TABLE  InvSheetItems");
    			db.execSQL(
    					"CREATE TABLE IF NOT EXISTS InvSheet (\t[_id] [varchar] (50) primary key," +
    					"  [EntID]  [varchar] (50) ," +
    					"  [EnterpriseID]	[nvarchar](50) , " +
    					"	[UserID] [nvarchar] (50) , " +
    					"	[UserName] [nvarchar] (50) , " +
    					"	[OpTime] [datetime] (50) , " +
    					"	[OpUserName] [nvarchar] (50) , " +
    					"	[SheetDate] [SmallDateTime] (50) , " +
    					"	[SheetID] [nvarchar] (200) , " +
    					"	[ShopID] [nvarchar] (50) , " +
    					"	[ShopName] [nvarchar] (50) , " +
    					"	[EmpolyeeName] [nvarchar] (50) , " +
    					"	[EmpolyeeID] [nvarchar] (50) , " +
    					"	[AccState] [nvarchar] (50) , " +
    					"	[Qua] [nvarchar] (50) , " +
    					"	[BSN] [nvarchar] (200) , " +
    					"	[Remark] [nvarchar] (800)  ) "			
    					);
    			db.execSQL(
    					"CREATE TABLE IF NOT EXISTS InvSheetItems (\t[_id] [nvarchar] (80) primary key," +
    					"  [EntID]  [varchar] (80) ," +
    					"  [ID]	[nvarchar](80) , " +
    					"	[SheetID] [nvarchar] (200)  , " +
    					"	[ItemsID] [nvarchar] (80)  , " +
    					"	[ItemsName] [nvarchar] (80) , " +
    					"	[BarCode] [nvarchar] (80) , " +
    					"	[Unit] [nvarchar] (80) , " +
    					"	[SmallRef] [money] (80) , " +
    					"	[SmallPUnit] [nvarchar] (80) , " +
    					"	[Ref] [money] (80) , " +
    					"	[PUnit] [nvarchar] (80) , " +
    					"	[PQua] [money] (80) , " +
    					"	[Qua] [money] (80) , " +
    					"	[MQua] [money] (80) , " +
    					"	[Remark] [nvarchar] (800) ) "
    					);
    			// The data is copied back into the rebuilt tables, whose EnterpriseID and Remark
    			// columns are declared wider.
    			db.execSQL("INSERT INTO InvSheetItems SELECT * FROM InvSheetItemsTemp");
    			db.execSQL("INSERT INTO InvSheet SELECT * FROM InvSheetTemp");
    			db.setTransactionSuccessful();
    		} catch (Exception e) {
    			e.printStackTrace();
    		}finally{
    			db.endTransaction();
    		}
    	}
		// Runs after whichever version branch applied, so every upgrade also syncs tables and
		// columns with the asset descriptions.
		try {
			compareTable(db);
		} catch (Throwable e) {
			e.printStackTrace();
		}
    }
    
    private boolean creatTable(SQLiteDatabase db) throws Throwable {
    	String[] files = null;
    	try {
    		// Each name under the tableName asset folder is one table description. A throw from
    		// any file ends the loop.
    		files = context.getAssets().list("tableName");
    		if (files != null)
			    for (int i = 0; i < files.length; i++) {
		    	    doCreateTable(db, files[i]);
			    }
    	} catch (IOException e) {
    		throw e;
    	} catch (Exception e) {
    		throw e;
    	} catch (Throwable e) {
    		throw e;
    	}
    	return true;
    }
    
    private boolean doCreateTable(SQLiteDatabase db, String file) throws Throwable {
    	try {
		    // getTableCreat also closes the stream in its finally block.
		    InputStream stream = context.getResources().getAssets().open("tableName/" + file);

			String sql = getTableCreat(stream);
			stream.close();
			return execSQL(db, sql);
    	} catch (Exception e) {
    		throw e;
        } catch (Throwable e) {
        	throw e;
        }
    }

    private boolean execSQL(SQLiteDatabase db, String sql) throws Exception {
    	try {
    		// Each statement gets its own transaction, so a failed CREATE is rolled back without
    		// touching tables already created.
    		db.beginTransaction();
    		db.execSQL(sql);//执行建表语句
    		db.setTransactionSuccessful();
    	} catch (Exception e) {
    		throw e;
    	} finally {
    		db.endTransaction();
    	}
    	
    	return true;
    }
    
    private String getTableCreat(InputStream stream) throws Throwable {
    	String sql = "" ;
	    try {
			DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();
	    	DocumentBuilder builder = domFactory.newDocumentBuilder();
			Document doc = builder.parse(stream);
			
			Element root = doc.getDocumentElement();
			// Every descendant var element is read in document order, and the text of each child
			// element is joined with no separators. A comma follows each "length" child, and the
			// last var's "length" gets ")" instead. For example, var texts "CREATE TABLE T (",
			// then "[A]","[money]","(80)", then "[B]","[nvarchar]","(50)" yield "CREATE TABLE T
			// ([A][money](80),[B][nvarchar](50))". So the XML text must carry its own spaces and
			// prefix.
			NodeList nodeList = root.getElementsByTagName("var");
			for (int i = 0; i < nodeList.getLength(); i++) {
				//生成建表语句
				Element var=(Element)nodeList.item(i);
				NodeList ch = var.getChildNodes();
				for (int j = 0; j < ch.getLength(); j++) {
				     Node node = ch.item(j);
				     if (node.getNodeType() == Node.ELEMENT_NODE) {
				    	 Element e = (Element)ch.item(j);      	
    	                 // Each child element needs text content, because getFirstChild is null
    	                 // for an empty element and would throw here.
    	                 sql += e.getFirstChild().getNodeValue();
				         if (i == nodeList.getLength() -1) {
				    	     if (e.getTagName().equals("length"))
    	                         sql += ")";
				         } else {
				    	     if (e.getTagName().equals("length"))
				    	         sql += ",";
				         }
				     }
				}
			}			
		} catch (Exception e) {
			throw e;
		} finally {
			stream.close();
		}
		
		return sql;
    }
    
    private List<String> getTableExit(SQLiteDatabase db) throws IOException {
    	List<String> list = null;
    	try {
			// Names come back sorted with ".xml" appended so they compare directly with asset file
			// names. With no tables at all, list stays null.
			Cursor cursor = db.rawQuery("select name from sqlite_master where type='table' order by name", null);
			if (cursor != null && cursor.getCount() > 0) {
				list = new ArrayList<String>();
				while (cursor.moveToNext()) {
                    list.add(cursor.getString(0) + ".xml");
				}
			}
			if (cursor != null)
				cursor.close();
    	} catch (Exception e) {
    		throw e;
    	}
    	
    	
    	return list; 
    }

    // 表结构比较(创建表或比较增加字段)
    private void compareTable(SQLiteDatabase db) throws Throwable {
    	try {
    		List<String> list = getTableExit(db);
    		String[] files = context.getAssets().list("tableName");
    		// When the database has no tables, list is null and nothing is created or compared.
    		if (files != null && list != null)
    			for (int i = 0; i < files.length; i++) {
    				String file = files[i];
    				if (list.contains(file)) 
    					compareContent(db, file);
    				else    
    					doCreateTable(db, file);   						
    			}
    	} catch (Exception e) {			
    		throw e;
    	} 
    }
    
    @SuppressWarnings("unchecked")
    private void compareContent(SQLiteDatabase db, String file) throws Exception {
    	try {
    		// The table name is the text before the first dot, so "InvSheet.xml" gives "InvSheet".
    		int position = file.indexOf(".");
    		String tableName = file.substring(0, position);
			String sql = "select * from " + tableName;
			Cursor cursor = db.rawQuery(sql, null);
			// A query with no rows still reports its column names. The names are wrapped in
			// brackets to match the bracketed XML names, e.g. Remark becomes "[Remark]". The
			// comparison is exact and case-sensitive.
			String[] table  = cursor.getColumnNames();
			cursor.close();
			for (int i = 0; i < table.length; i++)
				table[i] = "[" + table[i] + "]";
			List<String[]> list = getTableColumnInXML(tableName);
			String[] columns = list.get(0);
			String[] type = list.get(1);
			String[] length = list.get(2);
			List<Integer> missingPositions = new ArrayList();//table中缺少的字段在columns中的位序
			for (int i = 0; i < columns.length; i++) {
				boolean flag = false;//默认不缺
				for (int j = 0; j < table.length; j++) {
					String column = columns[i];
					if (column.equals(table[j])) {
						flag = true;
						break;
					}
				}
				if (!flag)//表中没有发现该字段
					missingPositions.add(i);
			}
			int size = missingPositions.size();
			if (size > 0) {
				String[] missingColumns = new String[size];
				String[] missingTypes = new String[size];
				String[] missingLengths = new String[size];
				for (int i = 0; i < size; i++) {
					int j = missingPositions.get(i);
					missingColumns[i] = columns[j];
					missingTypes[i] = type[j];
					missingLengths[i] = length[j];
			    }
				addColumn(db, tableName, missingColumns, missingTypes, missingLengths);
			}
		} catch (Exception e) {
			throw e;
		} 
    }
    
    private List<String[]> getTableColumnInXML(String file) throws Exception {
    	List<String[]> list = new ArrayList<String[]>();
    	file += ".xml";
    	try {
    		InputStream stream = context.getResources().getAssets().open("tableName/" + file);
    		DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();
    		DocumentBuilder builder = domFactory.newDocumentBuilder();
    		Document doc;
    		try {
    			doc = builder.parse(stream);
    		} finally {
    			stream.close();
    		}
    		Element element = doc.getDocumentElement();   	
    		NodeList nodeList = element.getElementsByTagName("var"); 
    		// Var i maps to slot i-1, so the first var is never treated as a column. It must have
    		// no name, type or length child, or index -1 throws. Each array therefore has one
    		// entry fewer than the number of var elements.
    		String[] columns = new String[nodeList.getLength() - 1];//不向表中添_id字段
    		String[] type = new String[nodeList.getLength() - 1];//不向表中添_id字段
    		String[] length = new String[nodeList.getLength() - 1];
			if (nodeList != null) {
				for (int i = 0; i < nodeList.getLength(); i++) {
					NodeList ch = ((Element)nodeList.item(i)).getChildNodes();
					for (int j = 0; j < ch.getLength(); j++) {
						Node node = ch.item(j);
						if (node.getNodeType() == Node.ELEMENT_NODE) {
							Element node1 = (Element)ch.item(j);
							switch (node1.getTagName()) {
							case "name": 
								columns[i - 1] = node1.getFirstChild().getNodeValue();
					            break;
						    case "type": 
						    	type[i - 1] = node1.getFirstChild().getNodeValue();
					            break;
				            case "length": 
				            	length[i - 1] = node1.getFirstChild().getNodeValue();
					            break;
							}
						}	
					}
			    }
			}		
			list.add(columns);
			list.add(type);
			list.add(length);
    	} catch (Exception e) {
    		throw e;
    	} 
    	
    	return list;
    }
    
    private boolean addColumn(SQLiteDatabase db, String tableName, String[] columns, String[] type, String[] length) throws Exception {
    	try {
    		for (int i = 0; i < columns.length; i++) {
    			// Type and length are joined with no space, e.g. "[money]" + "(80)". Null or empty
    			// names are skipped. A failing ALTER throws out of the loop, and columns added
    			// before it are not undone here.
    			if (columns[i] != null && !columns[i].equals(""))	
    		        db.execSQL("ALTER TABLE " + tableName + " ADD " + columns[i] + " " + type[i] + length[i]); 
    		}
    		
    		return true;
    	} catch (Exception e) {
    		throw e;
    	}
    }
}
