/*
 * Stores one episode's watch and collection state in Realm; Gson fills number, completed,
 * last_watched_at and collected_at. Public getters and setters go through the realmGet$/realmSet$
 * accessors, which a Realm proxy subclass overrides to reach the database; on a plain instance
 * they just read and write the fields. The id is not in the JSON. It is built by updatePrimaryKey
 * from the number, so number must be set before that call.
 */
package com.dordabex.apihelper.api.trakt.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.EpisodeProgressRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class EpisodeProgress extends RealmObject implements EpisodeProgressRealmProxyInterface {

	private String id;
	@Expose
	@SerializedName("number")
	private int number;
	@Expose
	@SerializedName("completed")
	private boolean completed;
	@Expose
	@SerializedName("last_watched_at")
	private String lastWatchedAt;
	@Expose
	@SerializedName("collected_at")
	private String collectedAt;

	/**
	 * Inside a Realm proxy, the object context is injected before any field access; a plain
	 * instance skips this step.
	 */
	public EpisodeProgress() {
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
	}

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
	 * Joins the parts with no separator before type, reading number at call time. For example,
	 * showTraktId "123", type "w", season 2 and number 5 give "123ws2e5". Calling this before
	 * setNumber ends the key in e0.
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
