/*
 * Runs a one-to-one chat screen. It lists the stored and incoming messages of one conversation in
 * a RecyclerView and lets the user send text, flash, big-emoji, image and recorded audio messages.
 * onCreateView finds the views and reads the ConvrBean argument. It then registers this fragment
 * as a KimManager message receiver, filtered to the other party, and starts loading the first page
 * on the IO executor; onDestroy unregisters and deactivates the conversation. Each send builds a
 * message with SentMessageFactory, adds it to the adapter at once, and later copies the response's
 * message id and row id onto that same object on the main thread. Images and audio whose res is a
 * local path are uploaded on the IO executor first, then sent with the returned URL.
 */
package com.garralin.kimui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garralin.kim.KimManager;
import com.garralin.kim.bean.ConvrBean;
import com.garralin.kim.bean.KimUserBriefly;
import com.garralin.kim.bean.message.KimIMMessage;
import com.garralin.kim.bean.message.KimMessageContent;
import com.garralin.kim.bean.message.content.MsgContentAudio;
import com.garralin.kim.bean.message.content.MsgContentCustomFlash;
import com.garralin.kim.bean.message.content.MsgContentImage;
import com.garralin.kim.callback.AbsKimMsgSentCallback;
import com.garralin.kim.callback.IKimCommonCallback;
import com.garralin.kim.exception.KimCommendException;
import com.garralin.kim.receiver.IKimMessageFilter;
import com.garralin.kim.receiver.IKimMessageReceiver;
import com.garralin.kim.repo.ImMessageRepository;
import com.garralin.kim.tools.ConvrTools;
import com.garralin.kim.tools.KimMessageTools;
import com.garralin.kim.tools.SentMessageFactory;
import com.garralin.kim.tools.ThreadManager;
import com.garralin.kimui.R;
import com.garralin.kimui.activity.ImageSelectorGridActivity;
import com.garralin.kimui.adapter.ConversationAdapter;
import com.garralin.kimui.bean.ImageBean;
import com.garralin.kimui.bean.emoji.IEmojiBean;
import com.garralin.kimui.component.upload.FileUploadResult;
import com.garralin.kimui.component.upload.IFileUploader;
import com.garralin.kimui.component.upload.IImageUploader;
import com.garralin.kimui.component.upload.IUploadProgressListener;
import com.garralin.kimui.component.upload.ImageUploadResult;
import com.garralin.kimui.component.upload.QiniuFileUploader;
import com.garralin.kimui.component.upload.QiniuImageUploader;
import com.garralin.kimui.decoration.ConvrItemDecoration;
import com.garralin.kimui.tools.ScreenSizeTools;
import com.garralin.kimui.tools.SoftKeyboardTools;
import com.garralin.kimui.tools.SoundRecorder;
import com.garralin.kimui.tools.StorageTools;
import com.garralin.kimui.widget.KimHoldButton;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class KimConversationFragment extends Fragment implements IKimMessageReceiver, View.OnClickListener, IConvrInterface {
  /**
   * Argument key under which create() stores the parcelable ConvrBean; readExtra reads the bean
   * back with the same key.
   */
  public static final String KEY_CONVR_BEAN = "key_convr_bean";
  /**
   * Saved-state key for mTakePhotoUri. The camera activity may return to a recreated fragment, and
   * that instance must still know where the photo was written.
   */
  private static final String KEY_TAKE_PHOTO_URI = "key_take_photo_uri";

  /**
   * Permission codes go to requestPermissions and launch codes go to startActivityForResult.
   * onRequestPermissionsResult and onActivityResult branch on these values, so each one must stay
   * distinct.
   */
  private static final int REQ_PERMISSION_CAMERA_FOR_SEND_IMAGE = 1003;
  private static final int REQ_PERMISSION_RECORD_AUDIO = 1004;
  private static final int REQ_LAUNCH_CAMERA = 1002;
  private static final int REQ_SELECT_PIC_FROM_ALBUM = 1001;
  /**
   * Longest recording, in milliseconds. The CountDownTimer in startRecordSound runs this long and
   * then forces a release, so a recording ends at 60 seconds.
   */
  private static final int SOUND_MAX_DURATION = 60_000;
  /**
   * Bound to the main looper so results from the IO executor and from send callbacks are applied
   * on the UI thread; also used for the delayed scrolls.
   */
  private final Handler mHandler = new Handler(Looper.getMainLooper());
  private View mRootView;
  private FrameLayout mFlContent;
  private View mVContentMask;
  private SwipeRefreshLayout mSrlRefresh;
  private RecyclerView mRvMsg;
  private ImageButton mIbEmoji;
  private EditText mEtEditedMsg;
  private Button mBtSendMessage;
  private ImageButton mIbFlashMsg;
  private ImageButton mIbImg;
  private ImageButton mIbAudio;
  private ImageButton mIbVideo;
  private ImageButton mIbSayHi;
  private KimHoldButton mKhbSoundRecording;
  private FrameLayout mFlExtraInput;
  private RelativeLayout mRlSoundRecording;
  private TextView mTvSoundRecordDuration;
  private ImageView mIvSoundRecordAnim;
  private RelativeLayout mRlReleaseToCancelRecordSound;

  /**
   * Child fragment shown inside mFlExtraInput for the emoji and say-hi panels; initialize reuses a
   * restored instance before creating a new one.
   */
  private ExtraInputFragment mExtraInputFragment;

  private ConversationAdapter mConversationAdapter;
  private Uri mTakePhotoUri;
  /**
   * Target file of the recording in progress. startRecordSound sets it, and sendAudio reads it
   * after the hold is released.
   */
  private File mSoundRecordSendFile;

  private ConvrBean mConvrBean;
  private SoundRecorder mSoundRecorder;
  /**
   * Updates the elapsed-seconds label every 500 ms and ends the hold when SOUND_MAX_DURATION runs
   * out; stopRecordSound cancels it.
   */
  private CountDownTimer mSoundRecorderTimer;

  /**
   * Both uploaders are created lazily, on the first image or audio send, and reused afterwards.
   */
  private IImageUploader mImageUploader;
  private IFileUploader mFileUploader;
  /**
   * Reset to false on every press and set to true once sendAudio is called. A single hold
   * therefore sends at most one audio message, even if onRelease runs more than once.
   */
  private boolean mAudioSent = false;

  /**
   * The sender is the current self info from KimManager, and ConvrTools derives the conversation
   * id from both user ids. Self info must be set before this is called, because bean.form.userId
   * is read at once. The bean goes into the arguments so it comes back when the fragment is
   * recreated.
   */
  public static KimConversationFragment create(KimUserBriefly to) {
    KimConversationFragment fragment = new KimConversationFragment();
    Bundle bundle = new Bundle();
    ConvrBean bean = new ConvrBean();
    bean.unreadCount = 0;
    bean.to = to;
    bean.form = KimManager.getInstance().getSelfInfo();
    bean.convrId = ConvrTools.getConvrIdByFromUserAndToUser(bean.form.userId, bean.to.userId);
    bundle.putParcelable(KEY_CONVR_BEAN, bean);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Only restored state carries a pending camera URI; on first creation it stays null until
    // onCameraClick sets it.
    if (savedInstanceState != null) {
      mTakePhotoUri = savedInstanceState.getParcelable(KEY_TAKE_PHOTO_URI);
    }
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);
    // Written on every save, even when no photo is pending; in that case null is read back in
    // onCreate.
    outState.putParcelable(KEY_TAKE_PHOTO_URI, mTakePhotoUri);
  }

  @Override
  public View onCreateView(
      @NonNull LayoutInflater inflater
      , @Nullable ViewGroup container
      , @Nullable Bundle savedInstanceState
  ) {
    // The steps run in a fixed order. Views must be found before initialize touches them, and
    // readExtra must set mConvrBean before the receiver filter and loadMessage read it. The
    // refresh listener reads mConversationAdapter, which initialize creates.
    mRootView = inflater.inflate(R.layout.kimui_fragment_conversation, container, false);
    // step 1. 初始化 view
    instantiateView();
    // step 2. 设置 softInputMode
    setSoftInputMode();
    // step 3. 读取参数
    readExtra(getArguments());
    // step 4. 完成初始化操作：收发监听；RecyclerView 初始化；列表显示；
    initialize(inflater.getContext());
    // step 5. 设置点击等交互监听
    setViewListener();
    return mRootView;
  }

  private void instantiateView() {
    mFlContent = mRootView.findViewById(R.id.fl_content);
    mVContentMask = mRootView.findViewById(R.id.v_content_mask);
    mSrlRefresh = mRootView.findViewById(R.id.srl_refresh);
    mRvMsg = mRootView.findViewById(R.id.rv_msg);
    mIbEmoji = mRootView.findViewById(R.id.ib_emoji);
    mEtEditedMsg = mRootView.findViewById(R.id.et_edited_msg);
    mKhbSoundRecording = mRootView.findViewById(R.id.khb_sound_recording);
    mBtSendMessage = mRootView.findViewById(R.id.bt_send_message);
    mIbFlashMsg = mRootView.findViewById(R.id.ib_flash_msg);
    mIbImg = mRootView.findViewById(R.id.ib_img);
    mIbAudio = mRootView.findViewById(R.id.ib_audio);
    mIbVideo = mRootView.findViewById(R.id.ib_video);
    mIbSayHi = mRootView.findViewById(R.id.ib_say_hi);
    mFlExtraInput = mRootView.findViewById(R.id.fl_extra_input);
    mRlSoundRecording = mRootView.findViewById(R.id.rl_sound_recording);
    mTvSoundRecordDuration = mRootView.findViewById(R.id.tv_sound_record_duration);
    mIvSoundRecordAnim = mRootView.findViewById(R.id.iv_sound_record_anim);
    mRlReleaseToCancelRecordSound = mRootView.findViewById(R.id.rl_release_to_cancel_record_sound);
  }

  /**
   * Each of these buttons goes through onClick, which dispatches on the view id.
   */
  private void setViewListener() {
    mIbEmoji.setOnClickListener(this);
    mBtSendMessage.setOnClickListener(this);
    mIbFlashMsg.setOnClickListener(this);
    mIbImg.setOnClickListener(this);
    mIbAudio.setOnClickListener(this);
    mIbVideo.setOnClickListener(this);
    mIbSayHi.setOnClickListener(this);
    mSrlRefresh.setOnRefreshListener(
        new SwipeRefreshLayout.OnRefreshListener() {
          @Override
          public void onRefresh() {
            // Pull-to-refresh loads older history. The row id of the first message, the oldest one
            // shown, becomes the anchor. With an empty list the anchor is null, so the load works
            // like the first one and scrolls to the bottom.
            Long anchorId = mConversationAdapter.getMessages().isEmpty()
                ? null
                : mConversationAdapter.getMessages().get(0).getId();
            loadMessage(anchorId);
          }
        }
    );
  }

  /**
   * ADJUST_RESIZE makes the window shrink when the keyboard opens instead of panning.
   * lockContentHeight and unlockContentHeight smooth that resize.
   */
  private void setSoftInputMode() {
    Activity activity = getActivity();
    if (activity != null) {
      activity.getWindow().setSoftInputMode(
          WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
      );
    }
  }

  /**
   * Without an argument an empty ConvrBean is used. mConvrBean is then never null, though its
   * fields keep their defaults.
   */
  private void readExtra(Bundle arguments) {
    if (arguments != null) {
      mConvrBean = arguments.getParcelable(KEY_CONVR_BEAN);
    }
    if (mConvrBean == null) {
      mConvrBean = new ConvrBean();
    }
  }

  /**
   * Keeps this conversation id active in the conversation manager for the fragment's lifetime;
   * onDestroy deactivates the same id.
   */
  private void initialize(Context context) {
    KimManager.getInstance().getConvrManager().activeConvr(mConvrBean.convrId);

    // init recyclerview for msg
    mRvMsg.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    mRvMsg.addItemDecoration(new ConvrItemDecoration());
    mConversationAdapter = new ConversationAdapter(this, mRvMsg);
    mRvMsg.setAdapter(mConversationAdapter);
    // init event sent to receiver
    KimManager.getInstance().registerKimMessageReceiver(
        this
        , new IKimMessageFilter() {
          @Override
          public boolean filter(KimIMMessage kimIMMessage) {
            if (kimIMMessage == null) {
              return false;
            }
            if (kimIMMessage.getCommend() != KimIMMessage.COMMEND_MSG) {
              return false;
            }
            // 发送者不应该为空
            if (kimIMMessage.getFrom() == null) {
              return false;
            }
            // 接收者不应该为空
            if (kimIMMessage.getTo() == null) {
              return false;
            }
            return Objects.equals(kimIMMessage.getFrom().userId, mConvrBean.to.userId)

                || Objects.equals(kimIMMessage.getTo().userId, mConvrBean.to.userId)
                ;
          }

        }
    );
    // init extra input page
    mExtraInputFragment = (ExtraInputFragment) getChildFragmentManager().findFragmentById(mFlExtraInput.getId());
    if (mExtraInputFragment == null) {
      mExtraInputFragment = new ExtraInputFragment(this);
      getChildFragmentManager().beginTransaction()
          .add(
              mFlExtraInput.getId()
              , mExtraInputFragment
          ).commit();
    }
    // Only a single tap in the edit box is acted on; every callback returns false, so the EditText
    // still gets the touch for cursor placement.
    GestureDetector gestureDetector = new GestureDetector(
        getContext()
        , new GestureDetector.OnGestureListener() {

      @Override
      public boolean onDown(MotionEvent e) {
        return false;
      }

      @Override
      public void onShowPress(MotionEvent e) {

      }

      @Override
      public boolean onSingleTapUp(MotionEvent e) {
        // A tap on the box leaves panel mode. The keyboard opens, the emoji and say-hi toggles
        // clear, and after 360 ms the list scrolls to the newest message, once the resize and the
        // 160 ms height unlock have passed.
        showSoftKeyBoard();
        mIbEmoji.setSelected(false);
        mIbSayHi.setSelected(false);
        mHandler.postDelayed(
            new Runnable() {
              @Override
              public void run() {
                scrollToLast();
              }
            }
            , 360
        );
        return false;
      }

      @Override
      public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
      }

      @Override
      public void onLongPress(MotionEvent e) {

      }

      @Override
      public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
      }
    }
    );
    mEtEditedMsg.setOnTouchListener(
        new View.OnTouchListener() {
          @Override
          public boolean onTouch(View v, MotionEvent event) {
            return gestureDetector.onTouchEvent(event);
          }
        }
    );
    mEtEditedMsg.addTextChangedListener(
        new TextWatcher() {
          @Override
          public void beforeTextChanged(CharSequence s, int start, int count, int after) {

          }

          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The send button is enabled only while the box holds text; onSendMessageClick checks
            // for empty text again.
            mBtSendMessage.setEnabled(!TextUtils.isEmpty(s));
          }

          @Override
          public void afterTextChanged(Editable s) {

          }
        }
    );
    // A touch anywhere on the content mask closes any item menu, the extra panel and the keyboard.
    // Returning false leaves the event unconsumed by this listener.
    mVContentMask.setOnTouchListener(
        new View.OnTouchListener() {
          @Override
          public boolean onTouch(View v, MotionEvent event) {
            mConversationAdapter.dismissItemMenu();
            hindExtraInput();
            SoftKeyboardTools.hintKeyboard(mEtEditedMsg);
            return false;
          }
        }
    );
    // The screen starts in text mode: edit box shown, hold-to-record button hidden. onAudioClick
    // and onFlashMessageClick swap between the two modes.
    mEtEditedMsg.setVisibility(View.VISIBLE);
    mKhbSoundRecording.setVisibility(View.GONE);
    // The hold listener drives recording. Press starts it, moving outside shows the cancel prompt,
    // moving back inside restores the recording overlay, and release stops it.
    mKhbSoundRecording.setOnHoldListener(
        new KimHoldButton.OnHoldListener() {
          @Override
          public void onPress(KimHoldButton button) {
            mAudioSent = false;
            // On API 23 and above, RECORD_AUDIO is checked at run time. Without it the permission
            // request opens and the press ends here, with no recording started and no pressed
            // styling applied.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
              if (getContext().checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(
                    new String[]{ Manifest.permission.RECORD_AUDIO }
                    , REQ_PERMISSION_RECORD_AUDIO
                );
                return;
              } else {
                startRecordSound();
              }
            } else {
              startRecordSound();
            }
            // Recording has started, so the pressed styling is applied. onMoveToInside then shows
            // the recording overlay and starts its animation.
            mKhbSoundRecording.setBackgroundResource(R.drawable.kimui_bg_msg_sound_recording_pressed);
            mKhbSoundRecording.setTextColor(0xFF242424);
            onMoveToInside(button);
          }

          @Override
          public void onRelease(KimHoldButton button, boolean isInside) {
            mKhbSoundRecording.setBackgroundResource(R.drawable.kimui_bg_msg_sound_recording_normal);
            mKhbSoundRecording.setTextColor(0xFFBBBBBB);
            mKhbSoundRecording.setText("按住说话");
            mRlSoundRecording.setVisibility(View.GONE);
            mRlReleaseToCancelRecordSound.setVisibility(View.GONE);
            if (mIvSoundRecordAnim.getDrawable() instanceof AnimationDrawable) {
              ((AnimationDrawable) mIvSoundRecordAnim.getDrawable()).stop();
            }
            // The recorder and timer are stopped on every release, inside or outside, but the clip
            // is sent only when released inside. Dragging out and lifting discards it.
            boolean recorded = stopRecordSound();
            if (isInside && !mAudioSent) {
              sendAudio(recorded);
              mAudioSent = true;
            }
          }

          @Override
          public void onMoveToInside(KimHoldButton button) {
            mKhbSoundRecording.setText("松手发送");
            mRlSoundRecording.setVisibility(View.VISIBLE);
            mRlReleaseToCancelRecordSound.setVisibility(View.GONE);
            if (mIvSoundRecordAnim.getDrawable() instanceof AnimationDrawable) {
              ((AnimationDrawable) mIvSoundRecordAnim.getDrawable()).start();
            }
          }

          @Override
          public void onMoveToOutside(KimHoldButton button) {
            mKhbSoundRecording.setText("取消发送");
            mRlSoundRecording.setVisibility(View.GONE);
            mRlReleaseToCancelRecordSound.setVisibility(View.VISIBLE);
            if (mIvSoundRecordAnim.getDrawable() instanceof AnimationDrawable) {
              ((AnimationDrawable) mIvSoundRecordAnim.getDrawable()).stop();
            }
          }
        }
    );
    // Null anchor loads the newest page, and loadMessage then scrolls to the bottom.
    loadMessage(null);
  }

  @Override
  public void onDestroy() {
    // Undoes the two registrations made in initialize, using the same receiver and conversation
    // id.
    KimManager.getInstance().unregisterKimMessageReceiver(this);
    KimManager.getInstance().getConvrManager().deactivateConvr(mConvrBean.convrId);
    super.onDestroy();
  }

  /**
   * 接收消息，实现 IKimMessageReceiver 接口的 receiveKimMessage 方法即可
   */
  @Override
  public void receiveKimMessage(KimIMMessage kimIMMessage) {
    if (kimIMMessage == null) {
      return;
    }
    // For CONTENT_TYPE_READ_FLASH the content equals the messageId of a flash message in the list.
    // The first match is deleted from the database by row id on the IO executor. Its in-memory
    // status becomes STATUS_ACTIVE and its row is redrawn, while the item stays in the adapter.
    if (kimIMMessage.getMessageContent().getContentType() == KimMessageContent.CONTENT_TYPE_READ_FLASH) {
      // 阅后即焚消息客户端主动删除（阅后即焚消息可以进行删除了）
      KimIMMessage target = null;
      for (KimIMMessage msg : mConversationAdapter.getMessages()) {
        if (
            Objects.equals(kimIMMessage.getMessageContent().getContent(), msg.getMessageId())
                && msg.getMessageContent().getContent() instanceof MsgContentCustomFlash
        ) {
          target = msg;
          break;
        }
      }
      if (target != null) {
        // Row id copied into a local so the IO runnable can use it.
        Long rowId = target.getId();
        ThreadManager.getInstance().getIoExecutor().execute(
            new Runnable() {
              @Override
              public void run() {
                KimMessageTools.deleteMessageFromDatabaseByRowId(KimManager.getInstance().getContext(), rowId);
              }
            }
        );
        ((MsgContentCustomFlash) target.getMessageContent().getContent()).setStatus(MsgContentCustomFlash.STATUS_ACTIVE);
        // indexOf gives -1 when the item is no longer in the list, and the range check then skips
        // the notify.
        int indexOf = mConversationAdapter.getMessages().indexOf(target);
        if (indexOf >= 0 && indexOf < mConversationAdapter.getMessages().size()) {
          mConversationAdapter.notifyItemChanged(indexOf);
        }
      }
      return;
    }
    // Withdraw and delete both carry the target messageId as content and are handled the same way:
    // the item is removed from the in-memory list only.
    if (kimIMMessage.getMessageContent().getContentType() == KimMessageContent.CONTENT_TYPE_WITHDRAW_MSG) {
      removeMessageByMessageId(kimIMMessage.getMessageContent().getContent().toString());
    } else if (kimIMMessage.getMessageContent().getContentType() == KimMessageContent.CONTENT_TYPE_DELETE_MSG) {
      removeMessageByMessageId(kimIMMessage.getMessageContent().getContent().toString());
    } else {
      // Any other content is appended, and the list smooth-scrolls to the new last position.
      mConversationAdapter.addNewMessageAndNotify(kimIMMessage);
      mRvMsg.smoothScrollToPosition(mConversationAdapter.getItemCount() - 1);
    }
  }

  /**
   * Removes only the first message with that id and notifies just its position; an id not in the
   * list changes nothing. The loop stops at the first removal because removing shifts later
   * indices.
   */
  private void removeMessageByMessageId(String messageId) {
    for (int i = 0; i < mConversationAdapter.getMessages().size(); i++) {
      KimIMMessage msg = mConversationAdapter.getMessages().get(i);
      if (Objects.equals(msg.getMessageId(), messageId)) {
        mConversationAdapter.getMessages().remove(i);
        mConversationAdapter.notifyItemRemoved(i);
        break;
      }
    }
  }

  /**
   * Pins the content height first, then hides the keyboard and gives the panel a fixed 280 dp. The
   * keyboard closing and the panel growing happen in separate layout passes, and the pin keeps the
   * list from jumping between them. Focus stays on the edit box.
   */
  private void showExtraInput(String inputType) {
    lockContentHeight();
    SoftKeyboardTools.hintKeyboard(mEtEditedMsg);
    mExtraInputFragment.setInputType(inputType);
    mEtEditedMsg.requestFocus();
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT
        , ScreenSizeTools.dpToPx(getContext(), 280)
    );
    mFlExtraInput.setLayoutParams(params);
    unlockContentHeight();
    // 360 ms is later than the 160 ms unlock, so the scroll runs after the list has its final
    // height.
    mHandler.postDelayed(
        new Runnable() {
          @Override
          public void run() {
            scrollToLast();
          }
        }
        , 360
    );
  }

  /**
   * Collapses the panel to zero height and clears the emoji and say-hi toggles; the keyboard is
   * left as it is.
   */
  @Override
  public void hindExtraInput() {
    lockContentHeight();
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT
        , 0
    );
    mFlExtraInput.setLayoutParams(params);
    // hint emoji and say hi
    mIbEmoji.setSelected(false);
    mIbSayHi.setSelected(false);
    unlockContentHeight();
  }

  @Override
  public EditText getEditText() {
    return mEtEditedMsg;
  }

  /**
   * Counterpart of showExtraInput. The panel collapses to zero before the keyboard opens, with the
   * content height pinned through both changes.
   */
  private void showSoftKeyBoard() {
    lockContentHeight();
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT
        , 0
    );
    mFlExtraInput.setLayoutParams(params);

    mEtEditedMsg.requestFocus();
    SoftKeyboardTools.showKeyboard(mEtEditedMsg);
    unlockContentHeight();
  }

  /**
   * Pins mFlContent to its current pixel height with weight 0, so the LinearLayout stops giving it
   * the space freed or taken by the keyboard and panel. Every call is followed by
   * unlockContentHeight.
   */
  private void lockContentHeight() {
    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mFlContent.getLayoutParams();
    layoutParams.height = mFlContent.getHeight();
    layoutParams.weight = 0;
    mFlContent.setLayoutParams(layoutParams);
  }

  /**
   * After 160 ms weight goes back to 1 so LinearLayout shares the remaining space with this view
   * again. The pixel height from lockContentHeight is left in place.
   */
  private void unlockContentHeight() {
    mFlContent.postDelayed(
        new Runnable() {
          @Override
          public void run() {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mFlContent.getLayoutParams();
            layoutParams.weight = 1;
            mFlContent.setLayoutParams(layoutParams);
          }
        }
        , 160
    );
  }

  /**
   * The send is optimistic: the message is appended and the box cleared before any response. On
   * success the response's messageId and row id are written onto the same object on the main
   * thread. Withdraw, delete and flash lookups match by messageId, so they find it only after
   * that. An error is only logged, and the message stays in the list.
   */
  @Override
  public void sendTextMessage(String text) {
    KimIMMessage message = SentMessageFactory.createTextMessage(mConvrBean.to, text);
    KimManager.getInstance().sendImMessage(
        message
        , new AbsKimMsgSentCallback() {
          @Override
          public void onSuccess(KimIMMessage resp) {
            Log.i("KimManager", "ConvrFragment send text onSuccess: " + resp.getMessageContent().getContent().toString());
            mHandler.post(() -> {
              message.setMessageId(resp.getMessageId());
              message.setId(resp.getId());
            });
          }

          @Override
          public void onError(KimCommendException exception) {
            Log.i("KimManager", "MainActivity send text" + exception.getCode() + exception.getMessage());
          }
        }
    );
    mEtEditedMsg.setText("");
    mConversationAdapter.addNewMessageAndNotify(message);
    scrollToLast();
  }

  /**
   * Same flow as sendTextMessage, with the emoji description and its resource turned into a
   * string. The edit box is not touched.
   */
  @Override
  public void sendBigEmoji(IEmojiBean emojiBean) {
    KimIMMessage message = SentMessageFactory.createBigEmojiMessage(mConvrBean.to, emojiBean.getDescription(), Objects.toString(emojiBean.getRes()));
    KimManager.getInstance().sendImMessage(
        message
        , new AbsKimMsgSentCallback() {
          @Override
          public void onSuccess(KimIMMessage resp) {
            Log.i("KimManager", "ConvrFragment send text onSuccess: " + resp.getMessageContent().getContent().toString());
            mHandler.post(() -> {
              message.setMessageId(resp.getMessageId());
              message.setId(resp.getId());
            });
          }

          @Override
          public void onError(KimCommendException exception) {
            Log.i("KimManager", "MainActivity send text" + exception.getCode() + exception.getMessage());
          }
        }
    );
    mConversationAdapter.addNewMessageAndNotify(message);
    scrollToLast();
  }

  /**
   * Same send flow as plain text. The flash toggle and hint are then reset, so the next message
   * goes out as plain text unless flash mode is chosen again.
   */
  private void sendFlashMessage(String text) {
    KimIMMessage message = SentMessageFactory.createFlashMessage(mConvrBean.to, text);
    KimManager.getInstance().sendImMessage(
        message
        , new AbsKimMsgSentCallback() {
          @Override
          public void onSuccess(KimIMMessage resp) {
            Log.i("KimManager", "ConvrFragment send text onSuccess: " + resp.getMessageContent().getContent().toString());
            mHandler.post(() -> {
              message.setMessageId(resp.getMessageId());
              message.setId(resp.getId());
            });
          }

          @Override
          public void onError(KimCommendException exception) {
            Log.i("KimManager", "MainActivity send text" + exception.getCode() + exception.getMessage());
          }
        }
    );
    mIbFlashMsg.setSelected(false);
    mEtEditedMsg.setHint("");
    mEtEditedMsg.setText("");
    mConversationAdapter.addNewMessageAndNotify(message);
    scrollToLast();
  }

  /**
   * putToLast decides whether the message is added to the adapter here. All shown callers pass
   * true.
   */
  private void sendImage(KimIMMessage message, boolean putToLast) {
    if (mImageUploader == null) {
      mImageUploader = new QiniuImageUploader();
    }
    if (message == null) {
      return;
    }
    // Messages that are not image content are ignored without any send.
    if (
        message.getMessageContent().getContentType() == KimMessageContent.CONTENT_TYPE_IMAGE
            && message.getMessageContent().getContent() instanceof MsgContentImage
    ) {
      MsgContentImage contentImage = (MsgContentImage) message.getMessageContent().getContent();
      String res = contentImage.getRes();
      if (res == null) {
        return;
      }
      // 本地图片缺少尺寸时，读取图片获取宽高
      if (
          contentImage.getWidth() <= 0
              || contentImage.getHeight() <= 0
      ) {
        if (
            res.startsWith("content://")
                || res.startsWith("file://")
                || res.startsWith("/")
        ) {
          try (
              InputStream inputStream = getContext().getContentResolver().openInputStream(
                  Uri.parse(res)
              )
          ) {
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            if (bitmap != null) {
              contentImage.setWidth(bitmap.getWidth());
              contentImage.setHeight(bitmap.getHeight());
              // Only the dimensions are needed, so the bitmap's pixel memory is freed right away.
              bitmap.recycle();
            }
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
      }
      // Added before any upload, so the image appears at once with its local res.
      if (putToLast) {
        mConversationAdapter.addNewMessageAndNotify(message);
      }
      IKimCommonCallback kimCommonCallback = new AbsKimMsgSentCallback() {
        @Override
        public void onSuccess(KimIMMessage resp) {
          Log.i("KimManager", "onSuccess: image : " + resp.getMessageContent().getContent());
          mHandler.post(() -> {
            message.setMessageId(resp.getMessageId());
            message.setId(resp.getId());
          });
        }

        @Override
        public void onError(KimCommendException exception) {
          Log.i("KimManager", "onError: " + exception);
        }
      };
      if (
          res.startsWith("content://")
              || res.startsWith("file://")
              || res.startsWith("/")
      ) {
        ThreadManager.getInstance().getIoExecutor().execute(
            new Runnable() {
              @Override
              public void run() {
                ImageUploadResult uploadResult = mImageUploader.uploadFile(
                    getContext()
                    , Uri.parse(res)
                    , new IUploadProgressListener() {
                      @Override
                      public void onProgress(float progress) {

                      }
                    }
                );
                if (!uploadResult.success()) {
                  return;
                }
                // These fields are changed on the UI thread, and the message is also sent from
                // that thread.
                mHandler.post(() -> {
                  contentImage.setRes(uploadResult.url);
                  contentImage.setWidth(uploadResult.width);
                  contentImage.setHeight(uploadResult.height);
                  KimManager.getInstance().sendImMessage(message, kimCommonCallback);
                });
              }
            }
        );
      } else {
        KimManager.getInstance().sendImMessage(message, kimCommonCallback);
      }
      scrollToLast();
    }
  }

  /**
   * Each selected image becomes its own message and is sent in list order, with its uri string as
   * res. A null list does nothing.
   */
  private void sendImages(List<ImageBean> beans) {
    if (beans == null) {
      return;
    }
    for (ImageBean bean : beans) {
      KimIMMessage message = SentMessageFactory.createImageMessage(mConvrBean.to, bean.uri.toString());
      sendImage(message, true);
    }
  }

  /**
   * The file is named after System.nanoTime with an .mp4 extension, in the sound-record send
   * cache.
   */
  private void startRecordSound() {
    String fileName = String.format("%s.mp4", System.nanoTime());
    mSoundRecordSendFile = new File(
        StorageTools.getSoundRecordSendCache(getContext())
        , fileName
    );
    mSoundRecorder = new SoundRecorder(mSoundRecordSendFile);
    mSoundRecorder.startRecord();
    mSoundRecorderTimer = new CountDownTimer(SOUND_MAX_DURATION, 500) {
      @Override
      public void onTick(long millisUntilFinished) {
        // Shows whole elapsed seconds. With 45,500 ms left, (60,000 − 45,500) / 1000 = 14, shown
        // as "14s".
        mTvSoundRecordDuration.setText(String.format(
            "%ss"
            , (SOUND_MAX_DURATION - millisUntilFinished) / 1000
        ));
      }

      @Override
      public void onFinish() {
        // When the 60 seconds run out, the hold button's release callback is fired as if the
        // finger had lifted.
        mKhbSoundRecording.callHoldListenerRelease();
      }
    }.start();
  }

  /**
   * Returns the recorder's stopRecord result, or false if no recorder was ever created; sendAudio
   * skips the send on false. The timer is cancelled so onFinish cannot fire after a release.
   */
  private boolean stopRecordSound() {
    boolean result = false;
    if (mSoundRecorder != null) {
      result = mSoundRecorder.stopRecord();
    }
    if (mSoundRecorderTimer != null) {
      mSoundRecorderTimer.cancel();
    }
    return result;
  }

  /**
   * The duration comes from preparing a MediaPlayer on the file. Milliseconds are cut to whole
   * seconds, so 4,780 ms becomes 4. A negative duration or an IOException leaves 0, and the player
   * is always released.
   */
  private void sendAudio(boolean recorded) {
    if (!recorded) {
      return;
    }
    if (mFileUploader == null) {
      mFileUploader = new QiniuFileUploader();
    }
    MediaPlayer mediaPlayer = new MediaPlayer();
    int duration = 0;
    try {
      mediaPlayer.setDataSource(mSoundRecordSendFile.getPath());
      mediaPlayer.prepare();
      int durationMillis = mediaPlayer.getDuration();
      if (durationMillis >= 0) {
        duration = durationMillis / 1000;
      }
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      mediaPlayer.release();
    }
    // StorageTools turns the file into a URI whose string becomes the audio res.
    Uri uri = StorageTools.getUriFromFile(getContext(), mSoundRecordSendFile);
    KimIMMessage message = SentMessageFactory.createAudioMessage(
        mConvrBean.to
        , uri.toString()
        , duration
    );
    MsgContentAudio audio = (MsgContentAudio) message.getMessageContent().getContent();
    String res = audio.getRes();
    if (res == null) {
      return;
    }
    // Added before the upload, so the clip appears at once with its local res.
    mConversationAdapter.addNewMessageAndNotify(message);
    IKimCommonCallback kimCommonCallback = new AbsKimMsgSentCallback() {
      @Override
      public void onSuccess(KimIMMessage resp) {
        Log.i("KimManager", "onSuccess: audio : " + resp.getMessageContent().getContent());
        mHandler.post(() -> {
          message.setMessageId(resp.getMessageId());
          message.setId(resp.getId());
        });
      }

      @Override
      public void onError(KimCommendException exception) {
        Log.i("KimManager", "onError: " + exception);
      }
    };
    // A local res is uploaded on the IO executor. After success the remote URL replaces res and
    // the message is sent from that executor thread. A failed upload sends nothing, and the item
    // keeps its local res.
    if (res.startsWith("content://") || res.startsWith("file://") || res.startsWith("/")) {
      ThreadManager.getInstance().getIoExecutor().execute(
          new Runnable() {
            @Override
            public void run() {
              FileUploadResult uploadResult = mFileUploader.uploadFile(
                  getContext()
                  , Uri.parse(res)
                  , null
              );
              if (!uploadResult.success()) {
                return;
              }
              Log.i("KimManager", "run: url : " + uploadResult.getUrl());
              audio.setRes(uploadResult.getUrl());
              KimManager.getInstance().sendImMessage(message, kimCommonCallback);
            }
          }
      );
    } else {
      KimManager.getInstance().sendImMessage(message, kimCommonCallback);
    }
    scrollToLast();
  }

  /**
   * The album result carries the chosen ImageBeans. The camera result carries no data: the photo
   * is already at mTakePhotoUri, which may have been restored from saved state, and is wrapped as
   * a JPEG bean.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == REQ_SELECT_PIC_FROM_ALBUM) { // 多选图片返回
      if (resultCode == Activity.RESULT_OK && data != null) {
        List<ImageBean> beans = data.getParcelableArrayListExtra(ImageSelectorGridActivity.KEY_SELECTED_IMAGES);
        sendImages(beans);
      }
    } else if (requestCode == REQ_LAUNCH_CAMERA) { // 拍照返回
      if (resultCode == Activity.RESULT_OK) {
        ImageBean bean = new ImageBean();
        bean.uri = mTakePhotoUri;
        bean.mimeType = "image/jpeg";
        sendImages(Collections.singletonList(bean));
      }
    }
  }

  /**
   * Once CAMERA is granted, onCameraClick runs again. A denial or any other request code does
   * nothing here.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (requestCode == REQ_PERMISSION_CAMERA_FOR_SEND_IMAGE
        && grantResults != null
        && grantResults.length > 0
        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      onCameraClick();
    }
  }

  /**
   * Always returns to text mode. If the emoji toggle was on, the keyboard replaces the panel.
   * Otherwise the emoji panel opens.
   */
  public void onEmojiKeyboardClick() {
    mIbAudio.setSelected(false);
    mIbSayHi.setSelected(false);
    mEtEditedMsg.setVisibility(View.VISIBLE);
    mKhbSoundRecording.setVisibility(View.GONE);
    if (mIbEmoji.isSelected()) {
      showSoftKeyBoard();
      mIbEmoji.setSelected(false);
    } else {
      showExtraInput(ExtraInputFragment.INPUT_EMOJI);
      mIbEmoji.setSelected(true);
    }
  }

  /**
   * The flash toggle decides whether the typed text goes out as a flash message or as plain text.
   */
  public void onSendMessageClick() {
    if (TextUtils.isEmpty(mEtEditedMsg.getText())) {
      return;
    }
    if (mIbFlashMsg.isSelected()) {
      sendFlashMessage(Objects.toString(mEtEditedMsg.getText()));
    } else {
      sendTextMessage(Objects.toString(mEtEditedMsg.getText()));
    }
  }

  /**
   * Flips flash mode and its hint. Flash content is typed text, so an active audio mode is left
   * for the edit box and keyboard.
   */
  public void onFlashMessageClick() {
    mIbFlashMsg.setSelected(!mIbFlashMsg.isSelected());
    mEtEditedMsg.setHint(mIbFlashMsg.isSelected() ? "悄悄话" : "");
    if (mIbAudio.isSelected()) {
      mEtEditedMsg.setVisibility(View.VISIBLE);
      mKhbSoundRecording.setVisibility(View.GONE);
      mIbAudio.setSelected(false);
      SoftKeyboardTools.showKeyboard(mEtEditedMsg);
    }
  }

  /**
   * The selector is limited to 9 images; its result comes back in onActivityResult under
   * REQ_SELECT_PIC_FROM_ALBUM.
   */
  public void onAlbumClick() {
    Intent intent = new Intent(getContext(), ImageSelectorGridActivity.class);
    intent.putExtra(ImageSelectorGridActivity.KEY_MAX_COUNT, 9);
    startActivityForResult(intent, REQ_SELECT_PIC_FROM_ALBUM);
  }

  /**
   * Without CAMERA on API 23 and above, this only asks for it, and onRequestPermissionsResult
   * calls back here once it is granted.
   */
  public void onCameraClick() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (getContext().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
        requestPermissions(
            new String[]{ Manifest.permission.CAMERA }
            , REQ_PERMISSION_CAMERA_FOR_SEND_IMAGE
        );
        return;
      }
    }
    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    // The photo file is named after System.nanoTime in the camera cache dir. Its authorised URI is
    // stored before launch so onActivityResult, or a recreated fragment, can find it.
    File photoFile = new File(
        StorageTools.getCameraCacheDir(getContext())
        , String.format("%s.jpeg", System.nanoTime())
    );
    // 此处这句 Uri 代表了要保存的图片路径
    mTakePhotoUri = StorageTools.getAuthUriFromFile(getContext(), photoFile);
    StorageTools.authIntentUseUri(takePictureIntent);
    // 设置保存路径
    takePictureIntent.putExtra(
        MediaStore.EXTRA_OUTPUT
        , mTakePhotoUri
    );
    // 开始
    if (takePictureIntent.resolveActivity(getContext().getPackageManager()) != null) {
      // Launched only when some activity handles the capture intent; otherwise nothing happens and
      // the stored URI is not used.
      startActivityForResult(takePictureIntent, REQ_LAUNCH_CAMERA);
    }
  }

  /**
   * Toggles audio mode and always clears flash mode. Leaving audio mode restores the edit box and
   * keyboard. Entering it collapses the panel, hides the keyboard and shows the hold-to-record
   * button.
   */
  public void onAudioClick() {
    mIbFlashMsg.setSelected(false);
    if (mIbAudio.isSelected()) {
      mEtEditedMsg.setVisibility(View.VISIBLE);
      mKhbSoundRecording.setVisibility(View.GONE);
      showSoftKeyBoard();
      mIbAudio.setSelected(false);
    } else {
      hindExtraInput();
      mEtEditedMsg.setVisibility(View.GONE);
      mKhbSoundRecording.setVisibility(View.VISIBLE);
      SoftKeyboardTools.hintKeyboard(mEtEditedMsg);
      mIbAudio.setSelected(true);
    }
  }

  /**
   * Same toggle shape as emoji, with the say-hi panel; it does not touch audio mode.
   */
  public void onSayHiClick() {
    if (mIbSayHi.isSelected()) {
      showSoftKeyBoard();
      mIbSayHi.setSelected(false);
    } else {
      showExtraInput(ExtraInputFragment.INPUT_SAY_HI);
      mIbSayHi.setSelected(true);
    }
  }

  /**
   * 本地查询消息
   *
   * @param anchorMessageId 查询的锚点消息，从此消息开始往前继续寻找
   */
  private void loadMessage(Long anchorMessageId) {
    // The repository query runs on the IO executor, and the adapter is changed only on the main
    // thread.
    ThreadManager.getInstance().getIoExecutor().execute(
        new Runnable() {
          @Override
          public void run() {
            List<KimIMMessage> messages = ImMessageRepository.queryMessageByConversation(
                mConvrBean.convrId
                , anchorMessageId
            );
            mHandler.post(
                new Runnable() {
                  @Override
                  public void run() {
                    mConversationAdapter.putOldMessageAndNotify(messages);
                    // The first load scrolls to the bottom. A paged load keeps the reader near
                    // where the new page ends. With 20 messages shown and 15 loaded, the size 35
                    // is larger than 15, so it scrolls to position 16. If the list holds only the
                    // new page, it scrolls to the page size. The refresh spinner stops in both
                    // cases.
                    if (anchorMessageId == null) {
                      scrollToLast();
                    } else {
                      mRvMsg.scrollToPosition(
                          mConversationAdapter.getMessages().size() > messages.size()
                              ? messages.size() + 1
                              : messages.size()
                      );
                    }
                    mSrlRefresh.setRefreshing(false);
                  }
                }
            );
          }
        }
    );
  }

  private void scrollToLast() {
    // Skipped on an empty list, so no scroll to position -1 is made.
    if (!mConversationAdapter.getMessages().isEmpty()) {
      mRvMsg.scrollToPosition(mConversationAdapter.getMessages().size() - 1);
    }
  }

  @Override
  public void onClick(View v) {
    // Dispatches by view id; ids not listed here are ignored.
    int id = v.getId();
    if (id == R.id.ib_emoji)

    {
      onEmojiKeyboardClick();
    } else if (id == R.id.bt_send_message)

    {
      onSendMessageClick();
    } else if (id == R.id.ib_flash_msg)

    {
      onFlashMessageClick();
    } else if (id == R.id.ib_img)

    {
      onAlbumClick();
    } else if (id == R.id.ib_audio)

    {
      onAudioClick();
    } else if (id == R.id.ib_video)

    {
      onCameraClick();
    } else if (id == R.id.ib_say_hi)

    {
      onSayHiClick();
    }

  }

  /**
   * Empties only the in-memory list and redraws it; nothing is removed from the database here.
   */
  public void clearMessages() {
    mConversationAdapter.getMessages().clear();
    mConversationAdapter.notifyDataSetChanged();
  }
}
