/*
 * Implements the WeChat card API over HttpURLConnection. A call fetches an access token from the
 * app's own tokenUrl, appends it to a WeChat endpoint, and then sends either a JSON POST or a
 * multipart file upload. Both senders rewrite the URL through at() and finish with read(), which
 * drains the reply as UTF-8 text and disconnects. Subclasses reuse getAccessToken, post and upload
 * for other endpoints.
 */
package md.Application.WeChatCard.WeChatApi;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * 微信卡券接口的实现：access_token 由应用自己的服务器页面（tokenUrl）给出
 */
public class WeiXinCardApiImp implements WeiXinCardApi {

	/**
	 * Every upload uses this one boundary: in the Content-Type header, in the part's opening
	 * delimiter, and in the closing delimiter.
	 */
	private static final String BOUNDARY = "----MDWeChatUpload";
	/** Where the WeChat API calls go: the system property md.wechatApi, if set, stands for https://api.weixin.qq.com. */
	private static String at(String url) {
		return url.replace("https://api.weixin.qq.com", System.getProperty("md.wechatApi", "https://api.weixin.qq.com"));
	}

	@Override
	public String getDataFromWeChat(String postJson, String tokenUrl, String apiUrl) throws Exception {
		// apiUrl must already end with the token parameter prefix, such as "...?access_token=",
		// because the token is appended with no separator.
		return post(apiUrl + getAccessToken(tokenUrl), postJson);
	}

	@Override
	public JSONObject uploadImageFile(String localPath, String tokenUrl) throws Exception {
		// Card images go in the multipart field named "buffer", while the shake icon upload uses
		// "media".
		return new JSONObject(upload("https://api.weixin.qq.com/cgi-bin/media/uploadimg?access_token="
				+ getAccessToken(tokenUrl), "buffer", localPath));
	}

	/**
	 * 服务器页面返回 access_token 文本，或带 access_token 的 json
	 */
	protected String getAccessToken(String tokenUrl) throws Exception {
		// The token request is a plain GET to the app server and, unlike post and upload, is not
		// rewritten through at().
		HttpURLConnection conn = (HttpURLConnection) new URL(tokenUrl).openConnection();
		String token = read(conn).trim();
		// A reply that starts with "{" is read as JSON and must hold access_token, or getString
		// throws JSONException. Any other reply is used as the token text after trimming.
		if (token.startsWith("{")) {
			token = new JSONObject(token).getString("access_token");
		}
		return token;
	}

	protected String post(String url, String body) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(at(url)).openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
		// The body is written as UTF-8 and the stream is closed before read(), because
		// getInputStream is what completes the exchange and returns the reply.
		OutputStream out = conn.getOutputStream();
		out.write(body.getBytes("UTF-8"));
		out.close();
		return read(conn);
	}

	/**
	 * multipart/form-data 上传一个文件
	 */
	protected String upload(String url, String fieldName, String path) throws Exception {
		File file = new File(path);
		HttpURLConnection conn = (HttpURLConnection) new URL(at(url)).openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
		OutputStream out = conn.getOutputStream();
		// The part header names the caller's field and the file's own name. It always declares
		// image/jpeg, whatever the file really contains.
		out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + fieldName
				+ "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
		InputStream in = new FileInputStream(file);
		try {
			byte[] buffer = new byte[4096];
			int len;
			// The file is copied in 4096-byte chunks, and the finally block closes it even if a
			// write to the connection fails.
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			in.close();
		}
		// The trailing "--" after the boundary marks the end of the multipart body.
		out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
		out.close();
		return read(conn);
	}

	private String read(HttpURLConnection conn) throws Exception {
		// For HTTP error statuses, HttpURLConnection throws an IOException here, so error replies
		// surface as exceptions rather than as text.
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, len);
		}
		in.close();
		conn.disconnect();
		// The bytes are decoded only after the whole reply is collected, so a multi-byte character
		// split across two 4096-byte chunks still decodes whole.
		return bytes.toString("UTF-8");
	}
}
