package unnamed;

/**
 * TaskListener是任务各阶段的回调
 * */
public interface TaskListener {
	/**
	 * 任务开始
	 * */
	public void onStart();

	/**
	 * 任务后台执行过程
	 * */
	public void onBackground();

	/**
	 * 任务结束
	 * */
	public void onFinish();
}
