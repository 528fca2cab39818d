// Stand-in for the TNK ad SDK: keeps the user name that offers would be credited to, in the
// app's private SharedPreferences; there are no offers.
package com.tnkfactory.ad;

import android.content.Context;

public final class TnkSession {

    private TnkSession() {
    }

    public static void setUserName(Context context, String userName) {
        context.getSharedPreferences("tnk", Context.MODE_PRIVATE).edit()
                .putString("user_name", userName).apply();
    }
}
