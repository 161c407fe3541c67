package com.dordabex.apihelper.api.trakt.entities;

import com.google.a.a.a_2;
import com.google.a.a.c_2;

import io.realm.ae;
import io.realm.ay;
import io.realm.internal.n;

/**
 * id has no annotations, unlike the other fields, and is only assigned through updatePrimaryKey.
 */
public class EpisodeProgress extends ae implements ay {

	private String id;
	@a_2
	@c_2(a = "number")
	private int number;
	@a_2
	@c_2(a = "completed")
	private boolean completed;
	@a_2
	@c_2(a = "last_watched_at")
	private String lastWatchedAt;
	@a_2
	@c_2(a = "collected_at")
	private String collectedAt;

	public EpisodeProgress() {
		if (this instanceof n) {
			((n) this).c();
		}
	}

	/**
	 * Accessors go through the realmGet$ and realmSet$ methods, which subclasses may override;
	 * touching fields directly would bypass them.
	 */
	public int getNumber() {
		return realmGet$number();
	}

	public void setNumber(int number) {
		realmSet$number(number);
	}

	public boolean isCompleted() {
		return realmGet$completed();
	}

	public void setCompleted(boolean completed) {
		realmSet$completed(completed);
	}

	public String getLastWatchedAt() {
		return realmGet$lastWatchedAt();
	}

	public void setLastWatchedAt(String lastWatchedAt) {
		realmSet$lastWatchedAt(lastWatchedAt);
	}

	public String getCollectedAt() {
		return realmGet$collectedAt();
	}

	public void setCollectedAt(String collectedAt) {
		realmSet$collectedAt(collectedAt);
	}

	public String getPrimaryKey() {
		return realmGet$id();
	}

	/**
	 * Reads the current number, so call setNumber first. No separator sits between showTraktId and
	 * type. Example: "42", "w", season 2, number 5 gives "42ws2e5".
	 */
	public void updatePrimaryKey(String showTraktId, String type, int season) {
		realmSet$id(showTraktId + type + "s" + season + "e" + realmGet$number());
	}

	@Override
	public String realmGet$collectedAt() {
		return this.collectedAt;
	}

	@Override
	public boolean realmGet$completed() {
		return this.completed;
	}

	@Override
	public String realmGet$id() {
		return this.id;
	}

	@Override
	public String realmGet$lastWatchedAt() {
		return this.lastWatchedAt;
	}

	@Override
	public int realmGet$number() {
		return this.number;
	}

	@Override
	public void realmSet$collectedAt(String value) {
		this.collectedAt = value;
	}

	@Override
	public void realmSet$completed(boolean value) {
		this.completed = value;
	}

	public void realmSet$id(String value) {
		this.id = value;
	}

	@Override
	public void realmSet$lastWatchedAt(String value) {
		this.lastWatchedAt = value;
	}

	@Override
	public void realmSet$number(int value) {
		this.number = value;
	}
}
