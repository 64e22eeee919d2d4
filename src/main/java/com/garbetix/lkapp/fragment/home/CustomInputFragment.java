/*
 * Gift panel for the chat input: a five-column grid of gifts fetched from the server, where
 * tapping one sends it to the user whose id came in the fragment arguments. The sender id comes
 * from the profile JSON stored in shared preferences. A successful send is posted into the chat as
 * a custom message of type 2 that carries the gift's JSON. The hosting activity, which must
 * implement GiftListener, is then told the gift's coin value.
 */
package com.garbetix.lkapp.fragment.home;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.garbetix.lkapp.R;
import com.garbetix.lkapp.adapter.home.GiftAdapter;
import com.garbetix.lkapp.model.BaseModel;
import com.garbetix.lkapp.model.home.MGift;
import com.garbetix.lkapp.model.home.PGift;
import com.garbetix.lkapp.app.Push.MMineInfo;
import com.garbetix.lkapp.net.BaseObserver;
import com.garbetix.lkapp.net.ResponseCallBack;
import com.garbetix.lkapp.net.RetrofitClient;
import com.garbetix.lkapp.utils.SharedPreferencesUtils;
import com.garbetix.lkapp.utils.tencentIM.MCustomMessageData;
import com.tencent.qcloud.tim.uikit.modules.chat.base.BaseInputFragment;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class CustomInputFragment extends BaseInputFragment {

    private RecyclerView mRecyclerView;
    private GiftAdapter mGiftAdapter;
    private GiftListener giftListener;
    private MMineInfo mMineInfo = null;
    /**
     * Read from the "userId" argument, which the system keeps when it recreates the fragment.
     */
    private Long mUserId = 0L;
    public CustomInputFragment() {
    }

    /**
     * Only writes the id into the arguments bundle, which onCreateView reads back.
     */
    public CustomInputFragment(Long userId) {
        Bundle bundle = new Bundle();
        bundle.putLong("userId", userId);
        setArguments(bundle);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the activity does not implement GiftListener, so
        // every host must implement it.
        giftListener = (GiftListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gift, container, false);
        // Without arguments mUserId stays 0.
        if (getArguments() != null) mUserId = getArguments().getLong("userId");
        SharedPreferencesUtils mSharedPreferencesUtils = new SharedPreferencesUtils();
        String mineInfo = mSharedPreferencesUtils.getData(view.getContext(),"mInfo","userInfo");
        // The parsed profile supplies the sender id used on each gift tap.
        mMineInfo = new Gson().fromJson(mineInfo,MMineInfo.class);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.customRecyclerView);
        // The grid and the adapter are set up before the request starts, so the response always
        // has an adapter to fill.
        initRecyclerView(view.getContext());
        initAdapter(view.getContext());
        giftList(view.getContext());

        return view;
    }

    private void initRecyclerView(Context context) {
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new GridLayoutManager(context, 5));
    }

    private void initAdapter(Context context) {
        ArrayList<MGift> list = new ArrayList<>();
        mGiftAdapter = new GiftAdapter(R.layout.adapter_gift, list);
        mRecyclerView.setAdapter(mGiftAdapter);

        mGiftAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MGift item = (MGift) adapter.getItem(position);
                // The profile id is a String parsed with Long.parseLong; a non-numeric id throws
                // NumberFormatException here.
                sendGift(context,item,mUserId,Long.parseLong(mMineInfo.getId()));
            }
        });
    }

    /**
     * 礼物列表
     * @param context
     */
    private void giftList(Context context) {
        RetrofitClient.INSTANCE.getGClient()
                .getGift()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseModel<ArrayList<MGift>>>(new ResponseCallBack<BaseModel<ArrayList<MGift>>>() {
                    @Override
                    public void onSuccess(BaseModel<ArrayList<MGift>> data) {
                        // A null response or a null list leaves the grid as it was, and failures
                        // are ignored.
                        if(data!=null && data.getData()!=null){
                            mGiftAdapter.setNewData(data.getData());
                        }

                    }
                    @Override
                    public void onFail(String msg) {
                    }
                }, context, false, null));
    }

    /**
     * 赠送礼物
     *
     * @param context
     */
    private void sendGift(Context context,MGift mGift,long toUserID,long fromUserId) {
        // Builds the request from the gift's id and coin value together with the target and sender
        // ids.
        PGift mPGift = new PGift(mGift.getGiftId(),mGift.getGiftCoin(),1,toUserID,fromUserId);
        RetrofitClient.INSTANCE.getGClient()
                .sendGift(mPGift)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseModel<String>>(new ResponseCallBack<BaseModel<String>>() {
                    @Override
                    public void onFail(String msg) {
                        Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(BaseModel<String> data) {
                        // Only a non-null data payload counts as a sent gift; otherwise nothing is
                        // posted and the host is not told.
                        if(data!=null && data.getData()!=null) {
                            Gson gson = new Gson();
                            MCustomMessageData mCustomMessageData = new MCustomMessageData();
                            // Type 2 is set for gift messages. The gift object is serialized to
                            // JSON as the context, and the whole wrapper is serialized again as
                            // the message body.
                            mCustomMessageData.setType(2);
                            mCustomMessageData.setContext(gson.toJson(mGift));
                            final MessageInfo messageInfo = MessageInfoUtil.buildCustomMessage(gson.toJson(mCustomMessageData));
                            getChatLayout().sendMessage(messageInfo, false);
                            // The host is told only after the chat message has been handed to the
                            // chat layout.
                            giftListener.sendGiftSuccessListener(mGift.getGiftCoin());
                        }
                    }
                }, context, false, null));
    }

    /**
     * Implemented by the hosting activity to learn a gift's coin value once the gift has been
     * sent.
     */
    public interface GiftListener{
        void sendGiftSuccessListener(int coin);
    }
}
