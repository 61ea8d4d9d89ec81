package sdk.push.service.core.task.heartbeat;

public enum HeartbeatState {
	DETECT, STABLE, PENDING
}
