/*
 * Value object that platform code builds from game-service results and hands to the game through
 * onFinishedGetLeaderboardScores. Photos arrive separately through onFinishedGetPlayerPhoto, with
 * the player id to match a row's getId.
 */
package com.sylafen.squaregoat.util;

import com.badlogic.gdx.utils.Array;

/**
 * One row of a leaderboard as the game service gives it. The platform fills
 * currentLevelPlayerScores for the level just played.
 */
public class LeaderboardPlayerScore {
	/**
	 * Static with no initializer, so it is null until some code assigns it; readers must allow for
	 * that.
	 */
	public static Array<LeaderboardPlayerScore> currentLevelPlayerScores;

	private String rank;
	private String displayName;
	private String displayScore;
	private String id;
	private boolean currentPlayer;

	public LeaderboardPlayerScore(String rank, String displayName, String displayScore, String id, boolean currentPlayer) {
		this.rank = rank;
		this.displayName = displayName;
		this.displayScore = displayScore;
		this.id = id;
		this.currentPlayer = currentPlayer;
	}

	public String getRank() {
		return rank;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getDisplayScore() {
		return displayScore;
	}

	public String getId() {
		return id;
	}

	public boolean isCurrentPlayer() {
		return currentPlayer;
	}

	public interface onFinishedGetLeaderboardScores {
		void completed(Array<LeaderboardPlayerScore> playerScores);
	}

	public interface onFinishedGetPlayerPhoto {
		void completed(String playerId, String photoPath);
	}
}
