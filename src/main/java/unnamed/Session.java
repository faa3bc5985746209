package unnamed;

/**
 * 与支付服务器的会话，SdkConfig初始化时创建。
 */
public class Session {
}
