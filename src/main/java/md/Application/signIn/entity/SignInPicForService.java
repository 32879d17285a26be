/*
 * Pairs a sign-in time string with up to three picture paths. An instance is built either empty
 * and filled by setters, or straight from the current row of a Cursor, and ToContentValues writes
 * the same four keys back out, so a row read and re-exported keeps the same column names.
 */
package md.Application.signIn.entity;

import android.content.ContentValues;
import android.database.Cursor;

public class SignInPicForService {

    private String SignInTime;
    private String PicturePath1;
    private String PicturePath2;
    private String PicturePath3;

    public ContentValues ToContentValues() {
        ContentValues result = new ContentValues();
        result.put("PicturePath1", getPicturePath1());
        result.put("PicturePath2", getPicturePath2());
        result.put("PicturePath3", getPicturePath3());
        result.put("SignInTime",getSignInTime());
        return result;
    }

    /**
     * Reads the cursor's current row, so the caller must have moved the cursor onto a row first;
     * getColumnIndex returns -1 for a column that is absent, so the cursor must include all four
     * columns.
     */
    public SignInPicForService(Cursor dataCursor){
        setPicturePath1(dataCursor.getString(dataCursor.getColumnIndex("PicturePath1")));
        setPicturePath2(dataCursor.getString(dataCursor.getColumnIndex("PicturePath2")));
        setPicturePath3(dataCursor.getString(dataCursor.getColumnIndex("PicturePath3")));
        setSignInTime(dataCursor.getString(dataCursor.getColumnIndex("SignInTime")));
    }
    /**
     * Leaves all four fields null for filling through the setters.
     */
    public SignInPicForService(){

    }

    public String getSignInTime() {
        return SignInTime;
    }

    public void setSignInTime(String signInTime) {
        SignInTime = signInTime;
    }

    public String getPicturePath1() {
        return PicturePath1;
    }

    public void setPicturePath1(String picturePath1) {
        PicturePath1 = picturePath1;
    }

    public String getPicturePath2() {
        return PicturePath2;
    }

    public void setPicturePath2(String picturePath2) {
        PicturePath2 = picturePath2;
    }

    public String getPicturePath3() {
        return PicturePath3;
    }

    public void setPicturePath3(String picturePath3) {
        PicturePath3 = picturePath3;
    }
}
