/*
 * Maps a failure to one of three categories and shows a matching message, either as the error
 * state of a fragment's multi-state view or as a modal alert dialog. Both onError overloads print
 * the stack trace, classify through getErrorType, then pick a string resource: the fragment
 * supplies its own texts, while the dialog uses the library's fixed ones.
 */
package com.fentavik.carbon.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.StringRes;
import android.support.annotation.StyleRes;
import android.support.v7.app.AlertDialog;

import com.fentavik.carbon.R;
import com.fentavik.carbon.core.CarbonBaseFragment;
import com.fentavik.carbon.widget.CarbonMultiStateView;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public final class CarbonErrorHandler
{
    private CarbonErrorHandler()
    {
        // Hidden constructor
    }

    /**
     * Categories that decide which message text is shown.
     */
    private enum ErrorType
    {
        NETWORK,
        TIMEOUT,
        GENERIC
    }

    private static ErrorType getErrorType(Throwable error)
    {
        // The order of checks matters: ConnectException is a subclass of SocketException, so
        // testing NETWORK first keeps refused connections out of the TIMEOUT branch.
        if (error instanceof UnknownHostException || error instanceof ConnectException)
        {
            // There isn't any Internet connection
            return ErrorType.NETWORK;
        }
        else if (error instanceof SocketException || error instanceof SocketTimeoutException)
        {
            // Socket errors are reported as timeouts
            return ErrorType.TIMEOUT;
        }
        else
        {
            // Any other error
            return ErrorType.GENERIC;
        }
    }

    public static void onError(CarbonBaseFragment fragment, Throwable error)
    {
        error.printStackTrace();

        // A fragment without a multi-state view gets no on-screen feedback; the error is only
        // printed.
        if (fragment.getMultiStateView() != null)
        {
            CarbonMultiStateView msv = fragment.getMultiStateView();
            int contentErrorMessage;
            switch (getErrorType(error))
            {
                case NETWORK:
                    contentErrorMessage = fragment.getNetworkErrorTextResId();
                    break;
                case TIMEOUT:
                    contentErrorMessage = fragment.getTimeoutErrorTextResId();
                    break;
                default:
                    contentErrorMessage = fragment.getGenericErrorTextResId();
                    break;
            }
            msv.setState(CarbonMultiStateView.State.ERROR);
            msv.setErrorText(contentErrorMessage);
        }
    }

    public static void onError(final Context context, Throwable error, @StyleRes int dialogTheme)
    {
        error.printStackTrace();

        int message;
        switch (getErrorType(error))
        {
            case NETWORK:
                message = R.string.carbon_alert_dialog_message_network;
                break;
            case TIMEOUT:
                message = R.string.carbon_alert_dialog_message_timeout;
                break;
            default:
                message = R.string.carbon_alert_dialog_message_generic;
                break;
        }
        // dialogTheme is handed to the dialog builder as its style.
        showAlertDialog(context, dialogTheme, message);
    }

    private static void showAlertDialog(final Context context, @StyleRes int dialogTheme, @StringRes int message)
    {
        // A non-Activity context always tries to show the dialog; an Activity that is already
        // finishing gets none, since its window is going away.
        if (!(context instanceof Activity) || !((Activity) context).isFinishing())
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(context, dialogTheme);
            builder.setTitle(R.string.carbon_alert_dialog_title_warning);
            builder.setPositiveButton(R.string.carbon_alert_dialog_button_ok, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    // Pressing OK closes the hosting Activity, so the dialog ends the screen that
                    // hit the error.
                    if (context instanceof Activity)
                    {
                        ((Activity) context).finish();
                    }
                }
            });
            builder.setMessage(message);
            // Back presses and outside taps can't dismiss it, which leaves OK as the only way out.
            builder.setCancelable(false);
            builder.show();
        }
    }
}
