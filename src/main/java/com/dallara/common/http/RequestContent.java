package com.dallara.common.http;

import com.dallara.qie.common.Constants.Score_Mode;

/**
 * A score report: what HttpUtils.sendScore sends to the score server, as the
 * fields joined by commas in the "params" query parameter.
 */
public class RequestContent {

	public enum GAME_TYPE {
		qie
	}

	private final int score;
	private final String level;
	private final String deviceId;
	private final String name;
	private final Score_Mode scoreMode;
	private final GAME_TYPE gameType;

	public RequestContent(int score, String level, String deviceId, String name, Score_Mode scoreMode, GAME_TYPE gameType) {
		this.score = score;
		this.level = level;
		this.deviceId = deviceId;
		this.name = name;
		this.scoreMode = scoreMode;
		this.gameType = gameType;
	}

	@Override
	public String toString() {
		return score + "," + level + "," + deviceId + "," + name + "," + scoreMode.name() + "," + gameType.name();
	}
}
