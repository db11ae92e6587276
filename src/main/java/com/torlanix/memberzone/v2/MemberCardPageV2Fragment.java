/*
 * Builds the member card view once for each onCreateView, choosing between the member's details
 * and a login prompt by the current login state. Nothing updates the view later, so a login while
 * it is shown appears only when the view is created again.
 */
package com.torlanix.memberzone.v2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlanix.AppPreferences;
import com.torlanix.R;
import com.torlanix.TorlaNixApp;
import com.torlanix.module.base.fragment.ActionBarFragment;

/**
 * The member card: the member code and card id of the logged-in member, or a request to log in.
 */
public class MemberCardPageV2Fragment extends ActionBarFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.member_card_page, container, false);
        TextView codeText = view.findViewById(R.id.member_card_code);
        TextView cardIdText = view.findViewById(R.id.member_card_id);
        // The state is read once here; a logged-out member sees the prompt in the code line, and
        // the card id line is removed from the layout with GONE.
        if (TorlaNixApp.getLoginState().isLoggedIn()) {
            AppPreferences preferences = new AppPreferences();
            codeText.setText(getString(R.string.member_card_code, preferences.getMemberCode()));
            // The long card id is turned into text before it is formatted into the string
            // resource.
            cardIdText.setText(getString(R.string.member_card_id, String.valueOf(preferences.getCardId())));
        } else {
            codeText.setText(R.string.member_card_login_required);
            cardIdText.setVisibility(View.GONE);
        }
        setActionBarTitle(R.string.member_card_title);
        return view;
    }
}
