/*
 * Renders one comment in a list as a bold poster name followed by the text, cutting long text to
 * about two lines with an ellipsis and a more button that swaps in the full text. bind hides the
 * view for empty content and picks the side gap from the reply type. It then posts a task to the
 * view's queue that reads the text size and screen width, decides whether to shorten, and builds
 * the styled text.
 */
package com.dalredor.pedigree.views.ins;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.dalredor.pedigree.R;
import com.dalredor.pedigree.navigation.MediaItemMapper;

import kotlin.jvm.internal.Ref;
import kotlin.math.MathKt;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

public final class CommentViewInList extends RelativeLayout {
    public CommentViewInList(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        View.inflate(context, R.layout.v_comment, this);
    }

    private boolean showMoreBtn;

    public void bind(String posterNickname, String content, int replyType) {
        // An empty comment hides the whole view; any other comment shows it again.
        if (content.length() == 0) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        View subLine = findViewById(R.id.ii_comment_sub_line);

        // Held in an IntRef so the posted lambda can read the value chosen below.
        Ref.IntRef gapRef = new Ref.IntRef();
        gapRef.element = MediaItemMapper.INSTANCE.getSmallGap() * 2 + MediaItemMapper.INSTANCE.getMediumGap();


        // Reply type 0 hides the sub line and drops the medium gap, which leaves more width for
        // text.
        if (replyType == 0) {
            subLine.setVisibility(GONE);
            gapRef.element = MediaItemMapper.INSTANCE.getSmallGap() * 2;
        } else {
            subLine.setVisibility(VISIBLE);
        }
        this.post(() -> {
            TextView textView = findViewById(R.id.vc_comment_content);
            float textSize = textView.getTextSize();

            int lineCount = 2;
            int maxLength = ScreenUtils.getScreenWidth() - gapRef.element;
            int maxChar;
            // Characters per line are the usable width divided by the text size in pixels, then
            // doubled for two lines; for example width 1080, gap 40 and text size 40 give
            // round(26.0) * 2 = 52.
            maxChar = MathKt.roundToInt(maxLength / textSize) * lineCount;
            int meLength = 1;
            int charCount = meLength + posterNickname.length() + content.length();

            int moreLength = 4;
            String textShow;
            textShow = content;
            showMoreBtn = false;
            // Example: a 5-character nickname and 60-character content give 1 + 5 + 60 = 66 > 52,
            // so remainChar is 52 - 1 - 5 - 4 = 42 and the first 42 characters are shown with
            // "..."; a remainChar of zero or less keeps the full content.
            if (charCount > maxChar) {
                //需要展示的最大字数
                int remainChar = maxChar - meLength - posterNickname.length() - moreLength;
                String temp;
                if (remainChar > 0) {
                    temp = StringsKt.substring(content, RangesKt.until(0, remainChar));
                } else {
                    temp = content;
                }
                showMoreBtn = true;
                textShow = temp + "...";
            }

            SpanUtils span = SpanUtils.with(textView);
            span.append(posterNickname + ": ");
            span.setFontFamily("@font/pingfang_medium");
            span.setBold();
            span.append(textShow);
            span.setFontFamily("@font/pingfang_regular");
            span.create();
            TextView moreBtn = findViewById(R.id.vc_more_btn);
            // The click rebuilds the text with the untrimmed content and hides the button;
            // showMoreBtn keeps its value.
            moreBtn.setOnClickListener(v -> {
                SpanUtils fullSpan = SpanUtils.with(textView);
                fullSpan.append(posterNickname + ": ");
                fullSpan.setFontFamily("@font/pingfang_medium");
                fullSpan.setBold();
                fullSpan.append(content);
                fullSpan.setFontFamily("@font/pingfang_regular");
                fullSpan.create();
                moreBtn.setVisibility(GONE);
            });
            if (showMoreBtn) {
                moreBtn.setVisibility(VISIBLE);
            } else {
                moreBtn.setVisibility(GONE);
            }

        });


    }

    /**
     * True after the latest posted task shortened the content.
     */
    public boolean getShowMoreBtn() {
        return this.showMoreBtn;
    }

    public void setShowMoreBtn(boolean showMoreBtn) {
        this.showMoreBtn = showMoreBtn;
    }
}
