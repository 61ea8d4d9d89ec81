package sdk.b.a.a.task.db;

/**
 * Posted when a database task is done; -980948 tells that the task chain has run.
 */
public class DbEvent {
	public int code;

	public DbEvent(int code) {
		this.code = code;
	}
}
