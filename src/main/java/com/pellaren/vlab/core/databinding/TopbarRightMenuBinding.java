/*
 * Wraps an inflated topbar_right_menu layout. inflate creates the LinearLayout root and, when
 * asked, adds it to the parent. It then looks up the text and image views by id and keeps all
 * three, with getRoot handing back the root.
 */
package com.pellaren.vlab.core.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellaren.vlab.core.R;

/**
 * View binding of layout/topbar_right_menu.xml.
 */
public final class TopbarRightMenuBinding {
    private final LinearLayout rootView;
    public final TextView textMenu;
    public final ImageView imageMenu;

    private TopbarRightMenuBinding(LinearLayout rootView, TextView textMenu, ImageView imageMenu) {
        this.rootView = rootView;
        this.textMenu = textMenu;
        this.imageMenu = imageMenu;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static TopbarRightMenuBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with false and adding afterwards still returns the root rather than the
        // parent; with attachToParent true, parent must not be null.
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.topbar_right_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new TopbarRightMenuBinding(root, root.findViewById(R.id.text_menu), root.findViewById(R.id.image_menu));
    }
}
