/*
 * Hosts the extra input panels of a conversation. Both child panels are added to one container,
 * and setInputType shows the one whose tag matches while hiding the rest.
 */
package com.garralin.kimui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringDef;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.garralin.kimui.R;

import java.util.Objects;

public class ExtraInputFragment extends Fragment {
    private View mRootView;
    private FrameLayout mFlContainer;
    private IConvrInterface mIConvrInterface;
    public static final String INPUT_EMOJI = "input_emoji";
    public static final String INPUT_SAY_HI = "input_say_hi";

    @StringDef({INPUT_EMOJI, INPUT_SAY_HI})
    public @interface InputType {
    }

    /**
     * Leaves the interface null; children created from here then get null and must resolve it
     * themselves.
     */
    public ExtraInputFragment() {
    }

    public ExtraInputFragment(IConvrInterface iConvrInterface) {
        mIConvrInterface = iConvrInterface;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.kimui_fragment_extra_input, container, false);
        instantiateView();
        // After recreation, the child fragment manager restores the children itself, so they are
        // only added when the emoji tag is absent, which avoids duplicates.
        if (getChildFragmentManager().findFragmentByTag(INPUT_EMOJI) == null) {
            loadAllInput();
        }
        return mRootView;
    }

    private void instantiateView() {
        mFlContainer = mRootView.findViewById(R.id.fl_container);
    }

    private void loadAllInput() {
        // Both panels are stacked in the same container in one transaction; until setInputType
        // runs, both are visible.
        getChildFragmentManager().beginTransaction()
                .add(mFlContainer.getId(), new EmojiInputFragment(mIConvrInterface), INPUT_EMOJI)
                .add(mFlContainer.getId(), new SayHiFragment(mIConvrInterface), INPUT_SAY_HI)
                .commit();
    }

    public void setInputType(@InputType String type) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Visibility is decided by tag; a null type hides every child.
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (Objects.equals(type, fragment.getTag())) {
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }
        }
        transaction.commit();
    }
}
