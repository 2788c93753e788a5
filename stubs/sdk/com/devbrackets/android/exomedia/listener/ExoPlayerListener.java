package com.devbrackets.android.exomedia.listener;

/**
 * Stand-in for ExoMedia's pre-3.0 player listener
 * (com.devbrackets.android.exomedia.listener.ExoPlayerListener). The app uses it only as a
 * parameter type, so it declares no members.
 */
public interface ExoPlayerListener {
}
