/*
 * Caches one row's views: name and description texts, images, delete layout.
 */
package com.pelvomex.xiaoniut.databridge;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ViewHolper {
    TextView userName;
    LinearLayout del_layout;
    ImageView photo, Realname;
    TextView userDesc;
}
