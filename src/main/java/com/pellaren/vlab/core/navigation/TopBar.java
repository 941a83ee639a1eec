/*
 * Draws a title bar with a centered title, a back button at the start edge and a menu at the end
 * edge, and keeps them in step with a navigation container. The constructor builds the three
 * views, then finds the container either in the context itself or in an
 * AbstractComponentActivity's ActivityLike. The container drives the bar through
 * onTopNavigationHostChanged and removeHost, which set currentDest, the title and whether the back
 * button shows. addMenuItem stores one menu item per destination in rightMenuStack. A back click
 * calls the container's navigateBack, and a menu click goes to the current destination.
 */
package com.pellaren.vlab.core.navigation;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pellaren.app.commonkt.component.activity.AbstractComponentActivity;
import com.pellaren.app.commonkt.component.activity.ActivityLike;
import com.pellaren.app.commonkt.component.activity.Destination;
import com.pellaren.app.commonkt.component.activity.NavigationContainer;
import com.pellaren.app.commonkt.component.activity.NavigationHostListener;
import com.pellaren.app.commonkt.view.ViewExtensionsKt;
import com.pellaren.vlab.core.R;
import com.pellaren.vlab.core.databinding.TopbarRightMenuBinding;
import com.pellaren.vlab.core.foudation.AppNameKt;
import com.pellaren.vlab.core.widgets.WidgetUtilsKt;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

@Keep
public final class TopBar extends RelativeLayout implements NavigationHostListener {

    public static final Companion Companion = new Companion();

    /**
     * Insets the back button from the start edge and the right menu from the end edge by the same
     * number of dp.
     */
    private static final int BUTTON_MARGIN_DP = 12;

    public static final class Companion {
        private Companion() {

        }
    }

    /**
     * Holds one menu item per destination whether or not that destination is on top, and a later
     * put for the same destination replaces the earlier one. Only the entry for currentDest is
     * ever read.
     */
    private final Map<Destination, NavigationHostListenerDefaults> rightMenuStack =
            new LinkedHashMap<>();
    private final TextView titleTextView;
    private final ImageView backButton;
    private final TopbarRightMenuBinding rightMenuItemBinding;
    /**
     * Held weakly so the bar does not keep the container alive. Every read checks for a cleared
     * reference and then acts as if no container were set.
     */
    private @Nullable WeakReference<NavigationContainer> host;
    /**
     * The destination last reported on top, compared by identity. It is null before the first
     * report and after removeHost for it.
     */
    private @Nullable Destination currentDest;

    public TopBar(@NonNull Context context) {
        this(context, null);
    }

    public TopBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.getTheme()
                .obtainStyledAttributes(attrs, R.styleable.byvlab_topbar, 0, 0);


        setBackgroundColor(Color.rgb(248, 248, 248));

        TextView titleView = new TextView(context);
        titleView.setTextSize(21f);
        // With no title attribute, text is null, replaceAppName is skipped and the title starts
        // empty. The array is recycled right after this read, so no attribute can be read from it
        // below.
        CharSequence text = a.getText(R.styleable.byvlab_topbar_title);
        String replaced = text != null ? AppNameKt.replaceAppName(text) : null;
        titleView.setText(replaced != null ? replaced : "");
        a.recycle();
        titleView.setTextColor(Color.BLACK);
        titleTextView = titleView;
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(this.titleTextView, params);
        ImageView backView = new ImageView(context);
        backView.setImageResource(R.drawable.byvlab_topbar_back_button);
        backView.setOnClickListener(v -> {
            // Reads the field at click time. If no container was found or it has been collected,
            // the click does nothing.
            WeakReference<NavigationContainer> hostRef = TopBar.this.host;
            NavigationContainer host = hostRef != null ? hostRef.get() : null;
            if (host != null) {
                host.navigateBack();
            }
        });
        backButton = backView;
        int buttonSize = ViewExtensionsKt.dpToPx(context, 32);
        LayoutParams backParams = new LayoutParams(buttonSize, buttonSize);
        backParams.addRule(ALIGN_PARENT_START);
        backParams.addRule(CENTER_VERTICAL);
        backParams.setMarginStart(ViewExtensionsKt.dpToPx(context, BUTTON_MARGIN_DP));
        addView(this.backButton, backParams);
        // host is still null at this point, so getBackable returns false and the button starts
        // hidden. setContainer below shows it if the container reports it can go back.
        WidgetUtilsKt.setVisible(this.backButton, getBackable());

        // Inflated without attaching so that the root can be added below with its own end-aligned
        // layout params.
        TopbarRightMenuBinding binding =
                TopbarRightMenuBinding.inflate(LayoutInflater.from(context), this, false);
        rightMenuItemBinding = binding;
        View rightMenu = binding.getRoot();
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightParams.addRule(ALIGN_PARENT_END);
        rightParams.addRule(CENTER_VERTICAL);
        rightParams.setMarginEnd(ViewExtensionsKt.dpToPx(context, BUTTON_MARGIN_DP));
        addView(rightMenu, rightParams);
        // Stays hidden until resetRightMenu finds an item for the current destination.
        WidgetUtilsKt.setVisible(rightMenu, false);
        rightMenu.setOnClickListener(view -> onRightMenuItemClick());

