/*
 * Persisted settings record whose public getters and setters route through short-letter accessors
 * from UserSettingsRealmProxyInterface. The letters are overloaded: f, g, o and p take a boolean,
 * and h through n exist in both boolean and int forms. The argument type therefore decides which
 * field a call touches. A new object starts with autoSync off and ten boolean flags on.
 */
package com.norronix;

import io.realm.RealmObject;
import io.realm.UserSettingsRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * Realm model holding the account tokens and display preferences. The public getters and setters
 * delegate to the short accessor methods, which a managed Realm proxy overrides.
 */
public class UserSettings extends RealmObject implements UserSettingsRealmProxyInterface {

    private String accessToken;
    private String refreshToken;
    private String displayName;
    private boolean autoSync;
    private boolean notifications;
    private boolean wifiOnly;
    private int sortOrder;
    private int pageSize;
    private int cacheDays;
    private int refreshInterval;
    private int maxResults;
    private int startPage;
    private int gridColumns;
    private boolean showSpoilers;
    private boolean showPosters;
    private boolean showRatings;
    private boolean showBackdrops;
    private boolean compactLayout;
    private boolean showWatched;
    private boolean showWatchlist;
    private boolean showCollection;

    public UserSettings() {
        // Proxy instances get their Realm context injected before the default values below are
        // written through the accessors.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy)this).realm$injectObjectContext();
        }
        // f(false) turns autoSync off. The calls g through p with boolean true turn on
        // notifications, wifiOnly, showSpoilers, showPosters, showRatings, showBackdrops,
        // compactLayout, showWatched, showWatchlist and showCollection. A boolean literal selects
        // the boolean overload where h to n also have int forms.
        f(false);
        g(true);
        h(true);
        i(true);
        j(true);
        k(true);
        l(true);
        m(true);
        n(true);
        o(true);
        p(true);
    }

    /**
     * Sets the same ten flags as the constructor back to true. It leaves autoSync, both tokens,
     * the display name and every numeric setting as they were.
     */
    public void enableDefaultFlags() {
        g(true);
        h(true);
        i(true);
        j(true);
        k(true);
        l(true);
        m(true);
        n(true);
        o(true);
        p(true);
    }

    /**
     * Zeros all seven int settings through the public setters; booleans and strings are untouched.
     */
    public void resetNumericSettings() {
        setSortOrder(0);
        setCacheDays(0);
        setRefreshInterval(0);
        setPageSize(0);
        setMaxResults(0);
        setStartPage(0);
        setGridColumns(0);
    }

    public void setAccessToken(String accessToken) {
        // Writes through setAccessTokenValue; the token is read back through p() with no
        // arguments.
        setAccessTokenValue(accessToken);
    }

    public boolean isAutoSync() {
        return r();
    }

    public void setAutoSync(boolean autoSync) {
        f(autoSync);
    }

    public int getSortOrder() {
        return C();
    }

    public void setSortOrder(int sortOrder) {
        // An int argument selects h(int), so sortOrder changes and wifiOnly, which h(boolean)
        // writes, does not.
        h(sortOrder);
    }

    public int getPageSize() {
        return D();
    }

    public void setPageSize(int pageSize) {
        i(pageSize);
    }

    public int getCacheDays() {
        return E();
    }

    public void setCacheDays(int cacheDays) {
        j(cacheDays);
    }

    public int getRefreshInterval() {
        return F();
    }

    public void setRefreshInterval(int refreshInterval) {
        k(refreshInterval);
    }

    public int getMaxResults() {
        return G();
    }

    public void setMaxResults(int maxResults) {
        l(maxResults);
    }

    public int getStartPage() {
        return H();
    }

    public void setStartPage(int startPage) {
        m(startPage);
    }

    public int getGridColumns() {
        return I();
    }

    public void setGridColumns(int gridColumns) {
        n(gridColumns);
    }

    public boolean isShowRatings() {
        return w();
    }

    public void setShowRatings(boolean showRatings) {
        // k with a boolean sets showRatings, while k(int) sets refreshInterval instead.
        k(showRatings);
    }

    public boolean isShowBackdrops() {
        return x();
    }

    public void setShowBackdrops(boolean showBackdrops) {
        l(showBackdrops);
    }

    public boolean isShowWatchlist() {
        return A();
    }

    public void setShowWatchlist(boolean showWatchlist) {
        o(showWatchlist);
    }

    public boolean isShowCollection() {
        return B();
    }

    public void setShowCollection(boolean showCollection) {
        p(showCollection);
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String name) {
        // Stored trimmed, so "  abc " is saved as "abc"; a null name throws NullPointerException
        // from trim.
        displayName = name.trim();
    }

    /**
     * Raw accessors required by the proxy interface; each one reads or writes exactly one field.
     */
    @Override
    public String p() {
        return accessToken;
    }

    @Override
    public void setAccessTokenValue(String accessToken) {
        this.accessToken = accessToken;
    }

    @Override
    public String q() {
        return refreshToken;
    }

    /**
     * refreshToken is reached only through q() and d(String).
     */
    @Override
    public void d(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    @Override
    public boolean r() {
        return autoSync;
    }

    @Override
    public void f(boolean autoSync) {
        this.autoSync = autoSync;
    }

    @Override
    public boolean s() {
        return notifications;
    }

    @Override
    public void g(boolean notifications) {
        this.notifications = notifications;
    }

    @Override
    public boolean t() {
        return wifiOnly;
    }

    @Override
    public void h(boolean wifiOnly) {
        this.wifiOnly = wifiOnly;
    }

    @Override
    public boolean u() {
        return showSpoilers;
    }

    @Override
    public void i(boolean showSpoilers) {
        this.showSpoilers = showSpoilers;
    }

    @Override
    public boolean v() {
        return showPosters;
    }

    @Override
    public void j(boolean showPosters) {
        this.showPosters = showPosters;
    }

    @Override
    public boolean w() {
        return showRatings;
    }

    @Override
    public void k(boolean showRatings) {
        this.showRatings = showRatings;
    }

    @Override
    public boolean x() {
        return showBackdrops;
    }

    @Override
    public void l(boolean showBackdrops) {
        this.showBackdrops = showBackdrops;
    }

    @Override
    public boolean y() {
        return compactLayout;
    }

    @Override
    public void m(boolean compactLayout) {
        this.compactLayout = compactLayout;
    }

    @Override
    public boolean z() {
        return showWatched;
    }

    @Override
    public void n(boolean showWatched) {
        this.showWatched = showWatched;
    }

    @Override
    public boolean A() {
        return showWatchlist;
    }

    @Override
    public void o(boolean showWatchlist) {
        this.showWatchlist = showWatchlist;
    }

    @Override
    public boolean B() {
        return showCollection;
    }

    /**
     * p(boolean) writes showCollection, while p() with no arguments returns accessToken; the two
     * share a letter but touch different fields.
     */
    @Override
    public void p(boolean showCollection) {
        this.showCollection = showCollection;
    }

    @Override
    public int C() {
        return sortOrder;
    }

    /**
     * Int overload of h; the boolean h writes wifiOnly.
     */
    @Override
    public void h(int sortOder) {
        this.sortOrder = sortOder;
    }

    @Override
    public int D() {
        return pageSize;
    }

    @Override
    public void i(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public int E() {
        return cacheDays;
    }

    @Override
    public void j(int cacheDays) {
        this.cacheDays = cacheDays;
    }

    @Override
    public int F() {
        return refreshInterval;
    }

    @Override
    public void k(int refreshInterval) {
        this.refreshInterval = refreshInterval;
    }

    @Override
    public int G() {
        return maxResults;
    }

    @Override
    public void l(int maxResults) {
        this.maxResults = maxResults;
    }

    /**
     * H() reads startPage, which m(int) writes; m(boolean) writes compactLayout instead.
     */
    @Override
    public int H() {
        return startPage;
    }

    @Override
    public void m(int startPage) {
        this.startPage = startPage;
    }

    @Override
    public int I() {
        return gridColumns;
    }

    /**
     * n(int) writes gridColumns, while n(boolean) writes showWatched.
     */
    @Override
    public void n(int gridColumns) {
        this.gridColumns = gridColumns;
    }
}
