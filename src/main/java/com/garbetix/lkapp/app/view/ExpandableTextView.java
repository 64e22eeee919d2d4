/*
 * Collapses long text by cutting it, not through TextView's own line limit. It lays the text out
 * with StaticLayout at a known width. When that needs more than collapsedLines lines, it shows the
 * start of the text plus "..." and a clickable open suffix. Opening shows the whole text plus a
 * close suffix. Each suffix tap re-renders, measures the height change and reports it through
 * ClickListener; taps elsewhere go to onClickListener.
 */
package com.garbetix.lkapp.app.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text shown in at most maxLines lines with a "展开" (open) suffix when it is longer, and in full with a
 * "收起" (close) suffix when opened; the suffix toggles, a tap elsewhere is a content click.
 */
public class ExpandableTextView extends AppCompatTextView {
    private static final String OPEN = "展开";
    private static final String CLOSE = "收起";
    private static final String ELLIPSIS = "...";

    /**
     * height is the absolute change in text height in px, and isOpen is the new state.
     */
    public interface ClickListener {
        void onContentTextClick(int height, boolean isOpen);
    }

    /**
     * This view always passes type 0.
     */
    public interface onClickListener {
        void onContentClick(int type);
    }

    private CharSequence originalText = "";
    private int initWidth;
    private int collapsedLines;
    private boolean expanded;
    private boolean closeInNewLine;
    private int openSuffixColor = Color.parseColor("#FE9C86");
    private int closeSuffixColor = Color.parseColor("#FE9C86");
    private boolean suffixClicked;
    private ClickListener clickListener;
    private onClickListener contentClickListener;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A maxLines from XML reaches setMaxLines from the super constructor and sets
        // collapsedLines. That field has no initializer, so it keeps the value; only when XML
        // gives none does it default to 3.
        if (collapsedLines == 0) {
            collapsedLines = 3;
        }
        // Lets the ClickableSpan suffixes receive taps.
        setMovementMethod(LinkMovementMethod.getInstance());
        setOnClickListener(v -> {
            // A suffix tap sets this flag in the span's onClick; clearing it here keeps that tap
            // from also counting as a content click.
            if (suffixClicked) {
                suffixClicked = false;
            } else if (contentClickListener != null) {
                contentClickListener.onContentClick(0);
            }
        });
    }

    /**
     * The width (px) the text is laid out in before the view is measured.
     */
    public void initWidth(int width) {
        initWidth = width;
    }

    /**
     * The number of lines shown while closed.
     */
    @Override
    public void setMaxLines(int maxLines) {
        // super is not called, so the TextView itself never limits lines; render does the cutting.
        collapsedLines = maxLines;
        render();
    }

    /**
     * The text opens and closes at once; no animation is played.
     */
    public void setHasAnimation(boolean hasAnimation) {
    }

    public void setCloseInNewLine(boolean closeInNewLine) {
        // Takes effect at the next render, as do both colour setters.
        this.closeInNewLine = closeInNewLine;
    }

    public void setOpenSuffixColor(int color) {
        openSuffixColor = color;
    }

    public void setCloseSuffixColor(int color) {
        closeSuffixColor = color;
    }

    public CharSequence getOriginalText() {
        return originalText;
    }

    public void setOriginalText(CharSequence text) {
        originalText = text == null ? "" : text;
        // New text always starts closed.
        expanded = false;
        render();
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setonClickListener(onClickListener listener) {
        this.contentClickListener = listener;
    }

    private int layoutWidth() {
        // getWidth() is 0 before layout, so without initWidth render shows the plain text.
        int width = initWidth > 0 ? initWidth : getWidth();
        return Math.max(0, width - getPaddingLeft() - getPaddingRight());
    }

    private StaticLayout layout(CharSequence text, int width) {
        return new StaticLayout(text, getPaint(), width, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
    }

    private void render() {
        if (originalText == null) {
            // setMaxLines from the view's XML attributes runs before the fields are set
            return;
        }
        int width = layoutWidth();
        // Example: with collapsedLines 3, text that fits in 3 lines is shown as is, with no
        // suffix.
        if (width <= 0 || layout(originalText, width).getLineCount() <= collapsedLines) {
            setText(originalText);
            return;
        }
        SpannableStringBuilder text = new SpannableStringBuilder();
        if (expanded) {
            text.append(originalText).append(closeInNewLine ? "\n" : " ");
            appendSuffix(text, CLOSE, closeSuffixColor);
        } else {
            StaticLayout full = layout(originalText, width);
            // Example: with collapsedLines 3 and the third line ending at character 120, cut is
            // 120 - 3 - 2 - 1 = 114, freeing six characters for the five-character "...展开".
            int end = full.getLineEnd(collapsedLines - 1);
            int cut = Math.max(0, end - ELLIPSIS.length() - OPEN.length() - 1);
            CharSequence head = originalText.subSequence(0, cut);
            // Trailing line breaks are dropped so the ellipsis follows the last kept character
            // instead of starting a new line.
            while (head.length() > 0 && head.charAt(head.length() - 1) == '\n') {
                head = head.subSequence(0, head.length() - 1);
            }
            text.append(head).append(ELLIPSIS);
            appendSuffix(text, OPEN, openSuffixColor);
        }
        setText(text);
    }

    private void appendSuffix(SpannableStringBuilder text, String suffix, int color) {
        int start = text.length();
        text.append(suffix);
        // The span covers only the suffix, so only those characters toggle.
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                suffixClicked = true;
                toggle();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(color);
                // Draws the suffix in its own colour, without the usual link underline.
                ds.setUnderlineText(false);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void toggle() {
        int width = layoutWidth();
        // Both heights use the same width and layout settings, so their difference is the text's
        // change: 150 px closed and 400 px open report 250.
        int before = layout(getText(), width).getHeight();
        expanded = !expanded;
        render();
        int after = layout(getText(), width).getHeight();
        if (clickListener != null) {
            clickListener.onContentTextClick(Math.abs(after - before), expanded);
        }
    }
}
