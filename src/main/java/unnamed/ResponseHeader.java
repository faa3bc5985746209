package unnamed;

/**
 * ResponseHeader是反馈包的头部
 * */
class ResponseHeader {
	// 版本
	short version;
	// 请求标识
	int requestId;
	// 编码类型
	byte encodingType;
	// 返回码
	public ResultCode result;
	// 扩展字段
	short extra;
	// 保留字段
	byte[] reserved = new byte[19];
}
