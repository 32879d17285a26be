/*
 * Test screen that sends one fixed query through OkWebServiceManager and shows the reply. request
 * builds a three-entry map of key, database code and condition JSON, then passes URL, METHOD and
 * that map to OkWebServiceManager.post. The callback puts either the response text or the failure
 * message into the single TextView. A successful response is also written to a file by saveFile.
 */
package com.ellalin.okwebservice.test;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.ellalin.okwebservice.core.OkWebServiceManager;
import com.ellalin.okwebservice.listener.ResultCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class TestActivity extends Activity {
    /**
     * Sent as strConditionJson, with its unquoted keys and single-quoted strings kept exactly as
     * written, so it is not strict JSON.
     */
    final String JSON = "{PageSize:1,PageIndex:1 ,ConditionField:[{'UserName':'demo_user','Password':'<PASSWORD>'}],Order:[],SelectField:''}";

    final String URL = "http://service.example/MD_SSE_MoblieService/MD_SSE_Data_Service.asmx";
    final String KEY = "User_ByCodePassword_Get";
    final String METHOD = "getData";
    final String AUTHCODE = "<AUTH_CODE>";

    TextView text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The TextView is the whole content view, so each callback replaces whatever text the
        // previous request left there.
        text = new TextView(this);
        setContentView(text);
    }

    public void request(View view) {
        HashMap<String, String> params = new HashMap<>();
        params.put("strKeyValue", KEY);
        params.put("strDataBase", AUTHCODE);
        params.put("strConditionJson", JSON);
        OkWebServiceManager.getInstance().post(URL, METHOD, params, new ResultCallback() {
            @Override
            public void onResponse(String respone) {
                // The response is saved before it is shown. saveFile catches its own exceptions,
                // so a failed write does not stop the text update.
                saveFile(respone); // 保存到文件
                text.setText(respone);
            }

            @Override
            public void onFailure(String msg, IOException e) {
                text.setText(msg);
            }
        });

    }


    public static void saveFile(String content) {
        String fileName = "HBB_TEST.txt";
        String filefolec = "";
        // When external storage is mounted the file goes to its root; otherwise it falls back to
        // the download cache directory. In both cases it is named HBB_TEST.txt.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED))// SD卡是否存在
            filefolec = Environment.getExternalStorageDirectory().toString() + File.separator + fileName;
        else
            filefolec = Environment.getDownloadCacheDirectory().toString() + File.separator + fileName;
        try {
            File file = new File(filefolec);
            // Parent directories are created first so that createNewFile can succeed on a fresh
            // path. An existing file is reused as is.
            if (!file.exists()) {
                File dir = new File(file.getParent());
                dir.mkdirs();
                file.createNewFile();
            }
            // The stream is opened without append, so each call replaces the previous contents.
            // getBytes encodes with the platform default charset.
            FileOutputStream outStream = new FileOutputStream(file);
            outStream.write(content.getBytes());// 写数据
            outStream.close();// 关闭文件
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
