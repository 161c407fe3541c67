/*
 * Groups settings into four nested objects (user, account, connections and sharing text), each
 * mapped by Gson to its JSON key, with sharingText bound to the snake_case key sharing_text.
 */
package com.dordabex.apihelper.api.trakt.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Settings {
    /**
     * Each field starts as a fresh empty instance, so when the object is built through its
     * no-argument constructor a getter returns a non-null object even if the JSON lacks that key,
     * until a setter or an explicit JSON null replaces it.
     */
    @Expose
    @SerializedName("user")
    private User user = new User();
    @Expose
    @SerializedName("account")
    private Account account = new Account();
    @Expose
    @SerializedName("connections")
    private Connections connections = new Connections();
    @Expose
    @SerializedName("sharing_text")
    private SharingText sharingText = new SharingText();

    public Account getAccount() {
        return account;
    }

    public Connections getConnections() {
        return connections;
    }

    public SharingText getSharingText() {
        return sharingText;
    }

    public User getUser() {
        return user;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    public void setConnections(Connections connections) {
        this.connections = connections;
    }

    public void setSharingText(SharingText sharingText) {
        this.sharingText = sharingText;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
