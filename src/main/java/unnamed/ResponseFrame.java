/*
 * Reads a reply from a stream as a fixed binary header followed by the rest of the stream as text.
 * It can also wrap an error stream, or a given result code, in the same shape for BaseResponse to
 * parse.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * ResponseFrame是发送请求后反馈包的结构体
 * */
public class ResponseFrame {
	// 反馈包头部信息
	ResponseHeader header;

	String body;

	/**
	 * Private so that frames are created only by the factory methods or the result-code
	 * constructor.
	 */
	private ResponseFrame() {

	}

	public ResponseFrame(ResultCode resultCode, String body) {
		this.header = new ResponseHeader();
		this.header.result = resultCode;
		this.body = body;
	}

	/**
	 * 读取反馈包结构体
	 *
	 * @param inputStream 输入流
	 * @return 反馈包结构体
	 * */
	public static ResponseFrame readFrame(DataInputStream inputStream) {
		ResponseFrame responseFrame = new ResponseFrame();
		try {
			// The header is big-endian, as DataInputStream reads it: 2 + 4 + 1 + 4 + 2 bytes, then
			// 19 reserved bytes, for 32 bytes before the body.
			responseFrame.header = new ResponseHeader();
			// 读取反馈包版本
			responseFrame.header.version = inputStream.readShort();
			// 读取请求标识
			responseFrame.header.requestId = inputStream.readInt();
			// 读取加密方式
			responseFrame.header.encodingType = inputStream.readByte();
			// 读取反馈码
			responseFrame.header.result = ResultCode.fromCode(inputStream.readInt());
			// 读取扩展域
			responseFrame.header.extra = inputStream.readShort();
			// 读取保留字段
			inputStream.readFully(responseFrame.header.reserved);
			responseFrame.body = StreamUtils.readAll(new BufferedReader(new InputStreamReader(inputStream),
					1024 / 2));
		} catch (IOException e) {
			e.printStackTrace();
			// A read failure marks the frame OTHER_ERROR, keeping any header fields already read,
			// with no body.
			responseFrame.header.result = ResultCode.OTHER_ERROR;
		}
		return responseFrame;
	}

	/**
	 * 读取反馈错误信息包
	 *
	 * @param inputStream 输入流
	 * @param request 请求对象
	 * @return 反馈错误信息包
	 * */
	public static ResponseFrame readErrorFrame(DataInputStream inputStream,
			BaseRequest request) {
		ResponseFrame responseFrame = new ResponseFrame();
		try {
			// 实例化反馈 包的头部
			responseFrame.header = new ResponseHeader();
			// 无加密
			responseFrame.header.encodingType = 0;
			// 扩展字段保存请求码
			responseFrame.header.extra = request.requestCode;
			// 其他错误
			responseFrame.header.result = ResultCode.OTHER_ERROR;
			// The error stream is taken whole as body text; extra holds the request code, not a
			// value from the stream.
			responseFrame.body = StreamUtils.readAll(new BufferedReader(new InputStreamReader(inputStream),
					1024 / 2));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return responseFrame;
	}

	/**
	 * 获取头部信息
	 *
	 * @return 头部信息
	 * */
	public ResponseHeader getHeader() {
		return header;
	}
}
