/*
 * Shows an article's comments, with a floating button for writing a new one. The article is read
 * from the "article_item" argument, and tapping the button opens the write dialog only when that
 * article is present. A SendCommentEvent is turned into a CarbonSendComment with the article id,
 * username and comment text, then passed to onSendCommentClicked, which does nothing in this
 * class. The snackbar helpers attach their messages to the floating button.
 */
package com.fentavik.carbon.fragment;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.fentavik.carbon.R;
import com.fentavik.carbon.adapter.CarbonCommentAdapter;
import com.fentavik.carbon.event.SendCommentEvent;
import com.fentavik.carbon.network.model.CarbonArticleInterface;
import com.fentavik.carbon.network.model.CarbonCommentInterface;
import com.fentavik.carbon.network.model.CarbonSendComment;
import com.fentavik.carbon.utils.BundleUtils;

public abstract class CarbonCommentFragment<A extends CarbonCommentAdapter<C>, C extends CarbonCommentInterface>
        extends CarbonListFragment<A, C> {

    /**
     * Delay in milliseconds before the button's scale-up animation starts.
     */
    private static final long START_OFFSET_FAB_ANIMATION = 500;

    private FloatingActionButton writeCommentFab;

    private CarbonArticleInterface articleItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The options menu is enabled only when writing comments is allowed.
        setHasOptionsMenu(isWriteCommentEnabled());
        Bundle arguments = getArguments();
        articleItem = BundleUtils.getParcelableFromBundle(arguments, "article_item");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_carbon_comment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        writeCommentFab = (FloatingActionButton) view.findViewById(R.id.carbon_comment_write_fab);
        writeCommentFab.setImageResource(getWriteCommentIconResId());
        writeCommentFab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Without an article there is no id to attach a comment to, so the tap is ignored.
                if (articleItem != null) {
                    onWriteCommentClicked();
                }
            }

        });
        startFabAnimation();
    }

    private void startFabAnimation() {
        Animation scaleUpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_up_center);
        scaleUpAnimation.setStartOffset(START_OFFSET_FAB_ANIMATION);
        writeCommentFab.startAnimation(scaleUpAnimation);
    }

    protected boolean isWriteCommentEnabled() {
        return true;
    }

    @Override
    protected boolean isSeamlessEnabled() {
        return false;
    }

    protected int getWriteCommentIconResId() {
        return R.drawable.carbon_ic_comment_write;
    }

    /**
     * The dialog is told whether a username is required.
     */
    private void onWriteCommentClicked() {
        CarbonWriteCommentDialogFragment writeCommentDialog
                = CarbonWriteCommentDialogFragment.newInstance(isUsernameMandatory());
        writeCommentDialog.show(getFragmentManager(), CarbonWriteCommentDialogFragment.TAG);
    }

    protected boolean isUsernameMandatory() {
        return true;
    }

    @Override
    protected boolean isToolbarCustomized() {
        return true;
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.carbon_comment);
    }

    protected final CarbonArticleInterface getArticleItem() {
        return articleItem;
    }

    /**
     * Paging is disabled, so comments are shown from a single fetch.
     */
    @Override
    protected boolean isPagingEnabled() {
        return false;
    }

    @Override
    public int getEmptyErrorTextResId() {
        return R.string.carbon_error_text_empty_comment;
    }

    /**
     * Combines the dialog's username and comment with the id of the article from the arguments.
     */
    public void onEvent(SendCommentEvent sendCommentEvent) {
        CarbonSendComment sendComment = new CarbonSendComment.Builder()
                .articleId(articleItem.getId())
                .username(sendCommentEvent.getUsername())
                .comment(sendCommentEvent.getComment())
                .build();
        onSendCommentClicked(sendComment);
    }

    /**
     * Empty hook where subclasses send the comment.
     */
    protected void onSendCommentClicked(CarbonSendComment carbonSendComment) {

    }

    protected void showSnackbar(String message, int actionTextResId, View.OnClickListener actionClickListener) {
        createSnackbar(message)
                .setAction(actionTextResId, actionClickListener)
                .show();
    }

    protected void showSnackbar(String message) {
        createSnackbar(message)
                .show();
    }

    /**
     * The snackbar is anchored to the floating button, so Snackbar.make finds its parent from that
     * view, and it stays on screen for LENGTH_LONG.
     */
    private Snackbar createSnackbar(String message) {
        return Snackbar.make(writeCommentFab, message, Snackbar.LENGTH_LONG);
    }

}
