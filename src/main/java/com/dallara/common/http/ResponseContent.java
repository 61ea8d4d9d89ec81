package com.dallara.common.http;

/**
 * The score server's reply to a score report: "rank,totalPlayers,topScore".
 */
public class ResponseContent {

	private final int rank;
	private final int totalPlayers;
	private final int internetTopScore;

	public ResponseContent(String reply) {
		String[] fields = reply.trim().split(",");
		rank = Integer.parseInt(fields[0]);
		totalPlayers = Integer.parseInt(fields[1]);
		internetTopScore = Integer.parseInt(fields[2]);
	}

	public int getRank() {
		return rank;
	}

	public int getTotalPlayers() {
		return totalPlayers;
	}

	public int getInternetTopScore() {
		return internetTopScore;
	}
}
