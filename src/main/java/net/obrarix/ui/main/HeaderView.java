/*
 * Header for the main screen that inflates the create-ringtone block and opens the library screen
 * on tap, logging "header" as the caller.
 */
package net.obrarix.ui.main;

import android.content.Context;
import android.widget.FrameLayout;

import net.obrarix.pro.R;
import net.obrarix.ui.library.LibraryActivity;

class HeaderView extends FrameLayout {

    public HeaderView(Context context) {
        super(context);
        inflate(context, R.layout.layout_header_main, this);

        findViewById(R.id.container_create_ringtone).setOnClickListener((v) ->
                LibraryActivity.start(getContext(), "header"));
    }

}
