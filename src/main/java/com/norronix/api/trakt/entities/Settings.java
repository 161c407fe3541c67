package com.norronix.api.trakt.entities;

import com.google.a.a.a_2;
import com.google.a.a.c_2;

/**
 * Each part starts as a fresh empty instance so the getters return non-null objects. The setters
 * accept null, which would undo this for that part.
 */
public class Settings {
    @a_2
    @c_2(a = "user")
    private User user = new User();
    @a_2
    @c_2(a = "account")
    private Account account = new Account();
    @a_2
    @c_2(a = "connections")
    private Connections connections = new Connections();
    @a_2
    @c_2(a = "sharing_text")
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
