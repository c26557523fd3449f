package app.web;

import android.content.DialogInterface;

// Shared positive-button listener for JS alert dialogs; it does nothing.
public final class NoOpClickListener implements DialogInterface.OnClickListener {

    /**
     * Stateless, so one INSTANCE serves every dialog.
     */
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }

}
