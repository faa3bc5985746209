package unnamed;

/**
 * 操作记录上报：记下最近一次上报带上的最大记录id，服务器确认后删除到这里为止。
 */
public class ReportEvents {
	/**
	 * Written by PayServerClient.uploadLogs before sending and read by uploadPending to find rows
	 * added since.
	 */
	public static int lastRecordId = 0;
}
