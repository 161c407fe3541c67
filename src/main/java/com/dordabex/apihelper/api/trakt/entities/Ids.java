/*
 * Holds one item's ids across several services (trakt, slug, imdb, tmdb, tvdb and tvrage), mapped
 * for Gson and storable in Realm. Getters and setters go through realmGet$/realmSet$ accessors so
 * a Realm proxy can substitute database access. setImdb normalizes the imdb value. equals treats
 * two Ids as the same item when any one of trakt, tmdb or tvdb matches with a positive value here.
 */
package com.dordabex.apihelper.api.trakt.entities;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.IdsRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class Ids extends RealmObject implements IdsRealmProxyInterface {

	@Expose
	@SerializedName("trakt")
	private int trakt;
	@Expose
	@SerializedName("slug")
	private String slug;
	@Expose
	@SerializedName("imdb")
	private String imdb;
	@Expose
	@SerializedName("tmdb")
	private long tmdb;
	@Expose
	@SerializedName("tvdb")
	private long tvdb;
	@Expose
	@SerializedName("tvrage")
	private long tvrage;

	public Ids() {
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
	}

	/**
	 * tvdb and tvrage stay at 0, and the int tmdb is widened to long. Values go through realmSet$
	 * after context injection so that a proxy stores them.
	 */
	public Ids(int trakt, String slug, String imdb, int tmdb) {
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
		this.realmSet$trakt(trakt);
		this.realmSet$slug(slug);
		this.realmSet$imdb(imdb);
		this.realmSet$tmdb(tmdb);

	}

	public int getTrakt() {
		return realmGet$trakt();
	}

	public void setTrakt(int trakt) {
		realmSet$trakt(trakt);
	}

	public String getSlug() {
		return realmGet$slug();
	}

	public void setSlug(String slug) {
		realmSet$slug(slug);
	}

	public String getImdb() {
		return realmGet$imdb();
	}

	public void setImdb(String imdb) {
		// Adds the tt prefix when it is absent: "1234567" becomes "tt1234567", "tt1234567" stays
		// as is, and null or empty values are stored unchanged.
		if (!TextUtils.isEmpty(imdb) && !imdb.startsWith("tt")) {
			imdb = "tt" + imdb;
		}
		realmSet$imdb(imdb);
	}

	public long getTmdb() {
		return realmGet$tmdb();
	}

	public void setTmdb(long tmdb) {
		realmSet$tmdb(tmdb);
	}

	public long getTvdb() {
		return realmGet$tvdb();
	}

	public void setTvdb(long tvdb) {
		realmSet$tvdb(tvdb);
	}

	public long getTvrage() {
		return realmGet$tvrage();
	}

	public void setTvrage(long tvrage) {
		realmSet$tvrage(tvrage);
	}

	/**
	 * An id counts only when this object's value is positive, and imdb, slug and tvrage play no
	 * part. For example, trakt 7 on both sides matches even if tmdb differs. An Ids with trakt,
	 * tmdb and tvdb all at 0 never matches anything.
	 */
	@Override
	public boolean equals(Object o) {
		return o instanceof Ids && (getTrakt() > 0 && ((Ids) o).getTrakt() == getTrakt()
				|| getTmdb() > 0 && ((Ids) o).getTmdb() == getTmdb()
				|| getTvdb() > 0 && ((Ids) o).getTvdb() == getTvdb());
	}

	/**
	 * Ids equal on any one of three ids, so no single id can key the hash; all share one.
	 */
	@Override
	public int hashCode() {
		// With a constant hash, every Ids falls into one bucket, so hash-based sets and maps of
		// Ids search linearly.
		return Ids.class.hashCode();
	}

	@Override
	public String realmGet$imdb() {
		return this.imdb;
	}

	@Override
	public String realmGet$slug() {
		return this.slug;
	}

	@Override
	public long realmGet$tmdb() {
		return this.tmdb;
	}

	@Override
	public int realmGet$trakt() {
		return this.trakt;
	}

	@Override
	public long realmGet$tvdb() {
		return this.tvdb;
	}

	@Override
	public long realmGet$tvrage() {
		return this.tvrage;
	}

	@Override
	public void realmSet$imdb(String value) {
		this.imdb = value;
	}

	@Override
	public void realmSet$slug(String value) {
		this.slug = value;
	}

	@Override
	public void realmSet$tmdb(long value) {
		this.tmdb = value;
	}

	public void realmSet$trakt(int value) {
		this.trakt = value;
	}

	@Override
	public void realmSet$tvdb(long value) {
		this.tvdb = value;
	}

	@Override
	public void realmSet$tvrage(long value) {
		this.tvrage = value;
	}
}
