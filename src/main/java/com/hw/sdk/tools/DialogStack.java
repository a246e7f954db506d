/*
 * Keeps a static list of dialogs shown through BaseDialog.showDialog. removeAllDialog dismisses
 * the ones whose context belongs to a given Activity.
 */
package com.hw.sdk.tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

import java.util.ArrayList;
import java.util.List;

/** The open SDK dialogs; each belongs to the Activity under its context. */
public class DialogStack {

    private static final List<Dialog> dialogs = new ArrayList<>();

    public static void addDialog (Dialog dialog) {
        dialogs.add(dialog);
    }

    public static void removeDialog (Dialog dialog) {
        dialogs.remove(dialog);
    }

    public static void removeAllDialog (Activity activity) {
        // Iterates over a copy so entries can be removed from the list inside the loop.
        for (Dialog dialog : new ArrayList<>(dialogs)) {
            Context context = dialog.getContext();
            // A themed dialog's context is a wrapper, so base contexts are followed until an
            // Activity or a non-wrapper is reached. The match with activity is by identity.
            while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (context == activity) {
                dialog.dismiss();
                dialogs.remove(dialog);
            }
        }
    }
}
