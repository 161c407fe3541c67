/*
 * Bundles a movie, comment text and a spoiler flag, all set once through the constructor; each
 * field carries an a_2 annotation and a c_2 annotation naming the key movie, comment or spoiler.
 */
package com.norronix.api.trakt.entities;

import com.google.a.a.a_2;
import com.google.a.a.c_2;

public class PostComment {
    @a_2
    @c_2(a = "movie")
    private BaseMovie mMovie;
    @a_2
    @c_2(a = "comment")
    private String mComment;
    @a_2
    @c_2(a = "spoiler")
    private boolean isSpoiler;

    public PostComment(BaseMovie movie, String comment, boolean spoiler) {
        this.mMovie = movie;
        this.mComment = comment;
        this.isSpoiler = spoiler;
    }
}
