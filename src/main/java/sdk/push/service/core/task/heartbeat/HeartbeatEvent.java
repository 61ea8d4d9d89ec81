package sdk.push.service.core.task.heartbeat;

public enum HeartbeatEvent {
	HEARTBEAT_OK, HEARTBEAT_TIMEOUT, NETWORK_ERROR, NETWORK_SWITCH
}
