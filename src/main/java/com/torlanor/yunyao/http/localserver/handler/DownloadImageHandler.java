/*
 * Serves files for GET requests from one directory under the app's disk cache. handle takes the
 * request URI and splits it with parse into a base path and a query map. It joins the dir and
 * filename query values onto the directory from getPicturesDir, and isInsideDir checks that the
 * result stays within that directory. The file is then returned as the body of a 200 response.
 * getJSONObjectByQueryUrl is a separate helper that turns a query string, without the part before
 * '?', into a JSONObject; handle does not call it.
 */
package com.torlanor.yunyao.http.localserver.handler;

import android.content.Context;

import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.SDCardUtil;
import com.yanzhenjie.andserver.RequestMethod;
import com.yanzhenjie.andserver.SimpleRequestHandler;
import com.yanzhenjie.andserver.annotation.RequestMapping;
import com.yanzhenjie.andserver.util.FileUtils;
import com.yanzhenjie.andserver.view.View;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.apache.httpcore.HttpException;
import org.apache.httpcore.HttpRequest;
import org.apache.httpcore.entity.ContentType;
import org.apache.httpcore.entity.FileEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadImageHandler extends SimpleRequestHandler {

	/**
	 * 返回JSONobject
	 *
	 * @param queryUrl
	 * @return
	 */
	public static JSONObject getJSONObjectByQueryUrl(String queryUrl) {
		// Pairs without an '=' or with an empty value are dropped, because split removes trailing
		// empty strings and "a=" yields only ["a"]; a repeated key keeps its last value, and
		// nothing is URL-decoded.
		String strParams[] = queryUrl.split("&");
		JSONObject jsonObject = new JSONObject();
		for (int i = 0; i < strParams.length; i++) {
			String[] keyvaleParam = strParams[i].split("=");
			if (keyvaleParam.length >= 2) {
				String key = keyvaleParam[0];
				String value = keyvaleParam[1];
				// Rejoins extra '=' pieces, so "k=a=b" stores key k with value "a=b".
				for (int j = 2; j < keyvaleParam.length; j++) {
					value += "=" + keyvaleParam[j];
				}
				try {
					jsonObject.put(key, value);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}
		return jsonObject;
	}



	/**
	 * The request-line URI for an ordinary request is the path plus query, for example
	 * "/image?dir=4545&filename=5454".
	 */
	@Override
	@RequestMapping(method = {RequestMethod.GET})
	protected View handle(HttpRequest request) throws HttpException, IOException {
		String url = request.getRequestLine().getUri();

		UrlEntity urlEntity = parse(url);
		String baseUrl = urlEntity.baseUrl;
		File parentFile = getPicturesDir(LWApplication.getInstance());
        // Query values are used as given, with no decoding, so a dir of "a/b" adds two path
        // levels.
        File file = new File(parentFile.getAbsolutePath() + "/" +  urlEntity.params.get("dir") + "/" + (urlEntity.params.get("filename")));
		// getCanonicalPath resolves "..", so "dir=../x" ends up outside the base directory and the
		// request fails with FileNotFoundException.
		if (!isInsideDir(parentFile, file)) {
			throw new FileNotFoundException(url);
		}

		// The content type comes from FileUtils.getMimeType on the path, with the platform default
		// charset attached.
		FileEntity entity = new FileEntity(file, ContentType.create(FileUtils.getMimeType(file.getAbsolutePath()), Charset.defaultCharset()));
		return new View(200, entity);
	}
	/**
	 * Returns true only for paths strictly below dir; dir itself fails because "/a/pics" does not
	 * start with "/a/pics/".
	 */
	private static boolean isInsideDir(File dir, File file) throws IOException {
		String basePath = dir.getCanonicalPath();
		// The trailing separator stops a sibling such as "/a/pics2/x" from matching the base
		// "/a/pics".
		if (!basePath.endsWith(File.separator)) {
			basePath += File.separator;
		}
		return file.getCanonicalPath().startsWith(basePath);
	}

	/**
	 * The directory is AppConfig.LOCAL_DITU_2D_DIR under SDCardUtil.getDiskCacheDir, so a change
	 * to either one moves every served file.
	 */
	public static File getPicturesDir(Context context) {
		return new File(SDCardUtil.getDiskCacheDir(context).getAbsolutePath() + "/" + AppConfig.LOCAL_DITU_2D_DIR);
	}

	/**
	 * Filled by parse; either field stays null when the URI has no such part.
	 */
	public static class UrlEntity {
		public String baseUrl;
		public Map<String, String> params;
	}

	/**
	 * 解析uri，获取所有参数，封装在Map<String,String>中
	 *
	 * @param url ex: http://192.168.10.130/getFile?dir=4545&filename=5454
	 *            params("dir":"4545","filename":"5454")
	 *            http://192.168.10.130/getFile
	 * @return
	 */


    public static UrlEntity parse(final String url) {
        UrlEntity urlEntity = new UrlEntity();
        // Null or blank input returns an entity whose baseUrl and params are both null.
        if (url == null) {
            return urlEntity;
        }
        String uri = url.trim();
        if (uri.equals("")) {
            return urlEntity;
        }
        // '?' is escaped because split takes a regex; only the text between the first and second
        // '?' is read as the query.
        String[] array = uri.split("\\?");
        //获取基准url
        urlEntity.baseUrl = array[0];
        //若没有参数，则直接返回urlEntity即可
        if (array.length == 1) {
            return urlEntity;
        }
        //若有参数，则解析参数，判断参数合法性
        String[] params = array[1].split("&");
        urlEntity.params = new HashMap<>();
        for (String param : params) {
            String[] p = param.split("=");
            // Unlike getJSONObjectByQueryUrl, "k=a=b" keeps only "a" here.
            if (p.length >= 2) {
                urlEntity.params.put(p[0], p[1]);
            }
        }
        return urlEntity;
    }
}
