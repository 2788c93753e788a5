package com.fentavik.carbon.debugscreen;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fentavik.carbon.debugscreen.log.CLog;
import com.fentavik.carbon.debugscreen.log.LogNode;
import com.fentavik.carbon.debugscreen.log.MemCacheLogFilter;
import com.fentavik.carbon.event.ClearLogEvent;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

/**
 * Log page of the debug screen, newest entry first. It starts with the messages cached so far and,
 * while its view exists, its adapter is the last node of the CLog chain, so new messages appear as
 * they are logged. CLog is called on the UI thread, as the adapter requires.
 */
public class CarbonDebugScreenLogFragment extends Fragment {

    private CarbonLogAdapter adapter;

    public static CarbonDebugScreenLogFragment newInstance() {
        return new CarbonDebugScreenLogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new ListView(inflater.getContext());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A copy, because the adapter adds each new message to its own list.
        adapter = new CarbonLogAdapter(getContext(), new ArrayList<>(MemCacheLogFilter.getLogList()));
        ((ListView) view).setAdapter(adapter);

        LogNode last = getLastNode();
        if (last != null) {
            last.setNext(adapter);
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        LogNode last = getLastNode();
        if (last != null && last.getNext() == adapter) {
            last.setNext(null);
        }
        super.onDestroyView();
    }

    /**
     * Clears both the cache and this page.
     */
    public void onEvent(ClearLogEvent event) {
        MemCacheLogFilter.flush();
        adapter.clear();
    }

    /**
     * Returns the last node of the chain, not counting this page's adapter, or null when no chain
     * is set (release builds).
     */
    private LogNode getLastNode() {
        LogNode node = CLog.getLogNode();
        while (node != null && node.getNext() != null && node.getNext() != adapter) {
            node = node.getNext();
        }
        return node;
    }
}