        // If neither lookup finds a container, host stays null for the bar's whole life, because
        // setContainer is called only here.
        if (context instanceof NavigationContainer) {
            setContainer((NavigationContainer) context);
        } else {
            @Nullable AbstractComponentActivity activity =
                    context instanceof AbstractComponentActivity ?
                            (AbstractComponentActivity) context : null;
            @Nullable ActivityLike activityLike = activity != null ? activity.getActivityLike() :
                    null;
            if (activityLike instanceof NavigationContainer) {
                setContainer((NavigationContainer) activityLike);
            }
        }
    }

    // region NavigationHostListener

    @Override
    public void onTopNavigationHostChanged(@NonNull Destination dest) {
        // Reporting the same destination again leaves the title, the menu and the back button
        // untouched.
        if (currentDest == dest) {
            return;
        }

        currentDest = dest;
        // Passing null makes resetRightMenu show the item that addMenuItem stored earlier for the
        // new destination, if there is one.
        resetRightMenu(null);
        setTitle(dest.getTitle());
        WidgetUtilsKt.setVisible(backButton, getBackable());
    }

    @Override
    public void removeHost(@NonNull Destination dest) {
        // Removing a destination that is not on top changes nothing. Removing the top one hides
        // the menu but keeps its entry in rightMenuStack.
        if (dest != currentDest) {
            return;
        }

        currentDest = null;
        resetRightMenu(null);
    }

    /**
     * Returns the container's answer, or false when no container was found or it has been
     * collected.
     */
    public boolean getBackable() {
        boolean backable = false;
        WeakReference<NavigationContainer> hostRef = host;
        NavigationContainer host = hostRef != null ? hostRef.get() : null;
        if (host != null) {
            backable = host.getBackable();
        }

        return backable;
    }

    public String getTitle() {
        return titleTextView.getText().toString();
    }

    public void setTitle(@NonNull String value) {
        titleTextView.setText(value);
    }

    public void addMenuItem(@NonNull Destination dest,
                            @NonNull NavigationHostListenerDefaults menuItem) {
        // Items for a destination that is not on top are stored for later. For the current one,
        // the item is stored and the menu is reset only when it differs from getRightMenuItem().
        if (dest != currentDest) {
            rightMenuStack.put(dest, menuItem);
        } else {
            NavigationHostListenerDefaults oldMenu = getRightMenuItem();
            if (oldMenu == menuItem) {
                return;
            }
            rightMenuStack.put(dest, menuItem);
            resetRightMenu(menuItem);
        }
    }

    // endregion

    // region View

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // A zero or negative height is replaced by 56dp below top before RelativeLayout lays out
        // its children. For example, top 10 and bottom 10 give a bottom of 10 plus the pixel value
        // of 56dp.
        if (bottom - top <= 0) {
            bottom = top + ViewExtensionsKt.dpToPx(getContext(), 56);
        }

        super.onLayout(changed, left, top, right, bottom);
    }

    // endregion

    // region private

    private @Nullable NavigationHostListenerDefaults getRightMenuItem() {
        if (currentDest != null) {
            return rightMenuStack.get(currentDest);
        }
        return null;
    }

    private void setContainer(@NonNull NavigationContainer container) {
        // Visibility is refreshed after the reference is set, because getBackable reads this
        // field.
        host = new WeakReference<>(container);
        WidgetUtilsKt.setVisible(backButton, getBackable());
    }

    /**
     * Text and image are cleared before visibility is decided, so no content from the previous
     * destination remains. The menu shows only while the current destination has an item.
     */
    private void resetRightMenu(@Nullable NavigationHostListenerDefaults rightMenuItem) {
        TopbarRightMenuBinding binding = rightMenuItemBinding;
        TextView textView = binding.textMenu;
        WidgetUtilsKt.setVisible(textView, false);
        textView.setText("");
        ImageView imageView = binding.imageMenu;
        WidgetUtilsKt.setVisible(imageView, false);
        imageView.setImageDrawable(null);

        if (currentDest == null) {
            WidgetUtilsKt.setVisible(binding.getRoot(), false);
        } else {
            // With no item given, the one stored for the current destination is shown.
            NavigationHostListenerDefaults item = rightMenuItem != null ? rightMenuItem : rightMenuStack.get(currentDest);
            WidgetUtilsKt.setVisible(binding.getRoot(), item != null);
        }
    }

    /**
     * Clicks with no current destination are ignored. The item goes to the destination it belongs
     * to.
     */
    private void onRightMenuItemClick() {
        if (currentDest == null) {
            return;
        }

        NavigationHostListenerDefaults item = getRightMenuItem();
        // Only a destination that is a NavigationDestFragment receives the click. For any other
        // destination type the item is ignored.
        if (item != null && currentDest instanceof NavigationDestFragment) {
            ((NavigationDestFragment) currentDest).onMenuItemClick(item);
        }
    }

    // endregion

}
