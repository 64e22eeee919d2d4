/*
 * Shows a vertical list of greeting phrases fetched from the server. Tapping one sends it as a
 * text message and then closes the extra input panel. onCreateView inflates the layout and sets up
 * the RecyclerView and its adapter, then starts a background query whose result is posted back to
 * the main thread. The messages go to the IConvrInterface passed to the constructor or, if there
 * is none, to the nearest ancestor fragment or host activity that implements it.
 */
package com.garralin.kimui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garralin.kim.bean.KimSysDTO;
import com.garralin.kim.network.KimApi;
import com.garralin.kim.tools.ThreadManager;
import com.garralin.kimui.R;
import com.garralin.kimui.adapter.SayHiAdapter;
import com.garralin.kimui.decoration.VerticalListSpaceDecoration;
import com.garralin.kimui.tools.ScreenSizeTools;

import java.util.List;

public class SayHiFragment extends Fragment {
    private final IConvrInterface mIConvrInterface;
    /**
     * Bound to the main looper so that results from the background query reach the adapter on the
     * UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private RecyclerView mRvSayHi;
    private SayHiAdapter mSayHiAdapter;

    /**
     * The framework recreates fragments through this no-arg constructor, so here the interface is
     * null and is later found by walking up the ancestors.
     */
    public SayHiFragment() {
        this(null);
    }

    public SayHiFragment(IConvrInterface IConvrInterface) {
        mIConvrInterface = IConvrInterface;
    }

    /**
     * Resolution order is the constructor argument, then each parent fragment from the nearest
     * outward, then the activity. It returns null if none of them implements the interface.
     */
    private IConvrInterface convrInterface() {
        if (mIConvrInterface != null) return mIConvrInterface;
        // The panel sits inside ExtraInputFragment, so the conversation is an ancestor further up.
        for (Fragment f = getParentFragment(); f != null; f = f.getParentFragment()) {
            if (f instanceof IConvrInterface) return (IConvrInterface) f;
        }
        if (getActivity() instanceof IConvrInterface) return (IConvrInterface) getActivity();
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View contentView = inflater.inflate(R.layout.kimui_fragment_say_hi_input, container, false);
        instantiateView(contentView);
        initialize(inflater.getContext());
        return contentView;
    }

    private void instantiateView(View contentView) {
        mRvSayHi = contentView.findViewById(R.id.rv_say_hi);
    }

    private void initialize(Context context) {
        mRvSayHi.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        int space = ScreenSizeTools.dpToPx(context, 12);
        mRvSayHi.addItemDecoration(new VerticalListSpaceDecoration(space, space, space));
        mSayHiAdapter = new SayHiAdapter(new SayHiAdapter.OnSayHiClickListener() {
            @Override
            public void onSayHiClick(CharSequence content) {
                IConvrInterface convrInterface = convrInterface();
                // With no receiver found, the tap is silently dropped and the panel stays open.
                if (convrInterface == null) return;
                convrInterface.sendTextMessage(content.toString());
                convrInterface.hindExtraInput();
            }
        });
        mRvSayHi.setAdapter(mSayHiAdapter);

        // Started last so that the adapter already exists before any result is posted to it.
        querySayHi();
    }

    private void querySayHi() {
        ThreadManager.getInstance().getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    KimSysDTO<List<String>> listKimSysDTO = KimApi.queryGreeting();
                    // A response whose success is false leaves the list empty; exceptions are only
                    // printed.
                    if (!listKimSysDTO.success()) return;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mSayHiAdapter.putData(false, listKimSysDTO.data);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
