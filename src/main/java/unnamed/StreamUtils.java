/*
 * Stream helper that reads a reader to the end.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * 流读取工具
 * */
public class StreamUtils {

	/**
	 * 读出全部文本，读完后关闭
	 *
	 * @param reader 输入
	 * @return 读到的文本
	 * */
	public static String readAll(BufferedReader reader) throws IOException {
		StringBuilder sb = new StringBuilder();
		// Reads up to 512 characters per call until read returns -1.
		char[] buffer = new char[512];
		try {
			int n;
			while ((n = reader.read(buffer)) != -1) {
				sb.append(buffer, 0, n);
			}
		} finally {
			// The reader is closed even when reading throws.
			reader.close();
		}
		return sb.toString();
	}
}
