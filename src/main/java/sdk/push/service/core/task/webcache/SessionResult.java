package sdk.push.service.core.task.webcache;

public enum SessionResult {
	OK, OK_SOME_RES_FAILED, ERROR_HTTP, ERROR_FILE
}
