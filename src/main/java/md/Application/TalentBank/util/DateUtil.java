/*
 * Static display helpers: one writes a Chinese month name into a TextView, the other formats
 * yesterday's date.
 */
package md.Application.TalentBank.util;

import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateUtil {
	
	//参数为0到11时才可用
	public static void setMonthName(int month,TextView tv)
	{
		// Indices follow Calendar.MONTH numbering, so 0 is January; any value outside 0 to 11
		// reaches default and leaves the TextView's text as it was.
		switch (month) {
		case 0:
			tv.setText("一月");
			break;
			
		case 1:
			tv.setText("二月");
			break;
			
		case 2:
			tv.setText("三月");
			break;
			
		case 3:
			tv.setText("四月");
			break;
			
		case 4:
			tv.setText("五月");
			break;
			
		case 5:
			tv.setText("六月");
			break;
			
		case 6:
			tv.setText("七月");
			break;
			
		case 7:
			tv.setText("八月");
			break;
			
		case 8:
			tv.setText("九月");
			break;
			
		case 9:
			tv.setText("十月");
			break;
			
		case 10:
			tv.setText("十一月");
			break;
			
		case 11:
			tv.setText("十二月");
			break;

		default:
			break;
		}
	}
	
	public static String getDate() {  
        String date = "";  
  
        try {  
            Calendar c = Calendar.getInstance();  

            // Steps back one day before formatting, so the result is yesterday as yyyy-MM-dd; if
            // anything throws, the empty initial string is returned.
            c.add(Calendar.DATE, -1);  
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");  
            date = sf.format(c.getTime());  
        } catch (Exception e) {  
            e.printStackTrace();  
        }  
        return date;  
	}	
}
