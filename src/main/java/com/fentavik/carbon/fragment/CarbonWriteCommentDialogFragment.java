/*
 * Collects a comment, and optionally a user name, in a full-width dialog that opens with the
 * keyboard shown. The flag passed to newInstance decides whether the name field is shown and
 * required. On send, empty required fields get an error marker and nothing is sent. Otherwise a
 * SendCommentEvent with both texts is posted on the default EventBus and the dialog closes, so
 * results reach other code only through a subscriber to that event.
 */
package com.fentavik.carbon.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.fentavik.carbon.R;
import com.fentavik.carbon.event.SendCommentEvent;

import de.greenrobot.event.EventBus;

public class CarbonWriteCommentDialogFragment extends DialogFragment {

    private static final String KEY_IS_USERNAME_MANDATORY = "nickname_is_mandatory";

    public static final String TAG = CarbonWriteCommentDialogFragment.class.getSimpleName();

    /**
     * Stays false when no argument was given, which hides the name field.
     */
    private boolean isUsernameMandatory;

    public static CarbonWriteCommentDialogFragment newInstance(boolean isUsernameMandatory) {
        Bundle args = new Bundle();
        args.putBoolean(KEY_IS_USERNAME_MANDATORY, isUsernameMandatory);
        CarbonWriteCommentDialogFragment fragment = new CarbonWriteCommentDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            // Full width and wrapped height set the dialog's size. Clearing the two flags lets the
            // window take focus and the input method, and the always-visible mode opens the
            // keyboard. This runs in onStart, after the dialog window exists.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        final View rootView =
                inflater.inflate(R.layout.fragment_dialog_carbon_write_comment, container, false);

        final EditText username =
                (EditText) rootView.findViewById(R.id.carbon_write_comment_username);
        final EditText comment =
                (EditText) rootView.findViewById(R.id.carbon_write_comment);
        Button send = (Button) rootView.findViewById(R.id.carbon_write_comment_send);
        Bundle args = getArguments();
        if (args != null && args.containsKey(KEY_IS_USERNAME_MANDATORY)) {
            isUsernameMandatory = args.getBoolean(KEY_IS_USERNAME_MANDATORY);
        }
        if (!isUsernameMandatory) {
            username.setVisibility(View.GONE);
        }
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The name counts as missing only when it is required; a hidden name field is
                // never checked, so the posted name can be an empty string.
                boolean isUsernameEmpty =
                        isUsernameMandatory && TextUtils.isEmpty(username.getText());
                boolean isCommentEmpty = TextUtils.isEmpty(comment.getText());

                // Both errors can show at once, and the dialog stays open so the user can fill in
                // the fields.
                if (isCommentEmpty || isUsernameEmpty) {
                    if (isCommentEmpty) {
                        comment.setError(getString(R.string.carbon_error_empty_field));
                    }
                    if (isUsernameEmpty) {
                        username.setError(getString(R.string.carbon_error_empty_field));
                    }
                } else {
                    EventBus.getDefault().post(
                            new SendCommentEvent(
                                username.getText().toString(),
                                comment.getText().toString()
                            )
                    );
                    // Dismisses even if the host's state has already been saved, rather than
                    // throwing; that dismissal may then be missing from the saved state.
                    dismissAllowingStateLoss();
                }
            }
        });

        return rootView;
    }

}
