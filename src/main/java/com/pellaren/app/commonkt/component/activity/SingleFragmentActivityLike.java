package com.pellaren.app.commonkt.component.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * ActivityLike that shows one fragment, chosen from the launching intent, inside a generated
 * full-size FrameLayout.
 */
@Keep
public final class SingleFragmentActivityLike extends AbstractActivityLike {

    public static final SingleFragmentActivityLikeFactory Companion = new SingleFragmentActivityLikeFactory();

    private ViewGroup rootView;

    public SingleFragmentActivityLike(FragmentActivity containerActivity) {
        super(containerActivity);
        Intrinsics.checkNotNullParameter(containerActivity, "containerActivity");
    }

    @Override
    public int getFragmentContainerId() {
        ViewGroup rootView = this.rootView;
        if (rootView == null)
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
        return rootView.getId();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        rootView = Companion.createRootLayout(getActivity());
        // A recreated activity gets its fragment back from the saved state, attached to the
        // container id it had, so the new root takes that id and no second fragment is added.
        List<Fragment> restored = getSupportFragmentManager().getFragments();
        if (!restored.isEmpty())
            rootView.setId(restored.get(0).getId());
        // The root must be the content view before showFragmentInContainer, so the container id is
        // found in the view hierarchy.
        setContentView(rootView);

        FragmentContainerLauncher launcher = FragmentContainerLauncher.INSTANCE;
        // With no fragment to show, the screen would stay an empty frame, so it closes instead.
        if (restored.isEmpty() && !launcher.showFragmentInContainer(getActivity(), getIntent(), getFragmentContainerId()))
            finish();
    }

    public static final class SingleFragmentActivityLikeFactory {

        private SingleFragmentActivityLikeFactory() {
        }

        public ViewGroup createRootLayout(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");

            FrameLayout layout = new FrameLayout(context);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layout.setLayoutParams(layoutParams);
            // generateViewId gives an id that does not collide with ids generated from resources.
            layout.setId(View.generateViewId());
            return layout;
        }

    }

}
