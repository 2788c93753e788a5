package com.alrolia.android.fragment;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.View;

import com.alrolia.android.R;
import com.alrolia.android.network.alrolia_api.model.AboutItem;
import com.fentavik.carbon.fragment.CarbonAboutFragment;

import java.util.ArrayList;

/**
 * About screen: a short description of the app and a contact address that opens the mail app.
 * No social links are given, so the follow-us area stays hidden.
 */
public class AboutFragment extends CarbonAboutFragment {

    public static AboutFragment newInstance() {
        return new AboutFragment();
    }

    @NonNull
    @Override
    protected ArrayList<AboutItem> getAboutItems() {
        final ArrayList<AboutItem> aboutItems = new ArrayList<>();

        final AboutItem app = new AboutItem();
        app.setTitle(R.string.alrolia_about_app_title);
        app.setDescription(R.string.alrolia_about_app_description);
        aboutItems.add(app);

        final AboutItem contact = new AboutItem();
        contact.setTitle(R.string.alrolia_about_contact_title);
        contact.setDescription(R.string.alrolia_about_contact_description);
        contact.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The description is the address itself.
                startActivity(new Intent(Intent.ACTION_SENDTO,
                        Uri.parse("mailto:" + getString(R.string.alrolia_about_contact_description))));
            }
        });
        aboutItems.add(contact);

        return aboutItems;
    }

    @Override
    protected boolean isToolbarCustomized() {
        return true;
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.alrolia_about_toolbar_title);
    }
}
