/*
 * Hosts subclasses of CarbonCommentFragment and CarbonSearchFragment in TestHostActivity, which
 * gets the fragment's class name in the "fragment" extra built by host(). Comments serves two
 * fixed comments and stores whatever the write dialog sends in the static field sent; host()
 * resets that field to null. Search filters the "anasayfa/0" items of stubs/data/feeds.json by
 * title. Both fetchItems overrides push a finished list through itemListSubscriber via
 * Observable.just, which emits at once, so results are in place after one layout.
 */
package com.fentavik.carbon.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.EditText;

import com.alrolia.android.Screens;
import com.alrolia.android.network.alrolia_api.model.ArticleItem;
import com.alrolia.android.network.alrolia_api.model.FeedItem;
import com.fentavik.carbon.R;
import com.fentavik.carbon.adapter.CarbonCommentAdapter;
import com.fentavik.carbon.adapter.CarbonFeedAdapter;
import com.fentavik.carbon.network.model.CarbonCommentInterface;
import com.fentavik.carbon.network.model.CarbonSendComment;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The framework's comment and search screens, each subclassed as an app would.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentSearchTest {

    /**
     * Static because the fragment is built from its class name and holds no reference to the test
     * instance.
     */
    private static CarbonSendComment sent;

    @Test
    public void commentsAreListedAndTheDialogSendsOnlyFilledFields() {
        Screens.startServer();
        Intent intent = host(Comments.class);
        // The ArticleItem holds only id "1001", which the sent comment's article id must echo.
        intent.putExtra("article_item", new Gson().fromJson("{\"id\": \"1001\"}", ArticleItem.class));
        TestHostActivity activity = Robolectric.buildActivity(TestHostActivity.class, intent).setup().get();
        Screens.layout(activity);
        List<String> texts = Screens.texts(activity);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Ayşe", "Güzel haber", "Mehmet", "Katılıyorum")));

        // idle() lets the dialog's fragment transaction commit before it is looked up by TAG.
        activity.findViewById(R.id.carbon_comment_write_fab).performClick();
        Screens.idle();
        CarbonWriteCommentDialogFragment dialog = (CarbonWriteCommentDialogFragment) activity
                .getSupportFragmentManager().findFragmentByTag(CarbonWriteCommentDialogFragment.TAG);
        View view = dialog.getView();
        EditText username = (EditText) view.findViewById(R.id.carbon_write_comment_username);
        EditText comment = (EditText) view.findViewById(R.id.carbon_write_comment);
        View send = view.findViewById(R.id.carbon_write_comment_send);

        // With both fields empty, each gets carbon_error_empty_field and nothing is sent.
        send.performClick();
        String error = activity.getString(R.string.carbon_error_empty_field);
        assertEquals(error, String.valueOf(username.getError()));
        assertEquals(error, String.valueOf(comment.getError()));
        assertNull(sent);

        // A username alone still sends nothing and keeps the dialog open.
        username.setText("Zeynep");
        send.performClick();
        assertNull(sent);
        assertTrue(dialog.getDialog().isShowing());

        // With both fields filled, sent gets article id, username and comment, and the dialog
        // fragment is removed.
        comment.setText("Teşekkürler");
        send.performClick();
        Screens.idle();
        assertEquals("1001", sent.getArticleId());
        assertEquals("Zeynep", sent.getUsername());
        assertEquals("Teşekkürler", sent.getComment());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(CarbonWriteCommentDialogFragment.TAG));
    }

    @Test
    public void searchListsWhatTheQueryFindsAndShowsTheEmptySearchText() {
        Screens.startServer();
        TestHostActivity activity = Robolectric.buildActivity(TestHostActivity.class, host(Search.class)).setup().get();
        Screens.layout(activity);
        Search search = (Search) activity.getActiveFragment();
        String empty = activity.getString(R.string.carbon_error_text_empty_search);

        // Submitting "metro" matches exactly one feed title, so the adapter holds 1 row and the
        // empty-search text is absent.
        search.getSearchView().setQuery("metro", true);
        Screens.layout(activity);
        List<String> texts = Screens.texts(search.getView());
        assertTrue(texts.toString(), texts.contains("Şehirde yeni metro hattı açıldı"));
        assertEquals(1, search.getAdapter().getCount());
        assertFalse(texts.contains(empty));

        // A query that matches no title shows carbon_error_text_empty_search and drops the earlier
        // result.
        search.getSearchView().setQuery("yokböyle", true);
        Screens.layout(activity);
        texts = Screens.texts(search.getView());
        assertTrue(texts.toString(), texts.contains(empty));
        assertFalse(texts.contains("Şehirde yeni metro hattı açıldı"));
    }

    private static Intent host(Class<?> fragment) {
        // Cleared here so a value left by another test cannot affect this test's checks on sent.
        sent = null;
        return new Intent(RuntimeEnvironment.getApplication(), TestHostActivity.class)
                .putExtra("fragment", fragment.getName());
    }

    public static class Comments extends CarbonCommentFragment<CommentAdapter, Comment> {

        @Override
        protected void fetchItems(int page) {
            // The page number is not used, so any page yields the same two comments.
            Observable.just(new ArrayList<>(Arrays.asList(
                    new Comment("Ayşe", "Güzel haber", "12.03.2024 10:00"),
                    new Comment("Mehmet", "Katılıyorum", "12.03.2024 10:05"))))
                    .subscribe(itemListSubscriber());
        }

        @Override
        protected CommentAdapter createListAdapter(ArrayList<Comment> items) {
            return new CommentAdapter(getContext(), items);
        }

        @Override
        protected void onSendCommentClicked(CarbonSendComment carbonSendComment) {
            // Captures the comment instead of posting it anywhere.
            sent = carbonSendComment;
        }
    }

    public static class CommentAdapter extends CarbonCommentAdapter<Comment> {

        CommentAdapter(Context context, ArrayList<Comment> comments) {
            super(context, comments);
        }

        /**
         * A project layout with three text views stands for the app's comment row.
         */
        @Override
        protected CustomCommentItem getCustomCommentItem() {
            return new CustomCommentItemBuilder()
                    .layout(R.layout.fragment_dialog_carbon_reminder)
                    .username(R.id.carbon_reminder_program_title)
                    .comment(R.id.carbon_reminder_description)
                    .date(R.id.carbon_reminder_program_hour)
                    .build();
        }
    }

    /**
     * A minimal CarbonCommentInterface for the list; writeToParcel writes username, comment and
     * date in that order.
     */
    static final class Comment implements CarbonCommentInterface {
        private final String username;
        private final String comment;
        private final String date;

        Comment(String username, String comment, String date) {
            this.username = username;
            this.comment = comment;
            this.date = date;
        }

        @Override
        public String getComment() {
            return comment;
        }

        @Override
        public String getDate() {
            return date;
        }

        @Override
        public String getUsername() {
            return username;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(username);
            dest.writeString(comment);
            dest.writeString(date);
        }
    }

    /**
     * Searches the titles of the stand-in server's home feed.
     */
    public static class Search extends CarbonSearchFragment<FeedAdapter, FeedItem> {

        @Override
        protected void fetchItems(String query, int pageNumber) {
            ArrayList<FeedItem> found = new ArrayList<>();
            // The file is read again for every query. Matching is case-sensitive String.contains
            // on getTitle, so an empty query matches every item.
            try (Reader reader = new FileReader("stubs/data/feeds.json")) {
                ArrayList<FeedItem> feed = new Gson().fromJson(
                        new JsonParser().parse(reader).getAsJsonObject().get("anasayfa/0"),
                        new TypeToken<ArrayList<FeedItem>>() { }.getType());
                for (FeedItem item : feed) {
                    if (item.getTitle().contains(query)) {
                        found.add(item);
                    }
                }
            } catch (IOException e) {
                // An unreadable file fails the test as an AssertionError instead of showing an
                // empty result.
                throw new AssertionError(e);
            }
            // The page number is not used, so every page returns the same matches.
            Observable.just(found).subscribe(itemListSubscriber());
        }

        @Override
        protected FeedAdapter createListAdapter(ArrayList<FeedItem> items) {
            return new FeedAdapter(getContext(), items);
        }
    }

    public static class FeedAdapter extends CarbonFeedAdapter<FeedItem, CarbonFeedAdapter.CarbonFeedViewHolder> {

        FeedAdapter(Context context, ArrayList<FeedItem> items) {
            super(context, items);
        }

        @Override
        protected FeedView createFeedView() {
            // Each result row uses item_feed with its image and title views.
            return new FeedView.Builder()
                    .layout(R.layout.item_feed)
                    .image(R.id.feed_image)
                    .title(R.id.feed_title)
                    .build();
        }
    }
}
