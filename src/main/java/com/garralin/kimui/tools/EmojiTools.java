/*
 * Maps bracketed text tokens to emoji drawables and applies them to text views. Two static tables
 * are filled once in the class initializer: a map from token to drawable and an ordered list of
 * the tokens offered for input. handlerEmojiText replaces matched tokens with ImageSpans. The key
 * listener from getCompatibleEmojiDelete makes a single backspace remove a whole token. Both rely
 * on the lookups below to tell real tokens from ordinary bracketed text.
 */
package com.garralin.kimui.tools;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.garralin.kimui.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiTools {
    /**
     * Maps each token to a drawable resource id; it is read only through getEmojiDrawableResByKey.
     */
    private static final Map<String, Integer> sEmojiMap;
    /**
     * Sets the display order for the input panel and is also the set that isEmojiChar checks
     * against.
     */
    private static final List<String> sEmojiInputKeyList;

    static {
        sEmojiMap = new HashMap<>();
        sEmojiInputKeyList = new ArrayList<>();

        // Both collections are created just above, so they exist before these methods fill them.
        createEmojoMap();
        createEmojiInputKeyList();
    }

    private static void createEmojoMap() {
        sEmojiMap.put("[白眼]", R.drawable.kimui_emoji_speechless);
        sEmojiMap.put("[拜拜]", R.drawable.kimui_emoji_bye);
        sEmojiMap.put("[扮鬼脸]", R.drawable.kimui_emoji_mug);
        sEmojiMap.put("[表情2]", R.drawable.kimui_emoji_emoji2);
        sEmojiMap.put("[吃瓜]", R.drawable.kimui_emoji_joinfun);
        sEmojiMap.put("[吃瓜2]", R.drawable.kimui_emoji_kimui_emoji_joinfun2);
        sEmojiMap.put("[打住]", R.drawable.kimui_emoji_stop);
        sEmojiMap.put("[大哭]", R.drawable.kimui_emoji_cry_bitterly);
        sEmojiMap.put("[大笑]", R.drawable.kimui_emoji_laughing_out_loud);
        sEmojiMap.put("[调皮]", R.drawable.kimui_emoji_naughty);
        sEmojiMap.put("[发呆]", R.drawable.kimui_emoji_daze);
        sEmojiMap.put("[害羞]", R.drawable.kimui_emoji_shy);
        sEmojiMap.put("[嘿哈]", R.drawable.kimui_emoji_proud);
        sEmojiMap.put("[很方]", R.drawable.kimui_emoji_panic);
        sEmojiMap.put("[奸笑]", R.drawable.kimui_emoji_sinister_smile);
        sEmojiMap.put("[惊讶]", R.drawable.kimui_emoji_surprised);
        sEmojiMap.put("[哭]", R.drawable.kimui_emoji_cry);
        sEmojiMap.put("[酷]", R.drawable.kimui_emoji_cool);
        sEmojiMap.put("[快哭了]", R.drawable.kimui_emoji_want_to_cry);
        sEmojiMap.put("[困]", R.drawable.kimui_emoji_sleepy);
        sEmojiMap.put("[裂开]", R.drawable.kimui_emoji_oh_no);
        sEmojiMap.put("[流泪]", R.drawable.kimui_emoji_tears);
        sEmojiMap.put("[摸摸头]", R.drawable.kimui_emoji_comfort);
        sEmojiMap.put("[难过]", R.drawable.kimui_emoji_sad);
        sEmojiMap.put("[偷笑]", R.drawable.kimui_emoji_snicker);
        sEmojiMap.put("[挖鼻]", R.drawable.kimui_emoji_nostril_picking);
        sEmojiMap.put("[微笑]", R.drawable.kimui_emoji_smile);
        sEmojiMap.put("[微笑2]", R.drawable.kimui_emoji_smile2);
        sEmojiMap.put("[委屈]", R.drawable.kimui_emoji_wronged);
        sEmojiMap.put("[捂脸哭]", R.drawable.kimui_emoji_cover_face_and_cry);
        sEmojiMap.put("[小尴尬]", R.drawable.kimui_emoji_awkward);
        sEmojiMap.put("[小纠结]", R.drawable.kimui_emoji_kink);
        sEmojiMap.put("[笑哭]", R.drawable.kimui_emoji_crylaughing);
        sEmojiMap.put("[嘘]", R.drawable.kimui_emoji_keep_quiet);
        sEmojiMap.put("[疑问]", R.drawable.kimui_emoji_doubt);
    }

    private static void createEmojiInputKeyList() {
        sEmojiInputKeyList.add("[微笑]");
        sEmojiInputKeyList.add("[挖鼻]");
        sEmojiInputKeyList.add("[裂开]");
        sEmojiInputKeyList.add("[大笑]");
        sEmojiInputKeyList.add("[发呆]");
        sEmojiInputKeyList.add("[捂脸哭]");
        sEmojiInputKeyList.add("[嘘]");
        sEmojiInputKeyList.add("[表情2]");
        sEmojiInputKeyList.add("[大哭]");
        sEmojiInputKeyList.add("[小尴尬]");
        sEmojiInputKeyList.add("[疑问]");
        sEmojiInputKeyList.add("[笑哭]");
        sEmojiInputKeyList.add("[白眼]");
        sEmojiInputKeyList.add("[惊讶]");
        sEmojiInputKeyList.add("[拜拜]");
        sEmojiInputKeyList.add("[委屈]");
        sEmojiInputKeyList.add("[小纠结]");
        sEmojiInputKeyList.add("[酷]");
        sEmojiInputKeyList.add("[哭]");
        sEmojiInputKeyList.add("[奸笑]");
        sEmojiInputKeyList.add("[偷笑]");
        sEmojiInputKeyList.add("[难过]");
        sEmojiInputKeyList.add("[困]");
        sEmojiInputKeyList.add("[快哭了]");
        sEmojiInputKeyList.add("[吃瓜]");
        sEmojiInputKeyList.add("[吃瓜2]");
        sEmojiInputKeyList.add("[流泪]");
        sEmojiInputKeyList.add("[打住]");
        sEmojiInputKeyList.add("[摸摸头]");
        sEmojiInputKeyList.add("[害羞]");
        sEmojiInputKeyList.add("[微笑2]");
        sEmojiInputKeyList.add("[调皮]");
        sEmojiInputKeyList.add("[扮鬼脸]");
        sEmojiInputKeyList.add("[嘿哈]");
        sEmojiInputKeyList.add("[很方]");
    }

    public static List<String> getEmojiInputKeyList() {
        // A copy is returned so that callers cannot change the shared list.
        return new ArrayList<>(sEmojiInputKeyList);
    }

    public static int getEmojiDrawableResByKey(String key) {
        Integer drawableRes = sEmojiMap.get(key);
        // Unknown keys yield 0, which is not a valid resource id.
        if (drawableRes == null) drawableRes = 0;
        return drawableRes;
    }

    public static View.OnKeyListener getCompatibleEmojiDelete(EditText editText) {
        return new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    // The key-up of a handled delete is also consumed, so no further deletion runs
                    // for it.
                    if (event.getAction() != KeyEvent.ACTION_DOWN) return true;
                    int selectionStart = editText.getSelectionStart();
                    // At the start of the text there is nothing to delete, and returning false
                    // lets the default handling run.
                    if (selectionStart <= 0) return false;
                    Editable editableText = editText.getText();
                    boolean emojiDeleted = false;
                    // Only the selection start is used. For "a[x]" with the cursor at 4, the ']'
                    // at 3 starts a backward scan that stops at the '[' at 1. If "[x]" is a known
                    // token, indices 1 to 4 are removed, leaving "a".
                    if (editableText.charAt(selectionStart - 1) == ']') {
                        for (int i = selectionStart - 2; i >= 0; i--) {
                            if (editableText.charAt(i) == '[') {
                                if (EmojiTools.isEmojiChar(editableText.subSequence(i, selectionStart).toString())) {
                                    editableText.delete(i, selectionStart);
                                    emojiDeleted = true;
                                }
                                // The scan stops at the first '[' it finds, whether or not the
                                // token turned out to be known.
                                break;
                            }
                        }
                    }
                    if (!emojiDeleted) {
                        // When the text is not a token, only the single character before the
                        // cursor is removed.
                        editableText.delete(selectionStart - 1, selectionStart);
                    }
                    return true;
                }
                return false;
            }
        };
    }

    public static void handlerEmojiText(TextView textView, String content, boolean skipInvalid) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
        boolean hasEmoji = false;
        // Matches the shortest bracketed run of non-whitespace characters, so "[a][b]" gives two
        // matches, while "[a b]" gives none.
        Pattern pattern = Pattern.compile("\\[(\\S+?)\\]");
        Matcher matcher = pattern.matcher(content);
        while (matcher.find()) {
            String key = matcher.group();
            try {
                // For an unknown token the resource id is 0, so the getDrawable call fails and the
                // empty catch leaves that token as plain text.
                Drawable drawable = ContextCompat.getDrawable(textView.getContext(), EmojiTools.getEmojiDrawableResByKey(key));
                // Each emoji is drawn as a 24dp square.
                drawable.setBounds(0, 0, ScreenSizeTools.dpToPx(textView.getContext(), 24), ScreenSizeTools.dpToPx(textView.getContext(), 24));
                hasEmoji = true;
                spannableStringBuilder.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
            }
        }
        // When skipInvalid is set and nothing was replaced, the view keeps its current text and
        // selection.
        if (!hasEmoji && skipInvalid) return;

        // setText moves the cursor, so the old position is saved here and restored for editable
        // fields.
        int selectionStart = textView.getSelectionStart();
        textView.setText(spannableStringBuilder);
        if (textView instanceof EditText) {
            ((EditText) textView).setSelection(selectionStart);
        }
    }

    public static boolean isEmojiChar(String key) {
        // Only tokens in the input list count, checked against a fresh copy of that list.
        return getEmojiInputKeyList().contains(key);
    }
}
