// Stands for the UserSettingsRealmProxyInterface that Realm's annotation processor generates for the
// UserSettings model: the accessors the model overrides, under the names its code gives them.
package io.realm;

public interface UserSettingsRealmProxyInterface {
    String p();
    void setAccessTokenValue(String accessToken);
    String q();
    void d(String refreshToken);
    boolean r();
    void f(boolean autoSync);
    boolean s();
    void g(boolean notifications);
    boolean t();
    void h(boolean wifiOnly);
    boolean u();
    void i(boolean showSpoilers);
    boolean v();
    void j(boolean showPosters);
    boolean w();
    void k(boolean showRatings);
    boolean x();
    void l(boolean showBackdrops);
    boolean y();
    void m(boolean compactLayout);
    boolean z();
    void n(boolean showWatched);
    boolean A();
    void o(boolean showWatchlist);
    boolean B();
    void p(boolean showCollection);
    int C();
    void h(int sortOder);
    int D();
    void i(int pageSize);
    int E();
    void j(int cacheDays);
    int F();
    void k(int refreshInterval);
    int G();
    void l(int maxResults);
    int H();
    void m(int startPage);
    int I();
    void n(int gridColumns);
}
