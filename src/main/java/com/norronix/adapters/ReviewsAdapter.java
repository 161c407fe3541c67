/*
 * Shows a movie's reviews in a RecyclerView, mixing Rotten Tomatoes critic reviews and Trakt user
 * comments, where each source can be led by a header item that summarizes the movie's score.
 * setReviews filters the incoming list and is the only way items enter the adapter.
 * getItemViewType maps each item to a review card or a header card, and onBindViewHolder
 * dispatches to one binder per source. Header scores, texts and links come from the movie given to
 * setMovie, and the column count chosen at construction decides how dividers are drawn between
 * reviews.
 */
package com.norronix.adapters;

import android.content.Context;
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

import com.squareup.picasso.Picasso;
import com.norronix.MovieMateApp;
import com.norronix.R;
import com.norronix.components.CustomTextView;
import com.norronix.utils.AppConstants;
import com.norronix.utils.AppUtils;
import com.norronix.utils.Navigation;
import com.norronix.utils.Prefs;
import com.norronix.utils.ThemeUtils;
import com.dordabex.apihelper.api.rottentomatoes.entities.RottenTomatoesReview;
import com.dordabex.apihelper.api.trakt.entities.Comment;
import com.dordabex.apihelper.api.trakt.entities.Movie;
import com.dordabex.apihelper.api.trakt.entities.Review;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ReviewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private FragmentActivity activity;
    private RecyclerView recyclerView;
    /**
     * Color passed to every custom tab opened from a click; it starts as the theme color. The
     * click listeners read this field at click time, so a later setAccentColor also applies to
     * items that are already bound.
     */
    private int accentColor;
    /**
     * Span count read from resources for the current orientation; when it is 1 the Rotten Tomatoes
     * binder also manages the divider line under each review.
     */
    private int columns;
    /**
     * Starts as an empty Movie so that header binding has an object to read before setMovie is
     * called.
     */
    private Movie movie;
    private List<Review> reviews = new ArrayList<>();
    /**
     * Shared formatter for both review dates and comment creation dates: two-digit day, short
     * month name and four-digit year.
     */
    private org.joda.time.format.DateTimeFormatter dateFormat;

    public ReviewsAdapter(FragmentActivity fragmentActivity, RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager) {
        movie = new Movie();
        this.activity = fragmentActivity;
        this.recyclerView = recyclerView;
        // Zeroing every animation duration makes inserts, removals and the full refreshes from
        // setReviews appear at once instead of animating.
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        if (animator != null) {
            animator.setChangeDuration(0);
            animator.setMoveDuration(0);
            animator.setAddDuration(0);
            animator.setRemoveDuration(0);
        }
        accentColor = ThemeUtils.getThemeColor((Context) fragmentActivity);

        // Landscape and portrait read separate integer resources; the count is applied to the grid
        // only when the layout manager is a GridLayoutManager, but it is stored either way for the
        // divider logic.
        if (fragmentActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            columns = fragmentActivity.getResources().getInteger(R.integer.reviews_number_columns_land);
        } else {
            columns = fragmentActivity.getResources().getInteger(R.integer.reviews_number_columns);
        }

        if (layoutManager != null && layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanCount(columns);
        }

        dateFormat = org.joda.time.format.DateTimeFormat.forPattern("dd MMM yyyy");
    }

    /**
     * Rebuilds the adapter's own list from the given one: Rotten Tomatoes entries are kept only
     * when their quote is non-empty, Trakt comments are always kept, and any other Review subtype
     * is dropped. Input order is preserved, so header items stay where the caller placed them.
     */
    public synchronized void setReviews(List<Review> reviewList) {
        reviews.clear();

        for (Review review : reviewList) {
            if (review instanceof RottenTomatoesReview) {
                if (!TextUtils.isEmpty(((RottenTomatoesReview) review).getQuote())) {
                    reviews.add(review);
                }
            } else if (review instanceof Comment) {
                reviews.add(review);
            }
        }

        // A full refresh, because the filtered list can differ from the old one at any position.
        notifyDataSetChanged();
    }

    public void setAccentColor(int accentColor) {
        this.accentColor = accentColor;
    }

    public void setMovie(Movie movie) {
        this.movie = movie;
    }

    /**
     * Returns null past the end instead of throwing, which lets the divider check look one item
     * beyond the last review.
     */
    public Review getReview(int position) {
        if (position >= reviews.size()) {
            return null;
        }
        return this.reviews.get(position);
    }

    /**
     * Scans for the first Comment flagged as a header and returns its index, or
     * AppConstants.noRequestCode when the list has no Trakt header.
     */
    public int findTraktHeaderPosition() {
        int position = AppConstants.noRequestCode;
        for (int i = 0; i < reviews.size(); i++) {
            final Review review = reviews.get(i);
            if (review instanceof Comment && review.isHeader()) {
                position = i;
                break;
            }
        }
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Header items get a view type per source; every other item, and any position past the
        // end, is a plain review card.
        final Review review = getReview(position);
        if (review != null && review.isHeader()) {
            if (review instanceof RottenTomatoesReview) {
                return ReviewViewType.HEADER_ROTTEN_TOMATOES.ordinal();
            } else {
                return ReviewViewType.HEADER_TRAKT.ordinal();
            }
        }
        return ReviewViewType.REVIEW.ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Both header types share the header layout and holder; bindHeader tells them apart by the
        // item's class.
        if (viewType == ReviewViewType.REVIEW.ordinal()) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_review, parent, false);

            return new ReviewViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_review_header, parent, false);

            return new ReviewHeaderViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final Review review = getReview(position);
        // The no-op listener replaces any listener left on a recycled view, so an item whose
        // binder sets none (for example a Rotten Tomatoes review without a link) does not open the
        // previous item's page.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Rotten Tomatoes reviews and Trakt comments share the REVIEW card type, so one holder can
        // be reused across sources; each binder therefore resets the views that the other one
        // changes.
        if (holder instanceof ReviewViewHolder) {
            if (review instanceof RottenTomatoesReview) {
                bindRottenTomatoesReview(position, (ReviewViewHolder) holder, (RottenTomatoesReview) review);
            } else if (review instanceof Comment) {
                bindTraktComment(((ReviewViewHolder) holder), (Comment) review);
            }
        } else if (holder instanceof ReviewHeaderViewHolder) {
            bindHeader(((ReviewHeaderViewHolder) holder), review);
        }
    }

    /**
     * Binds a rotten tomatoes review
     *
     * @param position the adapter position of the review
     * @param holder   the holder where to bind the review
     * @param review   the review to be displayed
     */
    private void bindRottenTomatoesReview(int position, final ReviewViewHolder holder, final RottenTomatoesReview review) {

        // Undoes what bindTraktComment may have left on this holder: the avatar, spoiler label and
        // rating badge are hidden, the blur is removed, and the publication line is shown again.
        holder.avatarWrapper.setVisibility(View.GONE);
        holder.spoilerText.setVisibility(View.GONE);
        holder.userRatingIcon.setVisibility(View.GONE);
        holder.quoteText.disableBlur();
        holder.publicationText.setVisibility(View.VISIBLE);
        holder.freshnessIcon.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(review.getCritic())) {
            holder.criticText.setText(review.getCritic());
        } else {
            holder.criticText.setText(AppConstants.emptyValuePlaceholder);
        }
        if (!TextUtils.isEmpty(review.getPublication())) {
            holder.publicationText.setText(review.getPublication());
        } else {
            holder.publicationText.setText(AppConstants.emptyValuePlaceholder);
        }
        holder.quoteText.setText(review.getQuote());

        // Any freshness text containing "fresh" gets the fresh icon; empty, null or any other
        // value falls back to the rotten icon.
        if (!TextUtils.isEmpty(review.getFreshness()) && review.getFreshness().contains("fresh")) {
            holder.freshnessIcon.setImageResource(R.drawable.ic_score_fresh);
        } else {
            holder.freshnessIcon.setImageResource(R.drawable.ic_score_rotten);
        }

        if (review.getDate() != null) {
            holder.dateText.setVisibility(View.VISIBLE);
            holder.dateText.setText(review.getDate().toString(dateFormat));
        } else {
            holder.dateText.setVisibility(View.GONE);
        }

        // In a single column, the divider is hidden when the next item is a Trakt comment or
        // header, so the line does not run into that section; it is shown otherwise, including on
        // the last item, where getReview returns null. With more columns, this method leaves the
        // divider as the layout or an earlier bind set it.
        if (columns == 1) {
            Review next = getReview(position + 1);
            if (next != null && next instanceof Comment) {
                holder.dividerLine.setVisibility(View.GONE);
            } else {
                holder.dividerLine.setVisibility(View.VISIBLE);
            }
        }
        // Only reviews with a non-empty review link become clickable; otherwise the no-op listener
        // set in onBindViewHolder stays in place.
        if (review.getLink() != null && !TextUtils.isEmpty(review.getLink().getReview())) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navigation.openCustomTab(activity, review.getLink().getReview(), accentColor);
                }
            });
        }
    }

    /**
     * Binds a trakt comment.
     */
    private void bindTraktComment(final ReviewViewHolder holder, final Comment comment) {
        // Comments always show their divider, which also restores it on a holder whose previous
        // Rotten Tomatoes bind hid it.
        holder.avatarWrapper.setVisibility(View.VISIBLE);
        holder.freshnessIcon.setVisibility(View.GONE);
        holder.dividerLine.setVisibility(View.VISIBLE);
        // Picasso loads the full-size avatar with the Trakt user drawable as placeholder and error
        // image. Without an avatar URL, the drawable still goes through Picasso, so it replaces
        // both the image and any pending request left from the holder's previous use.
        if (comment.getUser() != null && comment.getUser().getImages() != null
                && comment.getUser().getImages().getAvatar() != null &&
                !TextUtils.isEmpty(comment.getUser().getImages().getAvatar().getFull())) {
            Picasso.with(activity).load(comment.getUser().getImages().getAvatar().getFull())
                    .placeholder(R.drawable.user_trakt).error(R.drawable.user_trakt).into(holder.avatarImage);
        } else {
            Picasso.with(activity).load(R.drawable.user_trakt).into(holder.avatarImage);
        }


        // Without a user, the placeholder takes the first line and the second is hidden. With a
        // display name, the username moves to the second line; without one, the username takes
        // the first line and the second is hidden.
        if (comment.getUser() == null) {
            holder.criticText.setText(AppConstants.emptyValuePlaceholder);
            holder.publicationText.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(comment.getUser().getName())) {
            holder.criticText.setText(comment.getUser().getName());
            holder.publicationText.setText(comment.getUser().getUsername());
            holder.publicationText.setVisibility(View.VISIBLE);
        } else {
            holder.criticText.setText(comment.getUser().getUsername());
            holder.publicationText.setVisibility(View.GONE);
        }
        // Spoiler comments are labelled and their text is blurred until tapped; the click handling
        // below removes the blur.
        if (comment.isSpoiler()) {
            holder.spoilerText.setVisibility(View.VISIBLE);
            holder.quoteText.enableBlur();
        } else {
            holder.spoilerText.setVisibility(View.GONE);
            holder.quoteText.disableBlur();
        }

        if (comment.getCreatedAt() != null) {
            holder.dateText.setVisibility(View.VISIBLE);
            holder.dateText.setText(comment.getCreatedAt().toString(dateFormat));
        } else {
            holder.dateText.setVisibility(View.GONE);
        }

        // Ratings above zero pick a badge drawable through AppUtils.getBadgeDrawable; zero or a
        // negative rating hides the badge.
        if (comment.getUserRating() > 0) {
            holder.userRatingIcon.setVisibility(View.VISIBLE);
            holder.userRatingIcon.setImageResource(AppUtils.getBadgeDrawable(comment.getUserRating()));
        } else {
            holder.userRatingIcon.setVisibility(View.GONE);
        }

        // Comment text is parsed as HTML, so markup in a comment is rendered as formatted text
        // rather than shown raw.
        holder.quoteText.setText(Html.fromHtml(comment.getComment()));

        // Only comments with a positive id get a handler. On a blurred spoiler the first tap only
        // removes the blur, and any tap on unblurred text opens the comment's Trakt page in a
        // custom tab. Without an id, the item keeps the no-op listener.
        if (comment.getId() > 0) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.quoteText.isBlurEnabled()) {
                        holder.quoteText.disableBlur();
                    } else {
                        Navigation.openCustomTab(activity, "https://trakt.tv/comments/" + String.valueOf(comment.getId()), accentColor);
                    }
                }
            });
        }
    }

    /**
     * Binds a header
     *
     * @param headerHolder the holder where to bind the header
     * @param review       the first review, to check the type
     */
    private void bindHeader(ReviewHeaderViewHolder headerHolder, Review review) {
        // Header binding reads everything from the movie field; the item passed in only selects
        // the source.
        if (review instanceof RottenTomatoesReview) {
            // The Rotten Tomatoes header shows the tomato rating as a percentage and an icon
            // chosen from the critics rating type. Padding is cleared because the Trakt branch
            // pads the same icon view, and header holders are shared between both sources.
            headerHolder.titleText.setText("TOMATOMETER");
            headerHolder.ratingText.setText(movie.getTomatoRating() + "%");
            Movie.RottenTomatoesRatingType type = movie.getCriticsRatingType();
            switch (type) {
                case CERTIFIED:
                    headerHolder.ratingIcon.setImageResource(R.drawable.ic_score_superfresh);
                    break;
                case FRESH:
                    headerHolder.ratingIcon.setImageResource(R.drawable.ic_score_fresh);
                    break;
                case ROTTEN:
                    headerHolder.ratingIcon.setImageResource(R.drawable.ic_score_rotten);
                    break;
            }
            headerHolder.ratingIcon.setPadding(0, 0, 0, 0);
            // The consensus line is hidden when the movie has no consensus text.
            if (!TextUtils.isEmpty(movie.getTomatoConsensus())) {
                headerHolder.consensusText.setText(movie.getTomatoConsensus());
            } else {
                headerHolder.consensusText.setVisibility(View.GONE);
            }

            headerHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navigation.openMovieSite(activity, movie, Navigation.MovieSite.ROTTEN_TOMATOES, accentColor);
                }
            });
        } else if (review instanceof Comment) {
            headerHolder.titleText.setText(activity.getString(R.string.traktv));
            // The Trakt rating is multiplied by ten and rounded to a whole percent; for example,
            // 7.84 becomes 78.4 and is shown as "78%".
            headerHolder.ratingText.setText(String.format(Locale.getDefault(), "%.0f", movie.getRating() * 10.0) + "%");
            headerHolder.ratingIcon.setImageResource(R.drawable.trakttv);
            // 4 dp of padding, converted to pixels for the device density, insets the Trakt logo
            // inside the icon view.
            int px = (int) AppUtils.convertDpToPixel(activity, 4f);
            headerHolder.ratingIcon.setPadding(px, px, px, px);
            headerHolder.consensusText.setVisibility(View.VISIBLE);
            headerHolder.consensusText.setText(
                    String.format(
                            Locale.getDefault(),
                            activity.getString(R.string.comments_about),
                            movie.getTitle()));

            headerHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The comments page path uses the movie's Trakt slug, or its IMDb id when the
                    // slug is empty.
                    String slug = movie.getIds().getSlug();
                    String imdbId = !TextUtils.isEmpty(slug) ? slug : movie.getIds().getImdb();
                    Navigation.openCustomTab(activity, "https://trakt.tv/movies/" + imdbId + "/comments/", accentColor);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return reviews.size();
    }

    /**
     * Holds the views of a review card; the same views serve both sources, and each binder sets
     * their visibility.
     */
    public static class ReviewViewHolder extends RecyclerView.ViewHolder {
        public TextView criticText;
        public TextView publicationText;
        public CustomTextView quoteText;
        public TextView dateText;
        public ImageView freshnessIcon;
        public ImageView avatarImage;
        public View avatarWrapper;
        public ImageView userRatingIcon;
        public TextView spoilerText;
        public View dividerLine;
        public View reviewCard;

        public ReviewViewHolder(View itemView) {
            super(itemView);

            criticText = (TextView) itemView.findViewById(R.id.critic);
            publicationText = (TextView) itemView.findViewById(R.id.publication);
            quoteText = (CustomTextView) itemView.findViewById(R.id.quote);
            dateText = (TextView) itemView.findViewById(R.id.date);
            freshnessIcon = (ImageView) itemView.findViewById(R.id.icon);
            avatarImage = (ImageView) itemView.findViewById(R.id.avatar);
            userRatingIcon = (ImageView) itemView.findViewById(R.id.iv_rating);
            avatarWrapper = itemView.findViewById(R.id.avatar_wrapper);
            spoilerText = (TextView) itemView.findViewById(R.id.spoiler);
            dividerLine = itemView.findViewById(R.id.line);
            reviewCard = itemView.findViewById(R.id.cardview);
            // Under the AMOLED theme the card background is set to black. The preference is read
            // only when a holder is created, so existing holders keep their color until they are
            // recreated.
            if (Prefs.isThemeAmoled(MovieMateApp.getAppContext()) && reviewCard != null) {
                reviewCard.setBackgroundColor(Color.BLACK);
            }
        }
    }

    public static class ReviewHeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public TextView ratingText;
        public TextView consensusText;
        public ImageView ratingIcon;
        public CardView headerCard;

        public ReviewHeaderViewHolder(View itemView) {
            super(itemView);

            titleText = (TextView) itemView.findViewById(R.id.title);
            ratingText = (TextView) itemView.findViewById(R.id.rating_text);
            consensusText = (TextView) itemView.findViewById(R.id.consensus);
            ratingIcon = (ImageView) itemView.findViewById(R.id.rating_icon);
            headerCard = (CardView) itemView.findViewById(R.id.cardview);
            // The header card follows the same AMOLED rule as review cards, read once per holder.
            if (Prefs.isThemeAmoled(MovieMateApp.getAppContext()) && headerCard != null) {
                headerCard.setCardBackgroundColor(Color.BLACK);
            }
        }
    }

    /**
     * The ordinals of these constants are the view type ids exchanged between getItemViewType and
     * onCreateViewHolder.
     */
    private enum ReviewViewType {
        REVIEW,
        HEADER_ROTTEN_TOMATOES,
        HEADER_TRAKT
    }
}
