/*
 * Represents one stored picture with a name, type, path, content string and sign time, tied to a
 * table named SignPicture. Instances come from a Cursor row or from setters, ToContentValues gives
 * the five columns for writing, and deleteFromDataBase removes rows by name. Accessor names differ
 * from the fields and columns: getPicName reads Name, getSignType reads Type and getPicContent
 * reads Content.
 */
package md.Application.signIn.entity;

import DataHelper.DataOperation;

import Entity.ParamsForDelete;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

public class SignPicture {

    /**
     * Package-private fields, so other classes in this package can read or change them without
     * going through the setters.
     */
    String Name;
    String Type;
    String Path;
    String Content;
    String SignTime;

    public String getSignTime() {
        return SignTime;
    }

    public void setSignTime(String signTime) {
        this.SignTime = signTime;
    }

    public String getSignType() {
        return Type;
    }

    public void setSignType(String type) {
        this.Type = type;
    }

    public String getPicName() {
        return Name;
    }

    public void setPicName(String picName) {
        this.Name = picName;
    }

    public String getPicPath() {
        return Path;
    }

    public void setPicPath(String picPath) {
        this.Path = picPath;
    }

    public String getPicContent() {
        return Content;
    }

    public void setPicContent(String picContent) {
        this.Content = picContent;
    }

    public ContentValues ToContentValues() {
        ContentValues result = new ContentValues();
        result.put("Name", getPicName());
        result.put("Path", getPicPath());
        result.put("Content", getPicContent());
        result.put("Type",getSignType());
        result.put("SignTime",getSignTime());
        return result;
    }

    /**
     * Needs a cursor positioned on a row that has all five columns; each one is read as text with
     * getString.
     */
    public SignPicture(Cursor data){
        setPicName(data.getString(data.getColumnIndex("Name")));
        setPicPath(data.getString(data.getColumnIndex("Path")));
        setSignType(data.getString(data.getColumnIndex("Type")));
        setPicContent(data.getString(data.getColumnIndex("Content")));
        setSignTime(data.getString(data.getColumnIndex("SignTime")));
    }

    public SignPicture(){

    }

    /**
     * Asks DataOperation.dataDelete to delete from SignPicture with the clause "Name = ?" bound to
     * this picture's name, so every row sharing that name matches, not just one. The name is
     * passed as a bound argument rather than spliced into the clause. Any exception is printed and
     * not rethrown, so the caller is not told whether the delete succeeded.
     */
    public void deleteFromDataBase(Context context){
        ParamsForDelete deleteParam = new ParamsForDelete();
        deleteParam.setDeleteTable("SignPicture");
        deleteParam.setWhereClause("Name = ?");
        deleteParam.setWhereArgs(new String[]{this.getPicName()});
        try{
            DataOperation.dataDelete(deleteParam,context);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

}
