/*
 * Feeds a RecyclerView with a mixed list of Rotten Tomatoes critic reviews and Trakt comments for
 * one movie, where entries flagged as headers become summary cards. setReviews filters and stores
 * the entries, getItemViewType picks a header or review layout for each position, and
 * onBindViewHolder hands each holder to one of three bind methods according to holder class and
 * entry class. The movie given to setMovie and the column count chosen in the constructor are
 * shared state read while binding. setMovie only stores the movie and does not refresh the list,
 * so it should come before setReviews or before another data change.
 */
package com.dortavan.adapters;

import android.content.res.Configuration;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.c.a.t;
import com.dortavan.MovieApp;
import com.dortavan.utils.AppConstants;
import com.dortavan.utils.AppPreferences;
import com.dortavan.utils.MovieUtils;
import com.dortavan.utils.Navigation;
import com.dortavan.utils.ThemeColors;
import com.dortavan.widget.BlurredTextView;
import com.norronix.R;
import com.dordabex.apihelper.api.rottentomatoes.entities.RottenTomatoesReview;
import com.dordabex.apihelper.api.trakt.entities.Comment;
import com.dordabex.apihelper.api.trakt.entities.Movie;
import com.dordabex.apihelper.api.trakt.entities.Review;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ReviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Filtered entries in display order; setReviews refills it, and getReview, getItemViewType and
     * the bind methods read from it by position.
     */
    private List<Review> reviews = new ArrayList<>();
    private FragmentActivity activity;
    private RecyclerView recyclerView;
    /**
     * Theme color passed to Navigation.openCustomTab on every click; it starts from ThemeColors
     * and can be replaced through setThemeId.
     */
    private int themeId;
    /**
     * Grid span count chosen by orientation in the constructor; bindRottenTomatoesReview manages
     * the divider line only when this is 1.
     */
    private int columnCount;
    /**
     * Starts as an empty Movie so bindHeader has an object to read before setMovie is called.
     */
    private Movie movie = new Movie();
    /**
     * Built once in the constructor from the pattern "dd MMM yyyy" and passed to the date's a(...)
     * call in both bind methods.
     */
    private org.a.a.d.b_2 dateFormatter;

    /**
     * getItemViewType returns these ordinals and onCreateViewHolder compares against them; both
     * header kinds share one layout and holder class.
     */
    private enum ViewType {
        REVIEW, HEADER_ROTTEN_TOMATOES, HEADER_TRAKT
    }

    public ReviewAdapter(FragmentActivity activity, RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager) {
        this.activity = activity;
        this.recyclerView = recyclerView;

        // All durations are zero, so the full rebind that notifyDataSetChanged triggers swaps
        // cards with no change, move, add or remove animation.
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        if (animator != null) {
            animator.setChangeDuration(0);
            animator.setMoveDuration(0);
            animator.setAddDuration(0);
            animator.setRemoveDuration(0);
        }


        themeId = ThemeColors.getThemeColor(this.activity);
        // Separate integer resources are used for landscape and for any other orientation; the
        // value sets the span count only on a GridLayoutManager, but columnCount still drives the
        // divider logic either way.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            columnCount = activity.getResources().getInteger(R.integer.reviews_number_columns_land);
        } else {
            columnCount = activity.getResources().getInteger(R.integer.reviews_number_columns);
        }
        if (layoutManager != null && layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanCount(columnCount);
        }

        dateFormatter = org.a.a.d.a_2.a("dd MMM yyyy");
    }

    /**
     * Keeps a Rotten Tomatoes review only when its quote is non-empty, keeps every Comment, and
     * drops any other Review subtype, in input order. For example, [critic review with an empty
     * quote, Comment, critic review quoting "Sharp"] becomes [Comment, critic review]. The stored
     * list is cleared and refilled rather than replaced, then every item is rebound.
     */
    public synchronized void setReviews(List<Review> reviews) {
        this.reviews.clear();
        for (Review review : reviews) {
            if (review instanceof RottenTomatoesReview) {
                if(!TextUtils.isEmpty(((RottenTomatoesReview) review).getQuote())) {
                    this.reviews.add(review);
                }
            } else if (review instanceof Comment) {
                this.reviews.add(review);
            }
        }
        notifyDataSetChanged();
    }

    public void setThemeId(int themeId) {
        this.themeId = themeId;
    }

    public void setMovie(Movie movie) {
        this.movie = movie;
    }

    /**
     * Returns null for any position at or past the end, so callers can probe position + 1 after
     * the last item without an index error.
     */
    public Review getReview(int position) {
        if (position >= reviews.size()) {
            return null;
        }
        return reviews.get(position);
    }

    /**
     * Gives the index of the first Comment flagged as a header, which is where the Trakt section
     * starts, or AppConstants.noRequestCode when the list has no such entry.
     */
    public int findHeaderPosition() {
        for (int i = 0; i < reviews.size(); i++) {
            Review review = reviews.get(i);
            if (review instanceof Comment && review.isHeader()) {
                return i;
            }
        }
        return AppConstants.noRequestCode;
    }

    @Override
    public int getItemViewType(int position) {
        // A header that is a RottenTomatoesReview gets the Rotten Tomatoes type and any other
        // header gets the Trakt type; non-headers and out-of-range positions fall back to REVIEW.
        Review review = getReview(position);
        if (review != null && review.isHeader()) {
            if (review instanceof RottenTomatoesReview) {
                return ViewType.HEADER_ROTTEN_TOMATOES.ordinal();
            } else {
                return ViewType.HEADER_TRAKT.ordinal();
            }
        } else {
            return ViewType.REVIEW.ordinal();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both header view types inflate card_review_header into a RatingHeaderHolder, and
        // bindHeader later fills it according to the entry's class.
        if (viewType == ViewType.REVIEW.ordinal()) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_review, parent, false);
            return new ReviewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_review_header, parent, false);
            return new RatingHeaderHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final Review review = getReview(position);
        // Holders are recycled, so a no-op listener first replaces any listener left from an
        // earlier bind; the bind methods install a real one only when the entry has something to
        // open.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        if (viewHolder instanceof ReviewHolder) {
            if (review instanceof RottenTomatoesReview) {
                bindRottenTomatoesReview(position, (ReviewHolder) viewHolder, (RottenTomatoesReview) review);
            } else if (review instanceof Comment) {
                bindComment((ReviewHolder) viewHolder, (Comment) review);
            }
        } else if (viewHolder instanceof RatingHeaderHolder) {
            bindHeader((RatingHeaderHolder) viewHolder, review);
        }
    }

    private void bindRottenTomatoesReview(final int position, final ReviewHolder viewHolder, final RottenTomatoesReview review) {
        // The visibilities and the blur that bindComment may switch on are reset first, because
        // the same ReviewHolder can be reused for a Trakt comment and a critic review.
        viewHolder.avatarWrapper.setVisibility(View.GONE);
        viewHolder.spoiler.setVisibility(View.GONE);
        viewHolder.icon.setVisibility(View.VISIBLE);
        viewHolder.ratingIcon.setVisibility(View.GONE);
        viewHolder.publication.setVisibility(View.VISIBLE);
        viewHolder.quote.disableBlur();
        /**
         * Critic name
         */
        if (!TextUtils.isEmpty(review.getCritic())) {
            viewHolder.critic.setText(review.getCritic());
        } else {
            viewHolder.critic.setText(AppConstants.emptyValuePlaceholder);
        }

        /**
         * Critic's publication
         */
        if (!TextUtils.isEmpty(review.getPublication())) {
            viewHolder.publication.setText(review.getPublication());
        } else {
            viewHolder.publication.setText(AppConstants.emptyValuePlaceholder);
        }

        /**
         * Critic's quote
         */
        viewHolder.quote.setText(review.getQuote());

        // Any freshness value containing the lowercase substring "fresh" gets the fresh icon;
        // null, empty or any other value gets the rotten icon.
        if (!TextUtils.isEmpty(review.getFreshness()) && review.getFreshness().contains("fresh")) {
            viewHolder.icon.setImageResource(R.drawable.ic_score_fresh);
        } else {
            viewHolder.icon.setImageResource(R.drawable.ic_score_rotten);
        }

        // Without a date the row is hidden, so a recycled card does not keep the date of its
        // previous entry.
        if (review.getDate() != null) {
            viewHolder.date.setVisibility(View.VISIBLE);
            viewHolder.date.setText(review.getDate().a(dateFormatter));
        } else {
            viewHolder.date.setVisibility(View.GONE);
        }

        // In a single column the divider under a critic review is hidden when the next entry is a
        // Comment, which marks the start of the Trakt entries. It is shown otherwise, including
        // after the last entry, where getReview returns null.
        if (columnCount == 1) {
            Review nextReview = getReview(position + 1);
            if (nextReview != null && nextReview instanceof Comment) {
                viewHolder.line.setVisibility(View.GONE);
            } else {
                viewHolder.line.setVisibility(View.VISIBLE);
            }
        }

        // The card opens the review page in a custom tab only when a non-empty review link exists;
        // otherwise the no-op listener from onBindViewHolder stays in place.
        if (review.getLink() != null && !TextUtils.isEmpty(review.getLink().getReview())) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Navigation.openCustomTab(activity, review.getLink().getReview(), themeId);
                }
            });
        }
    }

    /**
     * Undoes the critic-only state: the avatar is shown, the score icon is hidden and the divider
     * is always visible.
     */
    private void bindComment(final ReviewHolder viewHolder, final Comment review) {
        viewHolder.avatarWrapper.setVisibility(View.VISIBLE);
        viewHolder.icon.setVisibility(View.GONE);
        viewHolder.line.setVisibility(View.VISIBLE);
        // The full avatar URL is used only when user, images and avatar are all non-null and the
        // URL is non-empty; user_trakt is passed to both the a(...) and b(...) calls of that
        // chain, and is loaded on its own when there is no URL.
        if (review.getUser() != null && review.getUser().getImages() != null && review.getUser().getImages().getAvatar() != null && !TextUtils.isEmpty(review.getUser().getImages().getAvatar().getFull())) {
            t.a(activity).a(review.getUser().getImages().getAvatar().getFull())
                    .a(R.drawable.user_trakt)
                    .b(R.drawable.user_trakt)
                    .a(viewHolder.avatar);
        } else {
            t.a(activity).a(R.drawable.user_trakt).a(viewHolder.avatar);
        }

        // With a display name, the name is the headline and the username the secondary line;
        // without one, the username becomes the headline and the secondary line is hidden; with no
        // user at all the placeholder is shown.
        if (review.getUser() == null) {
            viewHolder.critic.setText(AppConstants.emptyValuePlaceholder);
            viewHolder.publication.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(review.getUser().getName())) {
            viewHolder.critic.setText(review.getUser().getName());
            viewHolder.publication.setText(review.getUser().getUsername());
            viewHolder.publication.setVisibility(View.VISIBLE);
        } else {
            viewHolder.critic.setText(review.getUser().getUsername());
            viewHolder.publication.setVisibility(View.GONE);
        }

        // Spoilers show the label and start blurred; non-spoilers clear the blur explicitly
        // because a recycled quote view may still be blurred.
        if (review.isSpoiler()) {
            viewHolder.spoiler.setVisibility(View.VISIBLE);
            viewHolder.quote.enableBlur();
        } else {
            viewHolder.spoiler.setVisibility(View.GONE);
            viewHolder.quote.disableBlur();
        }

        if (review.getCreatedAt() != null) {
            viewHolder.date.setVisibility(View.VISIBLE);
            viewHolder.date.setText(review.getCreatedAt().a(dateFormatter));
        } else {
            viewHolder.date.setVisibility(View.GONE);
        }

        // A positive user rating is mapped to a badge drawable by MovieUtils.getBadgeResId; zero
        // or below hides the badge.
        if (review.getUserRating() > 0) {
            viewHolder.ratingIcon.setVisibility(View.VISIBLE);
            int badgeResId = MovieUtils.getBadgeResId(review.getUserRating());
            viewHolder.ratingIcon.setImageResource(badgeResId);
        } else {
            viewHolder.ratingIcon.setVisibility(View.GONE);
        }

        // The comment body is parsed as HTML, so markup in it is rendered rather than shown as
        // tags.
        viewHolder.quote.setText(Html.fromHtml(review.getComment()));

        // Only comments with a positive id get a real click handler. On a blurred spoiler the
        // first tap only removes the blur, and a later tap opens that comment's Trakt page in a
        // custom tab.
        if (review.getId() > 0) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (viewHolder.quote.isBlurred()) {
                        viewHolder.quote.disableBlur();
                    } else {
                        Navigation.openCustomTab(activity, "https://trakt.tv/comments/" + String.valueOf(review.getId()), themeId);
                    }
                }
            });
        }
    }

    /**
     * Fills a summary card from the shared movie rather than from the entry; the entry's class
     * only decides which source's figures are shown.
     */
    private void bindHeader(final RatingHeaderHolder viewHolder, Review review) {
        if (review instanceof RottenTomatoesReview) {
            viewHolder.title.setText("TOMATOMETER");
            // The Tomatometer value gets a percent sign appended, so 87 is shown as "87%".
            viewHolder.ratingText.setText(movie.getTomatoRating() + "%");
            Movie.RottenTomatoesRatingType ratingType = movie.getCriticsRatingType();
            // Fresh, rotten and certified each get their own icon; a value not listed here leaves
            // the icon as it was.
            switch (ratingType) {
                case FRESH:
                    viewHolder.ratingIcon.setImageResource(R.drawable.ic_score_fresh);
                    break;
                case ROTTEN:
                    viewHolder.ratingIcon.setImageResource(R.drawable.ic_score_rotten);
                    break;
                case CERTIFIED:
                    viewHolder.ratingIcon.setImageResource(R.drawable.ic_score_superfresh);
                    break;
            }
            // Padding goes back to zero because the Trakt branch gives this same icon view 4dp of
            // padding, and header holders are reused between the two kinds.
            viewHolder.ratingIcon.setPadding(0, 0, 0, 0);

            if (!TextUtils.isEmpty(movie.getTomatoConsensus())) {
                viewHolder.consensus.setText(movie.getTomatoConsensus());
            } else {
                viewHolder.consensus.setVisibility(View.GONE);
            }

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navigation.openMovieSite(activity, movie, Navigation.MovieSite.ROTTEN_TOMATOES, themeId);
                }
            });
        } else if (review instanceof Comment) {
            viewHolder.title.setText(activity.getString(R.string.traktv));
            // The movie rating is multiplied by 10 and printed with no decimals, so 7.46 becomes
            // 74.6 and is shown as "75%".
            viewHolder.ratingText.setText(String.format(Locale.getDefault(), "%.0f", movie.getRating() * 10.0) + "%");
            viewHolder.ratingIcon.setImageResource(R.drawable.trakttv);
            // 4dp is converted to pixels for the current screen; consensus is made visible again
            // in case a Rotten Tomatoes header without a consensus hid it on this holder.
            int padding = (int) MovieUtils.dpToPx(activity, 4);
            viewHolder.ratingIcon.setPadding(padding, padding, padding, padding);
            viewHolder.consensus.setVisibility(View.VISIBLE);
            viewHolder.consensus.setText(String.format(Locale.getDefault(), activity.getString(R.string.comments_about), movie.getTitle()));

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the movie's Trakt slug and falls back to its IMDb id when the slug is
                    // empty, then opens the movie's Trakt comments page in a custom tab.
                    String link = movie.getIds().getSlug();
                    if (TextUtils.isEmpty(link)) {
                        link = movie.getIds().getImdb();
                    }
                    Navigation.openCustomTab(activity, "https://trakt.tv/movies/" + link + "/comments/", themeId);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return reviews.size();
    }

    /**
     * Holds the views of card_review; each bind decides which of them are visible, since one
     * holder serves both critic reviews and Trakt comments.
     */
    public static class ReviewHolder extends RecyclerView.ViewHolder {
        public TextView critic;
        public TextView publication;
        public BlurredTextView quote;
        public TextView date;
        public ImageView icon;
        public ImageView avatar;
        public ImageView ratingIcon;
        public TextView spoiler;
        public View line;
        public View avatarWrapper;
        public View cardView;

        public ReviewHolder(final View view) {
            super(view);
            critic = (TextView) view.findViewById(R.id.critic);
            publication = (TextView) view.findViewById(R.id.publication);
            quote = (BlurredTextView) view.findViewById(R.id.quote);
            date = (TextView) view.findViewById(R.id.date);
            icon = (ImageView) view.findViewById(R.id.icon);
            avatar = (ImageView) view.findViewById(R.id.avatar);
            ratingIcon = (ImageView) view.findViewById(R.id.iv_rating);
            avatarWrapper = view.findViewById(R.id.avatar_wrapper);
            spoiler = (TextView) view.findViewById(R.id.spoiler);
            line = view.findViewById(R.id.line);
            cardView = view.findViewById(R.id.cardview);
            // With the AMOLED theme the card background is forced to black, but only when the
            // layout contains a view with the id cardview.
            if(AppPreferences.isThemeAmoled(MovieApp.getAppContext()) && cardView != null) {
                cardView.setBackgroundColor(Color.BLACK);
            }
        }
    }

    /**
     * Holds the views of card_review_header, shared by both header kinds.
     */
    public static class RatingHeaderHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView ratingText;
        public TextView consensus;
        public ImageView ratingIcon;
        public CardView cardView;

        public RatingHeaderHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            ratingText = (TextView) view.findViewById(R.id.rating_text);
            consensus = (TextView) view.findViewById(R.id.consensus);
            ratingIcon = (ImageView) view.findViewById(R.id.rating_icon);
            cardView = (CardView) view.findViewById(R.id.cardview);
            // Same AMOLED rule as ReviewHolder, applied through CardView's own card background
            // setter.
            if(AppPreferences.isThemeAmoled(MovieApp.getAppContext()) && cardView != null) {
                cardView.setCardBackgroundColor(Color.BLACK);
            }
        }
    }

}
