/*
 * Stores a show's next episode in Realm. Ids, season, number and title come from JSON, while id
 * and showId are set locally. Accessors route through realmGet$/realmSet$ so a Realm proxy can
 * replace field access. After parsing, callers set the keys with updatePrimaryKey, which records
 * the show and derives id from both values.
 */
package com.dordabex.apihelper.api.trakt.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.NextEpisodeRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class NextEpisode extends RealmObject implements NextEpisodeRealmProxyInterface {

	/**
	 * Has no Gson mapping; it is built only by updatePrimaryKey.
	 */
	private String id;
	private String showId;
	@Expose
	@SerializedName("ids")
	private Ids ids;
	@Expose
	@SerializedName("season")
	private int season;
	@Expose
	@SerializedName("number")
	private int number;
	@Expose
	@SerializedName("title")
	private String title;

	public NextEpisode() {
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
	}

	public int getSeason() {
		return realmGet$season();
	}

	public void setSeason(int season) {
		realmSet$season(season);
	}

	public int getNumber() {
		return realmGet$number();
	}

	public void setNumber(int number) {
		realmSet$number(number);
	}

	public String getTitle() {
		return realmGet$title();
	}

	public void setTitle(String title) {
		realmSet$title(title);
	}

	public Ids getIds() {
		return realmGet$ids();
	}

	public void setIds(Ids ids) {
		realmSet$ids(ids);
	}

	public String getPrimaryKey() {
		return realmGet$id();
	}

	/**
	 * Writes showId and the key together: nextEpisodeId "42" and showId "7" give the id "427ne".
	 */
	public void updatePrimaryKey(String nextEpisodeId, String showId) {
		realmSet$showId(showId);
		realmSet$id(nextEpisodeId + showId + "ne");
	}

	public String getShowId() {
		return realmGet$showId();
	}

	/**
	 * Changes showId alone; id keeps the old show id until updatePrimaryKey runs again.
	 */
	public void setShowId(String showId) {
		realmSet$showId(showId);
	}

	@Override
	public String realmGet$id() {
		return this.id;
	}

	@Override
	public Ids realmGet$ids() {
		return this.ids;
	}

	@Override
	public int realmGet$number() {
		return this.number;
	}

	@Override
	public int realmGet$season() {
		return this.season;
	}

	@Override
	public String realmGet$showId() {
		return this.showId;
	}

	@Override
	public String realmGet$title() {
		return this.title;
	}

	public void realmSet$id(String value) {
		this.id = value;
	}

	@Override
	public void realmSet$ids(Ids value) {
		this.ids = value;
	}

	@Override
	public void realmSet$number(int value) {
		this.number = value;
	}

	@Override
	public void realmSet$season(int value) {
		this.season = value;
	}

	@Override
	public void realmSet$showId(String value) {
		this.showId = value;
	}

	@Override
	public void realmSet$title(String value) {
		this.title = value;
	}
}
