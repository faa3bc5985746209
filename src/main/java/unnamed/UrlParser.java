/*
 * Turns a URL's query string and fragment into one Bundle of decoded string pairs; a fragment key
 * overwrites a query key of the same name.
 */
package unnamed;

import android.os.Bundle;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;

/**
 * URL 参数解析器。
 */
public class UrlParser {
	public static Bundle parseUrl(String url) {
		try {
			URL u = new URL(url);
			Bundle b = parseQuery(u.getQuery());
			b.putAll(parseQuery(u.getRef()));
			return b;
		} catch (MalformedURLException e) {
			// A malformed URL yields an empty Bundle instead of an exception.
			return new Bundle();
		}
	}

	/**
	 * 将URL 中的参数映射成Bundle
	 */
	public static Bundle parseQuery(String query) {
		Bundle bundle = new Bundle();
		if (query != null) {
			for (String str : query.split("&")) {
				// A pair without "=" is dropped, and "a=b=c" keeps only a to b, because only the
				// first two split parts are used.
				String[] kv = str.split("=");
				if (kv.length >= 2) {
					bundle.putString(URLDecoder.decode(kv[0]),
							URLDecoder.decode(kv[1]));
				}
			}
			return bundle;
		}
		return bundle;
	}
}
