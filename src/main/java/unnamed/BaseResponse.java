/*
 * Base for parsed replies: the constructor copies the frame header, turns the Base64 body into
 * text, hands non-empty text to the parseBody hook, and keeps the raw body only for OTHER_ERROR.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Base64;

/**
 * BaseResponse是反馈的基础类
 * */
public class BaseResponse {
	// 头部信息
	ResponseHeader header;

	String body;

	/**
	 * BaseResponse的构造方法
	 *
	 * @param frame 反馈包
	 * */
	public BaseResponse(ResponseFrame frame) {
		header = frame.header;
		try {
			String s = decodeBody(frame);
			if (!TextUtils.isEmpty(s)) {
				// Runs inside this constructor, before subclass field initializers, so a subclass
				// field set by parseBody must have no initializer, or the parsed value would be
				// overwritten.
				parseBody(s);
			}
			if (header.result == ResultCode.OTHER_ERROR) {
				body = frame.body;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void parseBody(String content) {
	}

	/**
	 * 获取返回码
	 *
	 * @return 返回码
	 * */
	public ResultCode getResult() {
		return header.result;
	}

	/**
	 * 进行解码及解码之前的数据预处理
	 *
	 * @param frame ResponseFrame对象
	 * @return 有效的Json字符串
	 * */
	private String decodeBody(ResponseFrame frame) {
		byte[] result = new byte[0];
		if (!TextUtils.isEmpty(frame.body)) {
			byte[] content = Base64.decode(frame.body,
					Base64.NO_WRAP);
			switch (frame.header.encodingType) {
				// 3DES加密
				case 2:
					try {
						result = TripleDesCipher.decrypt(content);
					} catch (Exception e) {
						// 解密失败时使用未解密的数据
						result = content;
						e.printStackTrace();
					}
					break;
				default:
					result = content;
					break;
			}
		}
		// An empty body gives an empty string, which makes the constructor skip parseBody; the
		// bytes are read in the platform default charset.
		return new String(result);
	}
}
